/*
 * Tests the password reset screen, from asking for a code to setting a new password. askCode opens
 * a fresh screen and requests a code, and fill completes the form and submits it. Passwords are
 * then checked through SignInTestCase's logIn, and the issued code is read through Sms.code. The
 * last two tests press the buttons directly and then destroy the screen or go back, to see what
 * later replies and timers still do.
 */
package com.fenridex.gjmz.business.login.resetpw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.login.SignInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Sms;

public class ResetPwActivityTest extends SignInTestCase {

    /**
     * This account exists; its old password 12345678 must stop working after a reset.
     */
    private static final String PHONE = "13800000001";

    /** As LoginByPasswordActivity's "forgot password" opens it. */
    private ResetPwActivity askCode(String phone) {
        ResetPwActivity reset = open(ResetPwActivity.class, new Intent());
        type(reset, R.id.reset_pw_et_tel, phone);
        tap(reset, R.id.reset_pw_btn_get_verify_code);
        return reset;
    }

    private void fill(ResetPwActivity reset, String code, String password, String again) {
        type(reset, R.id.reset_pw_et_verify_code, code);
        type(reset, R.id.reset_pw_et_pw, password);
        type(reset, R.id.reset_pw_et_pw2, again);
        tap(reset, R.id.reset_pw_tv_reset_pw);
    }

    @Test
    public void getResetCode() {
        ResetPwActivity reset = askCode(PHONE);
        assertEquals("验证码发送成功", latestToast());
        // The test backend issues a six-digit code.
        assertEquals(6, Sms.code(PHONE, 1).length());
        // The send button stays disabled while its count-down runs.
        assertFalse(reset.findViewById(R.id.reset_pw_btn_get_verify_code).isClickable());
        askCode(PHONE);
        assertEquals("验证码已发送，请不要重复获取", latestToast());
        // A number starting with 2 fails the phone format check.
        askCode("23800000001");
        assertEquals("手机格式不正确", latestToast());
    }

    @Test
    public void resetThePasswordAndTheOldOneIsRefused() {
        ResetPwActivity reset = askCode(PHONE);
        fill(reset, Sms.code(PHONE, 1), "newpass99", "newpass99");
        assertEquals("修改密码成功", latestToast());
        assertTrue(reset.isFinishing());
        logIn(PHONE, "12345678");
        assertEquals("用户名或密码错误", latestToast());
        logIn(PHONE, "newpass99");
        assertEquals("登录成功", latestToast());
    }

    @Test
    public void resetRules() {
        ResetPwActivity reset = askCode(PHONE);
        String code = Sms.code(PHONE, 1);
        fill(reset, "", "newpass99", "newpass99");
        assertEquals("请输入验证码", latestToast());
        // A seven-character password is reported as too short on the field.
        fill(reset, code, "newpass", "newpass");
        assertEquals("密码过短", error(reset, R.id.reset_pw_et_pw));
        fill(reset, code, "newpass99", "newpass98");
        assertEquals("两次输入的密码不一致", error(reset, R.id.reset_pw_et_pw2));
        // Picks a code that cannot equal the issued one: 000001 if the issued code is 000000,
        // otherwise 000000.
        fill(reset, code.equals("000000") ? "000001" : "000000", "newpass99", "newpass99");
        assertEquals("验证码错误", latestToast());
        assertFalse(reset.isFinishing());
    }

    /** Leaving the screen stops its count-down and drops the reply that has not arrived yet. */
    @Test
    public void leavingTheScreenStopsItsCountDownAndItsRequest() {
        ActivityController<ResetPwActivity> screen = Robolectric.buildActivity(ResetPwActivity.class, new Intent()).setup();
        ResetPwActivity reset = screen.get();
        type(reset, R.id.reset_pw_et_tel, PHONE);
        tap(reset, R.id.reset_pw_btn_get_verify_code);
        // The button label while counting down; if the timer kept running after destroy, 60 s
        // later it would differ.
        String countDown = text(reset, R.id.reset_pw_btn_get_verify_code);
        type(reset, R.id.reset_pw_et_verify_code, Sms.code(PHONE, 1));
        type(reset, R.id.reset_pw_et_pw, "newpass99");
        type(reset, R.id.reset_pw_et_pw2, "newpass99");
        reset.findViewById(R.id.reset_pw_tv_reset_pw).performClick();
        screen.pause().stop().destroy();
        idleFor(60_000);
        assertEquals(countDown, text(reset, R.id.reset_pw_btn_get_verify_code));
        // The latest toast is still the send success, so the reset reply showed no toast after the
        // screen was gone.
        assertEquals("验证码发送成功", latestToast());
    }

    /** Back while the new password is on its way: the reply still closes the loading dialog. */
    @Test
    public void leavingWhileResettingClosesTheLoadingDialog() {
        ResetPwActivity reset = askCode(PHONE);
        type(reset, R.id.reset_pw_et_verify_code, Sms.code(PHONE, 1));
        type(reset, R.id.reset_pw_et_pw, "newpass99");
        type(reset, R.id.reset_pw_et_pw2, "newpass99");
        reset.findViewById(R.id.reset_pw_tv_reset_pw).performClick();
        // The submit tap leaves the reply queued, so the loading dialog is still open here.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The toolbar's left icon leaves the screen; the reply that follows must still close the
        // dialog.
        reset.findViewById(R.id.toolbar_iv_left).performClick();
        idle();
        assertFalse(loading.isShowing());
    }
}

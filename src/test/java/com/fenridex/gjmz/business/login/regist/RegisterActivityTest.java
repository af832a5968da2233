/*
 * Covers registration both end to end and field by field. A phone with no account, entered on the
 * reset screen, receives a code, and submitting the reset form starts RegisterActivity for a
 * result. That result, returned to the reset screen, makes it start a password login, which signs
 * in automatically. The rules test passes the phone and code through the intent, as the reset
 * screen does, and checks the field errors, then the backend's replies.
 */
package com.fenridex.gjmz.business.login.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.login.SignInTestCase;
import com.fenridex.gjmz.business.login.loginbypass.LoginByPasswordActivity;
import com.fenridex.gjmz.business.login.resetpw.ResetPwActivity;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.Sms;

public class RegisterActivityTest extends SignInTestCase {

    /**
     * This phone must not match any account, so it is treated as new; the rules test also checks
     * it against 13800000001, which already exists.
     */
    private static final String NEW_PHONE = "13900000001";

    /**
     * Each call opens a fresh RegisterActivity with the given intent, so no typed state carries
     * over between attempts.
     */
    private RegisterActivity register(Intent intent, String nickname, String password, String again) {
        RegisterActivity screen = open(RegisterActivity.class, intent);
        type(screen, R.id.register_et_nickname, nickname);
        type(screen, R.id.register_et_password, password);
        type(screen, R.id.register_et_password2, again);
        tap(screen, R.id.register_tv_register);
        return screen;
    }

    /** An unknown phone on the reset screen gets a registration code, then registers and logs in with its password. */
    @Test
    public void registerANewPhoneThenLogInWithItsPassword() {
        ResetPwActivity reset = open(ResetPwActivity.class, new Intent());
        type(reset, R.id.reset_pw_et_tel, NEW_PHONE);
        tap(reset, R.id.reset_pw_btn_get_verify_code);
        assertEquals("验证码发送成功", latestToast());
        type(reset, R.id.reset_pw_et_verify_code, Sms.code(NEW_PHONE, 2));
        type(reset, R.id.reset_pw_et_pw, "mypass123");
        type(reset, R.id.reset_pw_et_pw2, "mypass123");
        tap(reset, R.id.reset_pw_tv_reset_pw);
        // The reset screen hands an unknown phone to registration with startActivityForResult, so
        // request code 100 is what its result must come back under.
        ShadowActivity.IntentForResult toRegister = shadowOf(reset).getNextStartedActivityForResult();
        assertEquals(100, toRegister.requestCode);

        // The started intent is reused so the register screen receives the phone and code that the
        // reset screen put into it.
        RegisterActivity screen = register(toRegister.intent, "小明", "mypass123", "mypass123");
        assertEquals("注册成功,自动登录中", latestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Feeding the register screen's result back into the reset screen is what makes it go on
        // to password login.
        shadowOf(reset).receiveResult(toRegister.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent toLogin = nextStarted();
        assertEquals(LoginByPasswordActivity.class.getName(), toLogin.getComponent().getClassName());

        // Opening login with the intent the reset screen built logs in with no typing, so a
        // success toast follows.
        open(LoginByPasswordActivity.class, toLogin);
        assertEquals("登录成功", latestToast());
        assertEquals("小明", UserManager.getInstance(app).loadUserInfo().getNickName());
    }

    @Test
    public void registrationRules() {
        // Code 123456 was never sent to this phone, which is why the first full attempt below is
        // refused as an expired code.
        Intent intent = new Intent().putExtra(RegisterActivity.TEL_KEY, NEW_PHONE).putExtra(RegisterActivity.CODE_KEY, "123456");
        // The first three rules show up as errors on the fields, not as toasts.
        assertEquals("请输入昵称", error(register(intent, "", "mypass123", "mypass123"), R.id.register_et_nickname));
        assertEquals("密码过短", error(register(intent, "小明", "mypass1", "mypass1"), R.id.register_et_password));
        assertEquals("两次输入的密码不一致", error(register(intent, "小明", "mypass123", "mypass124"), R.id.register_et_password2));
        register(intent, "小明", "mypass123", "mypass123");
        assertEquals("验证码已过期", latestToast());
        ResetPwActivity reset = open(ResetPwActivity.class, new Intent());
        type(reset, R.id.reset_pw_et_tel, NEW_PHONE);
        tap(reset, R.id.reset_pw_btn_get_verify_code);
        // Sends a code that is never the issued one: if the issued code is 000000 it sends 000001,
        // otherwise 000000.
        register(intent.putExtra(RegisterActivity.CODE_KEY, Sms.code(NEW_PHONE, 2).equals("000000") ? "000001" : "000000"),
                "小明", "mypass123", "mypass123");
        assertEquals("验证码错误", latestToast());
        // 13800000001 already has an account, so registering it is refused.
        register(intent.putExtra(RegisterActivity.TEL_KEY, "13800000001"), "小明", "mypass123", "mypass123");
        assertEquals("账户已经存在", latestToast());
        // Now the phone and code are both valid, so only the destroyed screen can keep a new toast
        // from appearing.
        intent.putExtra(RegisterActivity.TEL_KEY, NEW_PHONE).putExtra(RegisterActivity.CODE_KEY, Sms.code(NEW_PHONE, 2));
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class, intent.setClass(app, RegisterActivity.class)).setup();
        type(screen.get(), R.id.register_et_nickname, "小明");
        type(screen.get(), R.id.register_et_password, "mypass123");
        type(screen.get(), R.id.register_et_password2, "mypass123");
        screen.get().findViewById(R.id.register_tv_register).performClick();
        screen.pause().stop().destroy();
        idle();
        // The toast is unchanged from the duplicate-account attempt, which shows the dropped reply
        // produced none.
        assertEquals("账户已经存在", latestToast());
    }
}

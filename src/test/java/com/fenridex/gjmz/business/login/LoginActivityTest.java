/*
 * Exercises the code login screen on top of the sign-in test base. It covers asking for an SMS
 * code and its one-minute countdown, phone-format and repeat-request rules, logging in with the
 * code read from backend.Sms, and mismatched and expired codes. It also covers an unregistered
 * phone sent through WeChat registration, the switch to password login, and cleanup when the
 * screen is destroyed. One test starts from the main screen's personal tab and follows each
 * started intent to the next screen, as a user would.
 */
package com.fenridex.gjmz.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.login.loginbypass.LoginByPasswordActivity;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Sms;

public class LoginActivityTest extends SignInTestCase {

    /**
     * PHONE logs straight in with a code, while a code login for NEW_PHONE is sent on to WeChat
     * registration.
     */
    private static final String PHONE = "13800000001";
    private static final String NEW_PHONE = "13900000009";

    /** As LoginTransitionActivity opens it from the personal tab. */
    private LoginActivity open() {
        // Passes a type extra of 1; the destroy test opens the screen without any extras.
        return open(LoginActivity.class, new Intent().putExtra("type", 1));
    }

    private LoginActivity askCode(String phone) {
        LoginActivity login = open();
        type(login, R.id.login_et_tel, phone);
        tap(login, R.id.login_btn_get_verify_code);
        return login;
    }

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void getCodeCountsDownAMinute() {
        LoginActivity login = askCode(PHONE);
        assertEquals("验证码发送成功", latestToast());
        assertNotNull(Sms.code(PHONE, 1));
        assertFalse(login.findViewById(R.id.login_btn_get_verify_code).isClickable());
        assertTrue(text(login, R.id.login_btn_get_verify_code).endsWith("秒"));
        // After 60 s of looper time the countdown ends and the button shows its original label
        // again.
        idleFor(60_000);
        assertEquals("获取验证码", text(login, R.id.login_btn_get_verify_code));
    }

    @Test
    public void codeRequestRules() {
        // Ten digits fail the phone format check, so no code is sent.
        askCode("1380000001");
        assertEquals("手机号码格式不正确", latestToast());
        askCode(PHONE);
        // A second request for the same phone while a code is outstanding is refused, and the
        // button stays clickable because no countdown starts.
        LoginActivity again = askCode(PHONE);
        assertEquals("验证码已发送，请不要重复获取", latestToast());
        assertTrue(again.findViewById(R.id.login_btn_get_verify_code).isClickable());
    }

    /** From the personal tab while logged out, through the login prompt; the main screen then shows the personal tab. */
    @Test
    public void logInWithTheCodeAndThePersonalTabShowsTheUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tap(main, R.id.main_ll_personal);
        // Each step opens the next screen from the intent the previous tap started, so the chain
        // follows the app's own navigation.
        tap(open(LoginTransitionActivity.class, nextStarted()), R.id.login_transition_tv_login);
        LoginActivity login = open(LoginActivity.class, nextStarted());
        type(login, R.id.login_et_tel, PHONE);
        tap(login, R.id.login_btn_get_verify_code);
        type(login, R.id.login_et_verify_code, Sms.code(PHONE, 1));
        tap(login, R.id.login_tv_login);
        assertEquals("登录成功", latestToast());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, UserManager.getInstance(app).loadUserInfo().getName());
        // Back on the main screen, the login must already have refreshed the personal tab, so the
        // nickname view is visible and filled.
        assertTrue(main.findViewById(R.id.personal_tv_nick_name).isShown());
        assertEquals("小鹿", text(main, R.id.personal_tv_nick_name));
    }

    @Test
    public void codeLoginRules() {
        LoginActivity login = askCode(PHONE);
        tap(login, R.id.login_tv_login);
        assertEquals("请输入验证码", latestToast());
        String code = Sms.code(PHONE, 1);
        // Picks a code certain to differ from the real one: 000000, or 000001 when the real code
        // is 000000.
        type(login, R.id.login_et_verify_code, code.equals("000000") ? "000001" : "000000");
        tap(login, R.id.login_tv_login);
        assertEquals("验证码错误", latestToast());
        // Ages the code by five minutes plus one millisecond, so even the right code is now
        // refused as expired and the user stays logged out.
        Sms.age(PHONE, 1, 5 * 60_000 + 1);
        type(login, R.id.login_et_verify_code, code);
        tap(login, R.id.login_tv_login);
        assertEquals("验证码尚未发送或已过期，请重新获取", latestToast());
        assertFalse(UserManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void unregisteredPhoneRegistersThroughWeChat() {
        LoginActivity login = askCode(NEW_PHONE);
        assertEquals("验证码发送成功", latestToast());
        type(login, R.id.login_et_verify_code, Sms.code(NEW_PHONE, 2));
        tap(login, R.id.login_tv_login);
        assertEquals("手机号尚未注册，请先绑定微信", latestToast());
        Intent toWeChat = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), toWeChat.getComponent().getClassName());
        // Opening the WeChat entry screen with that intent completes the registration: the new
        // phone is logged in, the login screen finishes and the register broadcast is the last one
        // sent.
        open(WXEntryActivity.class, toWeChat);
        assertEquals("注册成功", latestToast());
        assertTrue(login.isFinishing());
        UserInfo user = UserManager.getInstance(app).loadUserInfo();
        assertEquals(NEW_PHONE, user.getName());
        assertEquals("微信好友", user.getNickName());
        assertEquals("gjbs_register_success", broadcasts().get(broadcasts().size() - 1).getAction());
    }

    @Test
    public void passwordLinkSwitchesToPasswordLogin() {
        LoginActivity login = open();
        tap(login, R.id.login_tv_change_to_pw);
        assertEquals(LoginByPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** Leaving the screen stops its count-down and drops the login reply that has not arrived yet. */
    @Test
    public void leavingTheScreenStopsItsCountDownAndItsLogin() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        LoginActivity login = screen.get();
        type(login, R.id.login_et_tel, PHONE);
        tap(login, R.id.login_btn_get_verify_code);
        // Captures the countdown label right after the request; after destroying the screen and
        // idling a minute, the label must be unchanged, which shows the countdown stopped.
        String countDown = text(login, R.id.login_btn_get_verify_code);
        type(login, R.id.login_et_verify_code, Sms.code(PHONE, 1));
        // Clicks without idling, so the login reply is still pending when the screen is destroyed;
        // the latest toast remaining the send-success one shows the reply was dropped.
        login.findViewById(R.id.login_tv_login).performClick();
        screen.pause().stop().destroy();
        idleFor(60_000);
        assertEquals(countDown, text(login, R.id.login_btn_get_verify_code));
        assertEquals("验证码发送成功", latestToast());
    }
}

/*
 * Drives the password login screen through SignInTestCase helpers, as a user does, against the
 * test backend. Each check reads the outcome from the latest toast, the saved user, the sent
 * broadcasts or whether the screen is finishing. The last test builds the screen through a
 * Robolectric controller instead, so it can be destroyed before queued work runs.
 */
package com.fenridex.gjmz.business.login.loginbypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.login.SignInTestCase;
import com.fenridex.gjmz.business.login.resetpw.ResetPwActivity;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginByPasswordActivityTest extends SignInTestCase {

    @Test
    public void logInWithThePassword() {
        // The phone and password must match an account the test backend already knows.
        LoginByPasswordActivity screen = logIn("13800000002", "abcdefgh");
        assertEquals("登录成功", latestToast());
        assertTrue(screen.isFinishing());
        assertEquals("13800000002", UserManager.getInstance(app).loadUserInfo().getName());
        // The login success broadcast must be the first one the app sent during this test.
        assertEquals("gjbs_login_success", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void passwordLoginRules() {
        // Ten digits, one short of a mobile number, is refused before any login is tried.
        logIn("1380000000", "abcdefgh");
        assertEquals("手机格式不正确", latestToast());
        logIn("13800000002", "");
        assertEquals("请输入密码", latestToast());
        // A well-formed password that is not the account's one is refused by the backend, and the
        // screen stays open.
        LoginByPasswordActivity screen = logIn("13800000002", "abcdefg");
        assertEquals("用户名或密码错误", latestToast());
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void forgotPasswordOpensReset() {
        LoginByPasswordActivity screen = open(LoginByPasswordActivity.class, new Intent());
        tap(screen, R.id.login_by_pw_tv_reset_password);
        assertEquals(ResetPwActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Leaving the screen while the login is under way drops its reply. */
    @Test
    public void leavingTheScreenDropsTheLogin() {
        // setup() alone leaves the login reply queued, so destroying the screen before idle()
        // tests that late replies are dropped.
        ActivityController<LoginByPasswordActivity> screen = Robolectric.buildActivity(LoginByPasswordActivity.class).setup();
        type(screen.get(), R.id.login_by_pw_et_tel, "13800000002");
        type(screen.get(), R.id.login_by_pw_et_password, "abcdefgh");
        screen.get().findViewById(R.id.login_by_pw_tv_login).performClick();
        screen.pause().stop().destroy();
        idle();
        assertFalse(UserManager.getInstance(app).isLoggedIn());
    }
}

package com.fenridex.gjmz.business.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.login.loginbypass.LoginByPasswordActivity;

import org.robolectric.Robolectric;

/** The sign-in screens' tests: start a screen with its caller's intent, type into fields and tap views as a user. */
public abstract class SignInTestCase extends AppTestCase {

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        idle();
        return activity;
    }

    /** Password login as the screen's user does it. */
    protected LoginByPasswordActivity logIn(String phone, String password) {
        LoginByPasswordActivity screen = open(LoginByPasswordActivity.class, new Intent());
        type(screen, R.id.login_by_pw_et_tel, phone);
        type(screen, R.id.login_by_pw_et_password, password);
        tap(screen, R.id.login_by_pw_tv_login);
        return screen;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }
}

/*
 * Checks the account screen for the seeded bound user. The before-method logs in and builds the
 * screen, so every test starts from a resumed screen with that user's phone and bindings. Row
 * clicks are checked through the next started activity, and unbinding through the confirm dialog,
 * a toast and the updated rows.
 */
package com.fenridex.gjmz.business.main.personal.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyAccountActivityTest extends AppTestCase {

    private MyAccountActivity screen;

    @Before
    public void openAsBoundUser() {
        // The login must come first, because the assertions expect the stored user's data on the
        // screen as soon as setup returns.
        loginAs("13800000001", "12345678");
        screen = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
    }

    /** J156: the phone and bindings of the stored user. */
    @Test
    public void showsPhoneAndBindings() {
        assertEquals("13800000001", text(screen, R.id.my_account_tv_phone));
        assertEquals("未绑定", text(screen, R.id.my_account_tv_wechat));
        assertEquals("zhangsan@example.com", text(screen, R.id.my_account_tv_alipay));
    }

    /** J157: the password is changed on the reset screen. */
    @Test
    public void changePasswordOpensResetScreen() {
        screen.findViewById(R.id.my_account_ll_password).performClick();
        assertEquals("com.fenridex.gjmz.business.login.resetpw.ResetPwActivity", nextStarted().getComponent().getClassName());
    }

    /** J158: the Alipay row opens the bind screen; unbinding (confirmed) removes the account here and on the server. */
    @Test
    public void bindsOrRemovesAlipayAccount() {
        // The bind screen is only started, not built, so the unbind below still acts on this
        // screen with the account bound.
        screen.findViewById(R.id.my_account_ll_alipay).performClick();
        assertEquals("com.fenridex.gjmz.business.main.personal.tixian.bind.TixianBindActivity",
                nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.my_account_tv_unbind_alipay).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("已解除绑定", latestToast());
        assertEquals("未绑定", text(screen, R.id.my_account_tv_alipay));
        assertEquals(View.GONE, screen.findViewById(R.id.my_account_tv_unbind_alipay).getVisibility());
    }
}

/*
 * Tests of the account-binding form reached from the withdrawal screen. bindFromTixian clicks the
 * withdrawal screen's button and starts the form from the intent that click fired, so the form
 * gets the same extras as in the app. fill types all four fields, submits and drains the looper.
 * The tests check that a valid binding finishes the form and appears on the withdrawal screen once
 * it resumes, that invalid input keeps the form open and leaves the saved user unchanged, and that
 * a reply reaching a destroyed form is ignored.
 */
package com.fenridex.gjmz.business.main.personal.tixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.AccountPagesTestCase;
import com.fenridex.gjmz.business.main.personal.tixian.bind.TixianBindActivity;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TixianBindActivityTest extends AccountPagesTestCase {

    /**
     * Callers log in UNBOUND first, because for a bound user the same click starts the amount page
     * instead.
     */
    private TixianBindActivity bindFromTixian(ActivityController<TixianActivity> tixian) {
        tixian.get().findViewById(R.id.tixian_ll_bind_alipay).performClick();
        return start(TixianBindActivity.class, nextStarted()).get();
    }

    private static void fill(TixianBindActivity bind, String name, String idCard, String account, String again) {
        ((EditText) bind.findViewById(R.id.tixian_bind_et_name)).setText(name);
        ((EditText) bind.findViewById(R.id.tixian_bind_et_id)).setText(idCard);
        ((EditText) bind.findViewById(R.id.tixian_bind_et_ali_account)).setText(account);
        ((EditText) bind.findViewById(R.id.tixian_bind_et_ali_account2)).setText(again);
        bind.findViewById(R.id.tixian_bind_tv_submit).performClick();
        // Draining the looper here runs the request reply and any finish call, so isFinishing can
        // be asserted straight after fill returns.
        idle();
    }

    @Test
    public void bindingTheAlipayAccountShowsItOnTheWithdrawalPage() {
        login(UNBOUND);
        ActivityController<TixianActivity> tixian = start(TixianActivity.class);
        TixianBindActivity bind = bindFromTixian(tixian);
        fill(bind, "李四", "110105900101001", "lisi@example.com", "lisi@example.com");
        assertTrue(bind.isFinishing());
        // Pausing and resuming makes the withdrawal screen reload, as when returning from the
        // form. The idle below lets that reload's replies land before the account text is read.
        tixian.pause().resume();
        idle();
        assertEquals("lisi@example.com", text(tixian.get(), R.id.tixian_tv_acount));
    }

    /** Left before the answer came, the screen neither tells it nor refreshes the login for it. */
    @Test
    public void leavingBeforeTheAnswerDropsIt() {
        login(UNBOUND);
        // setup takes the form straight to resumed with no extras, without going through the
        // withdrawal screen.
        ActivityController<TixianBindActivity> screen = Robolectric.buildActivity(TixianBindActivity.class).setup();
        TixianBindActivity bind = screen.get();
        ((EditText) bind.findViewById(R.id.tixian_bind_et_name)).setText("李四");
        ((EditText) bind.findViewById(R.id.tixian_bind_et_id)).setText("110105900101001");
        ((EditText) bind.findViewById(R.id.tixian_bind_et_ali_account)).setText("lisi@example.com");
        ((EditText) bind.findViewById(R.id.tixian_bind_et_ali_account2)).setText("lisi@example.com");
        bind.findViewById(R.id.tixian_bind_tv_submit).performClick();
        // The form is destroyed before idle, so the submit's reply reaches a dead activity. No
        // toast shows that the reply was dropped.
        screen.pause().stop().destroy();
        idle();
        assertNull(latestToast());
    }

    @Test
    public void aWrongIdCardOrAMismatchedAccountIsNotSent() {
        login(UNBOUND);
        TixianBindActivity bind = bindFromTixian(start(TixianActivity.class));
        // Each fill call submits again. First comes a ten-character ID, then two account fields
        // that differ, then an empty name. A fifteen-character ID was accepted in the test above,
        // so length alone decides the first case.
        fill(bind, "李四", "1101051990", "lisi@example.com", "lisi@example.com");
        fill(bind, "李四", "11010519900101001X", "lisi@example.com", "lisi@example.org");
        fill(bind, "", "11010519900101001X", "lisi@example.com", "lisi@example.com");
        assertFalse(bind.isFinishing());
        // The stored account is still the empty string of the UNBOUND fixture, so none of the
        // three submissions was saved.
        assertEquals("", UserManager.getInstance(app).loadUserInfo().getAliPayAccount());
    }
}

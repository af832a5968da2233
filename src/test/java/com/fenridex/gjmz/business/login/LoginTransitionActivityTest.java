/*
 * Checks that the login prompt either forwards its caller's type to the login screen and closes,
 * or just closes on cancel.
 */
package com.fenridex.gjmz.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTransitionActivityTest extends AppTestCase {

    /** J109: login opens the login screen with the caller's type and closes the prompt; cancel only closes it. */
    @Test
    public void loginPassesTheTypeOnCancelCloses() {
        // A type of 1 marks the personal tab as the caller, so the login intent must carry 1
        // rather than the default 0 read back below.
        Intent fromPersonalTab = new Intent(app, LoginTransitionActivity.class).putExtra("type", 1);
        LoginTransitionActivity prompt = Robolectric.buildActivity(LoginTransitionActivity.class, fromPersonalTab).setup().get();
        prompt.findViewById(R.id.login_transition_tv_login).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
        assertTrue(prompt.isFinishing());

        // No extras this time, so the prompt must cope without a type.
        prompt = Robolectric.buildActivity(LoginTransitionActivity.class).setup().get();
        prompt.findViewById(R.id.login_transition_iv_cancel).performClick();
        assertTrue(prompt.isFinishing());
        // Null here means the cancel tap started no activity.
        assertNull(nextStarted());
    }
}

package com.fenridex.gjmz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.fenridex.gjmz.AppTestCase;

import org.junit.Test;

public class UserManagerTest extends AppTestCase {

    /** J134: the device id lasts until logout; a login is stored as the session, a logout wipes it. */
    @Test
    public void sessionLastsFromLoginToLogout() {
        UserManager users = UserManager.getInstance(app);
        String deviceId = users.getOrCreateDeviceId();
        assertEquals(deviceId, users.getOrCreateDeviceId());
        assertFalse(users.isLoggedIn());

        loginAs("13800000002", "abcdefgh");
        assertTrue(users.isLoggedIn());
        assertEquals("1002", users.loadUserInfo().getId());
        assertEquals("13800000002", users.loadUserInfo().getName());
        assertEquals("阿杰", users.loadUserInfo().getNickName());

        users.logout();
        assertFalse(users.isLoggedIn());
        assertEquals("", users.loadUserInfo().getToken());
        assertNotEquals(deviceId, users.getOrCreateDeviceId());
    }

    /** J135: a password login that the server refuses stores nothing and says so. */
    @Test
    public void refusedLoginIsToldAndNotStored() {
        String wrong = Base64.encodeToString("wrongpass".getBytes(), Base64.NO_WRAP);
        UserManager.getInstance(app).loginWithCode(0, "13800000002", wrong, () -> { });
        idle();
        assertEquals("自动登录失败", latestToast());
        assertFalse(UserManager.getInstance(app).isLoggedIn());
    }
}

package com.fenridex.gjmz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestCase {

    /** A login kept from an earlier run: the phone and the token the server gave (Base64 of "id:secret"). */
    private void storedLogin(String id, String phone, String secret) {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setName(phone);
        user.setToken(Base64.encodeToString((id + ":" + secret).getBytes(), Base64.NO_WRAP));
        UserManager.getInstance(app).saveUserInfo(user);
    }

    /** J002: after a second the guide opens while the guide seen is older than this version, else the main screen. */
    @Test
    public void routesByTheGuideSeen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(900);
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
        idleFor(100);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        new PreferenceHelper(app, PreferenceHelper.DEVICE_KEY).putInt(PreferenceHelper.ConfigKeys.getVersionCode(), 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J001, J135, J136: a kept login is renewed with the server's profile, then the push id is reported. */
    @Test
    public void renewsKeptLoginAndReportsPushId() {
        storedLogin("1001", "13800000001", "seed1001secret");
        new PreferenceHelper(app, PreferenceHelper.DEVICE_KEY).putString(PreferenceHelper.ConfigKeys.getCid(), "cid-42");
        String log = serverLog(() -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            idle();
        });
        assertEquals("小鹿", UserManager.getInstance(app).loadUserInfo().getNickName());
        assertTrue(UserManager.getInstance(app).isLoggedIn());
        assertTrue(log, log.contains("saveClientId.action") && log.contains("cid-42") && log.contains("-> 200"));
    }

    /** J001, J135: a kept login the server refuses is dropped, told, and broadcast as a logout. */
    @Test
    public void refusedRenewalLogsOut() {
        storedLogin("1001", "13800000001", "stalesecret");
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals("登录信息失效，请重新登录", latestToast());
        assertFalse(UserManager.getInstance(app).isLoggedIn());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("gjbs_logout_success", broadcast.getAction());
    }
}

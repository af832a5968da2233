/*
 * Checks the settings screen. openWithCache writes a 2048-byte file under the camera folder and a
 * 1024-byte file under image_cache in the cache directory before building the screen, so the size
 * shown covers both. The clearing test polls with real sleeps until a toast appears. Logout is
 * driven from the personal tab so the main screen can be checked after it.
 */
package com.fenridex.gjmz.business.main.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.personal.PersonalFragment;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingActivityTest extends AppTestCase {

    /**
     * Kept so the clear test can check that the camera folder itself is removed.
     */
    private File photo;

    /** 2 KB under the app's folder and 1 KB in the image loader's cache. */
    private SettingActivity openWithCache() throws IOException {
        // CAMERA_DIR is joined directly to the file name, so it must end with a separator.
        photo = new File(AppConstants.CAMERA_DIR + "temp.jpg");
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).write(new byte[2048]);
        File cached = new File(app.getCacheDir(), "image_cache/a");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).write(new byte[1024]);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** J080: the image cache and the app's folder together. */
    @Test
    public void showsCacheSize() throws IOException {
        // 2048 + 1024 = 3072 bytes, and 3072 / 1024 = 3, shown as 3KB.
        assertEquals("3KB", text(openWithCache(), R.id.setting_tv_cache));
    }

    /** J081: confirmed, the files go and the size is shown again; unmounted storage gets no new folders. */
    @Test
    public void clearsCache() throws Exception {
        // Storage is marked unmounted before the screen is built, and after clearing the camera
        // folder must not exist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SettingActivity screen = openWithCache();
        screen.findViewById(R.id.setting_ll_clear_cache).performClick();
        confirm();
        // Up to 500 rounds of 10 ms, about five seconds, each followed by idle. The loop stops as
        // soon as any toast exists; a timeout falls through to failing assertions.
        for (int i = 0; i < 500 && latestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(photo.getParentFile().exists());
        assertEquals("已清空", latestToast());
        // 0B shows the size was recomputed after clearing rather than left at 3KB.
        assertEquals("0B", text(screen, R.id.setting_tv_cache));
    }

    /** J082: the installed version is the server's latest. */
    @Test
    public void checksForUpdate() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_ll_check_version).performClick();
        idle();
        assertEquals("已是最新版本", latestToast());
    }

    /** J083: account and security; J085: the push switch only toggles. */
    @Test
    public void accountRowAndPushSwitch() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // nextStarted returns null here, so toggling the switch must start no activity.
        screen.findViewById(R.id.setting_switch_tuisong).performClick();
        assertNull(nextStarted());
        screen.findViewById(R.id.setting_ll_account).performClick();
        assertEquals("com.fenridex.gjmz.business.main.personal.account.MyAccountActivity",
                nextStarted().getComponent().getClassName());
    }

    /** J084: from the personal tab, confirmed logout clears the user, closes settings and returns to the home tab. */
    @Test
    public void logsOutToHomeTab() {
        loginAs("13800000001", "12345678");
        // Opening the tab first puts the main screen behind settings, and settings is then built
        // from the intent the gear button started.
        PersonalFragment tab = openTab(R.id.main_ll_personal, PersonalFragment.class);
        tab.getActivity().findViewById(R.id.personal_iv_setting).performClick();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        screen.findViewById(R.id.setting_ll_exit).performClick();
        confirm();
        assertFalse(UserManager.getInstance(app).isLoggedIn());
        assertTrue(screen.isFinishing());
        // The hidden personal fragment and the home label in the red colour show that the main
        // screen switched back to home.
        assertTrue(tab.isHidden());
        assertEquals(tab.getResources().getColor(R.color.red), ((TextView) tab.getActivity().findViewById(R.id.main_tv_home)).getCurrentTextColor());
    }
}

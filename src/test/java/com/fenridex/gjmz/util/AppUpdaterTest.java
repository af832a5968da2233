/*
 * Tests the update check the main screen runs once it is laid out. Nothing is shown while the app
 * is current, a newer release is offered in a popup that can't be dismissed, a downloaded file of
 * another package is deleted rather than installed, and a failed download closes its dialog with a
 * toast. start grants storage permission and mounts external storage before each launch, so the
 * check and the download can run. The download finishes off the main thread, so tests poll with
 * sleep and idle() until the dialog closes.
 */
package com.fenridex.gjmz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class AppUpdaterTest extends AppTestCase {

    /** The main screen, which checks for an update silently once it is laid out. */
    private MainActivity start() {
        // Permission and storage state must be in place before the main screen is built, because
        // the check runs during startup.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** J010, J130: the start's check says nothing while current; a newer release is offered and can't be declined. */
    @Test
    public void newerReleaseIsOfferedAndDecliningLeaves() {
        start();
        // The first start is current, so no popup and no toast appear.
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertNull(latestToast());

        // Publishes a newer release on the test server, then launches a second main screen, which
        // offers it.
        backend.Server.release(2, "1.1", "修复已知问题");
        MainActivity main = start();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View view = popup.getContentView();
        assertEquals("发现新版本v1.1", text(view, R.id.version_tv_title));
        assertEquals("修复已知问题", text(view, R.id.version_tv_content));
        // The cancel icon is hidden, so the offer can't be closed from inside the popup.
        assertEquals(View.GONE, view.findViewById(R.id.version_iv_cancel).getVisibility());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch near the corner leaves the popup showing, so touches do not dismiss
        // it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(popup.isShowing());

        View window = view.getRootView();
        // Back is sent as a down/up pair on the popup's root view. It closes the popup and
        // finishes the main screen.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        assertTrue(main.isFinishing());
    }

    /** J133: update downloads this channel's file; a file that isn't this app's package is deleted, not installed. */
    @Test
    public void downloadOfAnotherPackageIsDeleted() throws InterruptedException {
        backend.Server.release(2, "1.1", "修复已知问题");
        MainActivity main = start();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Update closes the popup but keeps the main screen, then opens the download dialog.
        popup.getContentView().findViewById(R.id.version_btn_update).performClick();
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(download).getTitle().toString());
        // Polls up to 50 times at 100 ms, about 5 seconds, and idles each time so the dialog's
        // dismissal posted from the download can run.
        for (int i = 0; i < 50 && download.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(download.isShowing());
        // The file downloaded to the download directory has been deleted.
        assertFalse(new File(AppConstants.DOWNLOAD_DIR + "gjbs.apk").exists());
        // No installer or other activity was started.
        assertNull(nextStarted());
    }

    /** The network drops before the download: the dialog closes and says so. */
    @Test
    public void aFailedDownloadClosesTheDialogAndSaysSo() throws InterruptedException {
        backend.Server.release(2, "1.1", "修复已知问题");
        start();
        // The server stops after the offer is shown but before update is tapped, so the download
        // itself fails.
        backend.Server.stop();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.version_btn_update).performClick();
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 50 && download.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(download.isShowing());
        assertEquals("下载失败", latestToast());
    }
}

/*
 * Tests of the invite screen, which draws the user's invite QR code and offers a share sheet. open
 * logs in a fixed user, starts the screen with a bare intent as the personal page does, and drains
 * the looper so the code reply has landed. openShare clicks the share button and returns the
 * newest popup. The tests decode the shown bitmap with ZXing, check that sharing waits for the
 * code, that a reply to a destroyed screen is dropped, and that an unknown user is told. They also
 * check how the sheet shares, saves and closes.
 */
package com.fenridex.gjmz.business.main.personal.tuiguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.util.UserManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class TuiguangActivityTest extends AppTestCase {

    /** Opened as PersonalFragment opens it: no extras. */
    private TuiguangActivity open() {
        loginAs("13800000001", "12345678");
        TuiguangActivity activity = Robolectric.buildActivity(TuiguangActivity.class, new Intent(app, TuiguangActivity.class)).setup().get();
        idle();
        return activity;
    }

    private PopupWindow openShare(TuiguangActivity activity) {
        activity.findViewById(R.id.tuiguang_btn_share).performClick();
        idle();
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void showsTheUsersInviteQrCode() throws Exception {
        TuiguangActivity activity = open();
        // The image is expected to be a BitmapDrawable. Its pixels are copied out as ARGB ints,
        // which is the input RGBLuminanceSource takes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.tuiguang_iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer reduces the luminance to black and white before QRCodeReader decodes it.
        // A bitmap holding no readable code throws, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text is the assertion message, so a failure shows what the code held. The
        // invite code must be exactly six digits or upper-case letters.
        assertTrue(text, text.matches("http://www\\.shop\\.example/mall/invite\\.html\\?code=[0-9A-Z]{6}"));
    }

    /** Before the QR code is there the share sheet does not open; a screen left by then drops the answer. */
    @Test
    public void nothingToShareBeforeTheQrCodeAndLeavingDropsIt() {
        loginAs("13800000001", "12345678");
        ActivityController<TuiguangActivity> screen =
                Robolectric.buildActivity(TuiguangActivity.class).create().start().resume();
        TuiguangActivity activity = screen.get();
        activity.findViewById(R.id.tuiguang_btn_share).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
        screen.pause().stop().destroy();
        idle();
        // Destroying before idle sends the reply to a dead screen. The image view staying empty
        // shows the reply was dropped.
        assertNull(((ImageView) activity.findViewById(R.id.tuiguang_iv_qrcode)).getDrawable());
    }

    /** An answer with another code is told, and the loading spinner goes. */
    @Test
    public void anUnknownUserIsToldAndTheSpinnerGoes() {
        // This user is saved straight into UserManager without loginAs. The reply is therefore the
        // user-not-found error, not a code.
        UserInfo stranger = new UserInfo();
        stranger.setName("13900000000");
        UserManager.getInstance(app).saveUserInfo(stranger);
        Robolectric.buildActivity(TuiguangActivity.class).setup();
        idle();
        assertEquals("用户不存在", latestToast());
        // The loading dialog must be dismissed on the error path too, not only after a code
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharesOrSavesThePoster() {
        TuiguangActivity activity = open();
        PopupWindow share = openShare(activity);
        // Choosing a target dismisses the popup before sharing.
        share.getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_wx).performClick();
        assertFalse(share.isShowing());
        // The share is only visible through log lines under the tag "umeng". One line must name
        // WEIXIN and end by saying that an image was attached.
        assertTrue(ShadowLog.getLogsForTag("umeng").stream().anyMatch(l -> l.msg.startsWith("share to WEIXIN: ") && l.msg.endsWith("(with image)")));

        openShare(activity).getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_download).performClick();
        // Saving writes the poster as a jpg into AppConstants.IMAGES_DIR. A nonzero length shows
        // that image data was actually written.
        assertTrue(new File(AppConstants.IMAGES_DIR, "小鹿.jpg").length() > 0);
    }

    @Test
    public void shareSheetClosesOnCancelOrATapAboveIt() {
        TuiguangActivity activity = open();
        PopupWindow share = openShare(activity);
        share.getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_cancel).performClick();
        assertFalse(share.isShowing());

        share = openShare(activity);
        View root = share.getContentView();
        View content = root.findViewById(R.id.popupwindw_share_tuiguang_ll_content);
        // The content panel must sit below the top of the popup root, leaving room above it that
        // belongs to the root alone.
        assertTrue(content.getTop() > 0);
        long now = SystemClock.uptimeMillis();
        // A down and up event 10 px above the panel land on the root outside the panel, and that
        // tap must close the sheet.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, content.getTop() - 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, content.getTop() - 10, 0));
        assertFalse(share.isShowing());
    }
}

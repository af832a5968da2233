/*
 * Shows FreeVipPopup centred over a plain activity's decor view and checks its three ways out. The
 * details button starts WebCommonActivity with the offer page's address and leaves the popup open.
 * The cancel icon dismisses it. After the popup is shown again, an ACTION_UP at (1,1) on its
 * content view dismisses it.
 */
package com.fenridex.gjmz.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The free VIP offer: an orphan popup that nothing shows yet, shown here over a plain activity. */
public class FreeVipPopupTest extends AppTestCase {

    @Test
    public void detailsOpenTheOfferPageAndCancelOrATapOutsideCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FreeVipPopup popup = new FreeVipPopup(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        idle();
        popup.getContentView().findViewById(R.id.popupwindow_free_vip_btn_detail).performClick();
        // The intent is read from this activity's shadow, so the popup must start the page through
        // the activity it was built with.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.shop.example/mall/act/20170330.html", page.getStringExtra("url"));
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popupwindow_free_vip_iv_cancel).performClick();
        assertFalse(popup.isShowing());

        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        idle();
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with no DOWN before it, at the content view's top-left
        // corner.
        popup.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(popup.isShowing());
    }
}

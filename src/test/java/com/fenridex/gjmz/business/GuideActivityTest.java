/*
 * Drives the first-start guide screen with real touch gestures and button taps. It checks which
 * page the pager shows and when the skip button is visible. It also checks that leaving the guide
 * starts the main screen, finishes the guide and stores a seen marker in the device preferences,
 * keyed by the current version code; guideSeen reads that marker back, and 0 means none is stored
 * yet.
 */
package com.fenridex.gjmz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestCase {

    /**
     * Sends down, two moves and up along the pager's vertical middle, 50 ms apart, so the pager
     * gets a full drag from fromX to toX; when fromX is greater than toX the drag runs leftward,
     * toward the next page.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Reads the int stored under the current version code in the device preferences and falls back
     * to 0 when nothing is stored, so 0 means the guide has not been marked seen for this version.
     */
    private int guideSeen() {
        return new PreferenceHelper(app, PreferenceHelper.DEVICE_KEY).getInt(PreferenceHelper.ConfigKeys.getVersionCode(), 0);
    }

    /** J003, J005: swiping turns the pages (skip only on the first); enter turns them too, and on the last one enters. */
    @Test
    public void swipeAndEnterThroughThePages() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        View skip = guide.findViewById(R.id.guide_btn_skip);
        int width = pager.getWidth();
        // A drag from 80% to 20% of the width advances from page 0 to page 1 and hides skip; the
        // reverse drag below returns to page 0 and shows skip again.
        swipe(pager, width * 0.8f, width * 0.2f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, skip.getVisibility());
        swipe(pager, width * 0.2f, width * 0.8f);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Three taps on enter from page 0 land on pages 1, 2 and 3 in turn, so page 3 is the last
        // page; none of these taps may start an activity or store the marker.
        for (int page = 1; page <= 3; page++) {
            guide.findViewById(R.id.guide_btn_enter).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertNull(nextStarted());
        assertEquals(0, guideSeen());
        // The fourth tap, on the last page, is the one that enters: the main screen starts, the
        // guide finishes and the marker becomes 1.
        guide.findViewById(R.id.guide_btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals(1, guideSeen());
    }

    /** J004: skip on the first page marks the guide seen for this version and enters. */
    @Test
    public void skipEnters() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals(1, guideSeen());
    }
}

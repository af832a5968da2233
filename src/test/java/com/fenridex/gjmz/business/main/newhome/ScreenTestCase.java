/*
 * Provides the gestures and lookups shared by the home tab tests. Taps, swipes and row lookups
 * send MotionEvents or scroll calls and then idle the looper, and started() reads back the next
 * screen a test started.
 */
package com.fenridex.gjmz.business.main.newhome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.fenridex.gjmz.AppTestCase;

import java.lang.reflect.Field;

/** Finger gestures and checks shared by the tests of the home tab and the screens it opens. */
public abstract class ScreenTestCase extends AppTestCase {

    /**
     * Writes the boolean into the private login field of the AlibcLogin singleton, so a test
     * decides whether Taobao counts as signed in without the real sign-in.
     */
    protected static void signInTaobao(boolean in) throws Exception {
        Field login = AlibcLogin.class.getDeclaredField("login");
        login.setAccessible(true);
        login.set(AlibcLogin.getInstance(), in);
    }

    /** A finger put down on the view's middle and lifted, then idles. */
    protected static void tap(View view) {
        // Coordinates are relative to the view, so its middle is half its size. Down and up carry
        // the same time, so no hold time passes between them.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The index among the list's child views of the row at that adapter position (a header is 0), scrolled into view. */
    protected static int rowIndex(RecyclerView list, int position) {
        // Scrolls first so the row gets laid out, then compares each child's layout position. A
        // row that is still not laid out fails with an AssertionError.
        list.smoothScrollToPosition(position);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getLayoutPosition() == position) return i;
        }
        throw new AssertionError("no row " + position);
    }

    protected static View row(RecyclerView list, int position) {
        return list.getChildAt(rowIndex(list, position));
    }

    protected static void swipeLeft(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        // Drags from 80% to 20% of the width through one midpoint, moving right to left.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.8f, to = pager.getWidth() * 0.2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    protected Intent started(Class<?> screen) {
        // Takes the next started intent. If there is none, the intent is null and the
        // getComponent() call fails the test.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** The page view a pager shows now. */
    protected static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll. With
            // 720-pixel pages and scrollX 720, that is the second child; while the pager sits
            // between pages, no child matches.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }
}

package com.fenridex.gjmz.business.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenridex.gjmz.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Base of the wallet, withdrawal, order, 捕手币 and team page tests: screens opened as their callers open them. */
public abstract class AccountPagesTestCase extends AppTestCase {

    /** Seeded users: Alipay bound, wallet 36.00, orders, withdrawals, team of 4; and one with nothing bound. */
    protected static final String BOUND = "13800000001", UNBOUND = "13800000002";

    protected void login(String phone) {
        loginAs(phone, phone.equals(UNBOUND) ? "abcdefgh" : "12345678");
    }

    /** Starts the screen that the intent names (as its caller built it) and lets its first requests answer. */
    protected <A extends Activity> ActivityController<A> start(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** The screen started with no extras, as PersonalFragment, ActivityActivity and WalletActivity start theirs. */
    protected <A extends Activity> ActivityController<A> start(Class<A> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <A extends Activity> A open(Class<A> screen) {
        return start(screen).get();
    }

    /** The text of one view in each row made so far. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Swipes the list up until it moves no further and no row comes any more. */
    protected static void scrollToEnd(RecyclerView list) {
        for (int i = 0; i < 30; i++) {
            int rows = list.getChildCount(), scroll = list.getScrollY();
            drag(list, list.getHeight() - 5, 5);
            idle();
            if (rows == list.getChildCount() && scroll == list.getScrollY()) {
                return;
            }
        }
    }

    /** A finger put down on the view, moved vertically and lifted. */
    protected static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, toY, 0));
    }
}

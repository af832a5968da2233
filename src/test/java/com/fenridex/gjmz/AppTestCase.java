package com.fenridex.gjmz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.util.UserManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Base of the app's job tests: the server stand-in runs in-process with fresh state for each test, on one port for the
 * whole run (the API services keep the address they were first built with); background work runs on the calling
 * thread, and {@link #idle()} delivers what it posted to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static int port;

    protected Application app;

    @Before
    public void startServer() throws Exception {
        String base = backend.Server.start(port);
        port = Integer.parseInt(base.replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("gjmz.server.url", base);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        backend.Server.stop();
        RxJavaPlugins.reset();
    }

    /** Runs everything the main looper holds now, including what that posts. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for delayed posts and count-downs. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs a seeded user in with the password through the app's own UserManager, as a stored login. */
    protected void loginAs(String phone, String password) {
        String pass = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        UserManager.getInstance(app).loginWithCode(0, phone, pass, () -> { });
        idle();
    }

    /** Stores seeded user 1001 with the seed's token, whose session is not live: the first request answers 300. */
    protected void storeExpiredSession() {
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setName("13800000001");
        user.setToken(Base64.encodeToString("1001:seed1001secret".getBytes(), Base64.NO_WRAP));
        UserManager.getInstance(app).saveUserInfo(user);
    }

    /** The activity that the last startActivity asked for, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the list's child view at that index (header rows count) as a finger would, then idles. */
    protected static void tapRow(RecyclerView list, int child) {
        View row = list.getChildAt(child);
        float x = row.getLeft() + row.getWidth() / 2f - list.getScrollX(), y = row.getTop() + row.getHeight() / 2f - list.getScrollY();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** What the server stand-in logged while the action ran: a line "[backend] path query -> code msg" a request. */
    protected static String serverLog(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    /** A finger put down on the view, moved vertically in ten steps and lifted (a scroll, or a pull), then idles. */
    protected static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    /** Taps the view with that id inside the list's child view at that index as a finger would, then idles. */
    protected static void tapRowChild(RecyclerView list, int child, int id) {
        View view = list.getChildAt(child).findViewById(id);
        Rect bounds = new Rect();
        view.getDrawingRect(bounds);
        list.offsetDescendantRectToMyCoords(view, bounds);
        float x = bounds.exactCenterX() - list.getScrollX(), y = bounds.exactCenterY() - list.getScrollY();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Starts the app's main screen and switches to a tab as the user does (the tab's view id); gives the tab's fragment. */
    protected static <T> T openTab(int tabId, Class<T> type) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(tabId).performClick();
        idle();
        return type.cast(main.getFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }
}

package com.fenridex.gjmz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The host of the README's start command (not a test): starts the server stand-in in-process, then the app from its
 * launcher activity as a device would, starting each activity the app asks for and answering the permission dialog
 * with "allow"; a first start's guide is tapped through to its end and entered, as a user would. The screen the app
 * settles on is printed as text and written to target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("gjmz.server.url", backend.Server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (next != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                next = allow(screen, app);
                continue;
            }
            screen = Robolectric.buildActivity(Class.forName(next.resolveActivity(app.getPackageManager()).getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("[app] started " + screen.getClass().getSimpleName());
            next = runFor(app, 3000);
            if (next == null && screen.findViewById(R.id.guide_btn_enter) != null) {
                next = enterThroughGuide(screen, app);
            }
        }
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] screen written to target/start-app.png");
        backend.Server.stop();
    }

    /** Lets the app run for up to the given time, or until it asks for another activity, which is returned. */
    private static Intent runFor(Application app, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /** The system's permission dialog, answered "allow". */
    private static Intent allow(Activity screen, Application app) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        System.out.println("[app] allowed " + String.join(", ", request.requestedPermissions));
        int[] granted = new int[request.requestedPermissions.length];
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return runFor(app, 3000);
    }

    /** Taps the guide's enter button, which turns the page, until the app asks for the next screen. */
    private static Intent enterThroughGuide(Activity guide, Application app) throws InterruptedException {
        Intent next = null;
        for (int page = 1; next == null && page <= 4; page++) {
            System.out.println("[app] guide page " + page + ": tap enter");
            guide.findViewById(R.id.guide_btn_enter).performClick();
            next = runFor(app, 500);
        }
        return next;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

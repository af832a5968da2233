// Stand-in for the support library's ActivityCompat (obfuscated android.support.v4.app.d), handing on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class d {

    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

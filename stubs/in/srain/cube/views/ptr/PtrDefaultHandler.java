// Stand-in for android-Ultra-Pull-To-Refresh's PtrDefaultHandler: the usual refresh check.
package in.srain.cube.views.ptr;

import android.view.View;

public class PtrDefaultHandler {

    /** True when the content is at its top, so a downward drag may pull it. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}

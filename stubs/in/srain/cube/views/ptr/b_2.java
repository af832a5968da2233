// Stand-in for android-Ultra-Pull-To-Refresh's PtrDefaultHandler under its obfuscated name in.srain.cube.views.ptr.b_2.
package in.srain.cube.views.ptr;

import android.view.View;

public class b_2 extends PtrDefaultHandler {

    /** checkContentCanBePulledDown */
    public static boolean b(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}

// Stand-in for android-Ultra-Pull-To-Refresh's PtrHandler (also named c_2). Implementations use either the real
// member names or the obfuscated ones (a(PtrFrameLayout) = onRefreshBegin, a(PtrFrameLayout, View, View) =
// checkCanDoRefresh): each name hands on to the other, so an implementation gives one of each pair.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    default void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }

    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return a(frame, content, header);
    }

    /** onRefreshBegin */
    default void a(PtrFrameLayout frame) {
        onRefreshBegin(frame);
    }

    /** checkCanDoRefresh */
    default boolean a(PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh(frame, content, header);
    }
}

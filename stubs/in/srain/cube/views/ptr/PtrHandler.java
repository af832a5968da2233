// Stand-in for android-Ultra-Pull-To-Refresh's PtrHandler.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    void onRefreshBegin(PtrFrameLayout frame);

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);
}

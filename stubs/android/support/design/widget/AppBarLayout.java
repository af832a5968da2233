// Stand-in for the design library's android.support.design.widget.AppBarLayout: a vertical framework LinearLayout.
// It does not collapse, so its vertical offset stays 0: an offset listener (addOnOffsetChangedListener) is
// told that offset once, when it is added.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listener.onOffsetChanged(this, 0);
    }
}

// Stand-in for the design library's android.support.design.widget.AppBarLayout: a vertical framework LinearLayout.
// It does not collapse, so its vertical offset stays 0: an offset listener (a(...) = addOnOffsetChangedListener) is
// told that offset once, when it is added.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    /** OnOffsetChangedListener: a(AppBarLayout, int) = onOffsetChanged. */
    public interface OnOffsetChangedListener {
        void a(AppBarLayout appBarLayout, int verticalOffset);
    }

    /** OnOffsetChangedListener under its obfuscated name. */
    public interface a_2 extends OnOffsetChangedListener {
    }

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** addOnOffsetChangedListener */
    public void a(OnOffsetChangedListener listener) {
        listener.a(this, 0);
    }
}

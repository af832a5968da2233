// Stand-in for the design library's android.support.design.widget.TabLayout: a horizontal framework LinearLayout with
// one equal-width text tab each; the selected tab shows in red. Tied to a ViewPager by setupWithViewPager: one tab per
// page titled by the adapter, a tab tap selects its page and a page change selects its tab.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout, where the support class is a HorizontalScrollView, so these tabs never
 * scroll.
 */
public class TabLayout extends LinearLayout {

    public static final class Tab {
        final TextView view;

        Tab(TextView view) {
            this.view = view;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private int selected = -1;
    private ViewPager pager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        return new Tab(view);
    }

    public void addTab(final Tab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tabs.indexOf(tab));
            }
        });
        if (selected < 0) {
            select(0);
        }
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    /**
     * A null pager throws here, where the support class accepts null to unbind. The stub also
     * never rebuilds the tabs when the adapter's pages change, which the support class does by
     * default.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        selected = -1;
        pager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Tab tab = newTab();
            tab.view.setText(adapter.getPageTitle(i));
            addTab(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        if (position == selected || position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == position);
            tabs.get(i).view.setTextColor(i == position ? Color.RED : Color.DKGRAY);
        }
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }
}

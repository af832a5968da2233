/*
 * Checks ImageTabLayout bound to a ViewPager in two cases. With three pages and page 2 as the
 * start, the indicator's first canvas shift must fall inside the third tab. With a pager of no
 * pages, binding leaves the tab row empty. A helper builds each pager, and the draw goes through a
 * Canvas that records the horizontal amount of every translate call.
 */
package com.fenridex.gjmz.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenridex.gjmz.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The tab strip bound to a pager, as the welfare page binds it, here over a plain activity. */
public class ImageTabLayoutTest extends AppTestCase {

    /**
     * Each page is a blank View added to and removed from the pager itself, so isViewFromObject
     * compares identity. Each title is built from the page's position.
     */
    private static ViewPager pager(Activity activity, int pages) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return pages;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public CharSequence getPageTitle(int position) {
                return "第" + position + "页";
            }
        });
        return pager;
    }

    @Test
    public void bindingPlacesTheIndicatorUnderTheCurrentPageAndTakesAPagerWithoutPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageTabLayout tabs = new ImageTabLayout(activity);
        activity.setContentView(tabs);
        tabs.bindViewPager(pager(activity, 3), 2);
        idle();
        // The tab row is the layout's first child, and its third child is the tab for page 2.
        View third = ((ViewGroup) tabs.getChildAt(0)).getChildAt(2);
        List<Float> moves = new ArrayList<>();
        tabs.draw(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                moves.add(dx);
            }
        });
        // Only the first recorded translate counts. Its dx must lie strictly between the third
        // tab's edges: for tabs 100 pixels wide, that is between 200 and 300.
        assertTrue(moves.get(0) > third.getLeft() && moves.get(0) < third.getRight());

        tabs = new ImageTabLayout(activity);
        // A pager whose adapter counts zero pages must bind without error and create no tabs.
        tabs.bindViewPager(pager(activity, 0), 0);
        idle();
        assertEquals(0, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
    }
}

package com.fenridex.gjmz.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.fenridex.gjmz.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The banner pager with its row of dots, as the home and welfare pages fill it from the server's pictures. */
public class PageIndicatorTest extends AppTestCase {

    @Test
    public void noPicturesLeaveNoPageAndNoDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        LinearLayout dots = new LinearLayout(activity);
        new PageIndicator(activity, pager).setImageUrls(dots, new ArrayList<String>(), true);
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, dots.getChildCount());
    }
}

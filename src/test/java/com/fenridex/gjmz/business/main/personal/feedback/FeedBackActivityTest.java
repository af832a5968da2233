/*
 * Builds the feedback screen without logging in and searches the whole window for views whose text
 * contains the contact address. Exactly one must be found, and it must be visible.
 */
package com.fenridex.gjmz.business.main.personal.feedback;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenridex.gjmz.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class FeedBackActivityTest extends AppTestCase {

    /** J154: the page tells where feedback goes. */
    @Test
    public void showsContactWay() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "service@shop-help.example", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(View.VISIBLE, found.get(0).getVisibility());
    }
}

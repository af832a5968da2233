/*
 * Checks the vertical ListDividerDecoration on a RecyclerView with one row. The list is drawn
 * through a Canvas that records every drawRect, and the first bar must be the 2-pixel strip at the
 * list's right edge, running the list's full height.
 */
package com.fenridex.gjmz.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenridex.gjmz.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The list divider the app's lists use, here on a one-row list over a plain activity. */
public class ListDividerDecorationTest extends AppTestCase {

    @Test
    public void verticalDividerLiesInTheGapKeptBesideTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The decoration is VERTICAL, 2 pixels wide and grey, so the test expects an upright bar
        // beside the row rather than a line under it.
        list.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL, 2, Color.GRAY));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(activity)) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("行");
            }

            public int getItemCount() {
                return 1;
            }
        });
        // Setting the list as content attaches it, so it gets a size before draw. Without that,
        // getWidth and getHeight would give 0.
        activity.setContentView(list);
        idle();
        List<RectF> bars = new ArrayList<>();
        list.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bars.add(new RectF(left, top, right, bottom));
            }
        });
        // For a list 480 pixels wide, the expected bar runs from 478 to 480 across and from 0 to
        // the list's height down. RectF equality compares all four edges.
        assertEquals(new RectF(list.getWidth() - 2, 0, list.getWidth(), list.getHeight()), bars.get(0));
    }
}

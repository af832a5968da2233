/*
 * Full-screen popup over a dimmed backdrop. The close icon dismisses it, and the detail button
 * opens WebCommonActivity on a fixed page while the popup stays up. A release outside rootLayout's
 * bounds also dismisses.
 */
package com.fenridex.gjmz.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

/**
 * 免费vip的dialog
 */
public class FreeVipPopup extends PopupWindow {


    private View contentView;
    private ConstraintLayout rootLayout;
    private ImageView cancelView;
    private Button detailButton;

    /**
     * The activity is final because the detail handler captures it to start the web page.
     */
    public FreeVipPopup(final Activity activity) {
        super(activity);
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.popupwindow_free_vip, null);
        rootLayout = (ConstraintLayout) contentView.findViewById(R.id.popupwindow_free_vip_cl);
        cancelView = (ImageView) contentView.findViewById(R.id.popupwindow_free_vip_iv_cancel);
        detailButton = (Button) contentView.findViewById(R.id.popupwindow_free_vip_btn_detail);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebCommonActivity.class);
                // The page address travels as the "url" extra. The popup is not dismissed, so it
                // is still showing when the user comes back.
                intent.putExtra("url", "http://www.shop.example/mall/act/20170330.html");
                activity.startActivity(intent);
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindow_animation_alpha);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));
        setOutsideTouchable(true);

        // All four edges are tested with strict comparisons, so a release exactly on an edge
        // counts as inside: with rootLayout spanning x 60 to 1020, a release at x 40 dismisses and
        // one at x 60 does not. Returning true consumes every event that reaches the backdrop.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x=(int)event.getX();
                final int y=(int)event.getY();
                if (event.getAction()==MotionEvent.ACTION_UP&&((y<rootLayout.getTop())||(y>rootLayout.getBottom())||
                        (x<rootLayout.getLeft())||(x>rootLayout.getRight()))){
                    dismiss();
                }
                return true;
            }
        });
    }




}

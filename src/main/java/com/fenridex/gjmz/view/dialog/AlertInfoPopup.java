/*
 * Full-screen popup over a dimmed backdrop offering two actions and a cancel entry. Each action
 * first notifies the optional listener and then dismisses. A touch on the backdrop above the
 * content panel also dismisses.
 */
package com.fenridex.gjmz.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenridex.gjmz.R;

public class AlertInfoPopup extends PopupWindow {

    private View contentView;
    private LinearLayout contentLayout;
    private TextView changeHeadView;
    private TextView changeInfoView;
    private TextView cancelView;
    /**
     * Optional; while it is null both actions only dismiss.
     */
    private OnAlertActionListener listener;

    public AlertInfoPopup(Context context) {
        super(context);
        // Inflated without a parent, so the root's layout params are not applied; the window size
        // is set explicitly below instead.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.popupwindow_alert_info, null);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.popupwindw_alert_info_ll_content);
        changeHeadView = (TextView) contentView.findViewById(R.id.popupwindw_alert_info_tv_change_head);
        changeInfoView = (TextView) contentView.findViewById(R.id.popupwindw_alert_info_tv_change_info);
        cancelView = (TextView) contentView.findViewById(R.id.popupwindw_alert_info_tv_cancel);

        changeHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeHead();
                }
                dismiss();
            }
        });

        changeInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeInfo();
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindow_animation_alpha);
        // Semi-transparent black fills the whole window, since it is MATCH_PARENT in both
        // directions, giving the dimmed backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));
        setOutsideTouchable(true);

        // Because the window covers the screen, backdrop taps arrive here, not as outside touches.
        // Only an ACTION_UP above contentLayout's top dismisses, whatever x is: with a top of
        // 1400, a release at y 900 dismisses and one at y 1500 does not. Returning true consumes
        // every event, which also keeps the ACTION_DOWN so the matching ACTION_UP is delivered.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && (y < contentLayout.getTop())) {
                    dismiss();
                }
                return true;
            }
        });
    }

    public void setOnAlertActionListener(OnAlertActionListener listener) {
        this.listener = listener;
    }

    public interface OnAlertActionListener {
        void onChangeHead();

        void onChangeInfo();
    }
}

/*
 * Shows a full-screen dimmed menu with two option layouts and a cancel button. Each option
 * notifies the VipRightListener if one is set and always closes the popup. Tapping above the
 * content panel also closes it.
 */
package com.fenridex.gjmz.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenridex.gjmz.R;

public class VipRightPopup extends PopupWindow {

    private View rootView;
    private LinearLayout contentLayout, housekeeperLayout, accountLayout;
    private TextView cancelButton;
    /**
     * May stay null, because both option handlers check it before calling.
     */
    private VipRightListener listener;

    public VipRightPopup(final Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popupwindow_vip_right, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.popupwindw_vip_right_ll_content);
        housekeeperLayout = (LinearLayout) rootView.findViewById(R.id.popupwindw_vip_right_ll_guanjia);
        accountLayout = (LinearLayout) rootView.findViewById(R.id.popupwindw_vip_right_ll_zhanggui);
        cancelButton = (TextView) rootView.findViewById(R.id.popupwindw_vip_right_tv_cancel);

        housekeeperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the null check the popup works as a plain menu without setListener;
                // it still closes after the tap either way.
                if (listener != null) {
                    listener.onHousekeeper();
                }
                dismiss();
            }
        });
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAccount();
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without notifying the listener.
                dismiss();
            }
        });

        this.setContentView(rootView);
        // Filling the window sends taps outside the panel to rootView's touch listener.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupWindow_animation_alpha);
        // Alpha 0x77 over black is the semi-transparent dim behind the panel.
        ColorDrawable dw = new ColorDrawable(0x77000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        //点击外部取消弹窗
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the area above the panel is tested. With its top at 1100 px, a release
                    // at y = 700 closes the popup; one lower down or beside the panel does not.
                    if (y < contentLayout.getTop()) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN is required for ACTION_UP to be delivered here.
                return true;
            }
        });
    }

    public void setListener(VipRightListener vipRightListener) {
        this.listener = vipRightListener;
    }

    public interface VipRightListener {
        void onHousekeeper();

        void onAccount();
    }
}

/*
 * Builds a full-screen dimmed popup with a panel of three action buttons and a cancel button. Each
 * action forwards to the PromotionListener given through setListener and then closes the popup.
 * The touch listener on the root view closes it when a tap is released above the panel.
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

public class PromotionPopup extends PopupWindow {

    private View rootView;
    private LinearLayout contentLayout;
    private TextView wxButton, wxFriendButton, downloadButton, cancelButton;
    /**
     * Receives the button callbacks. The action handlers call it without a null check, so
     * setListener has to run before the user can tap an action.
     */
    private PromotionListener listener;

    public PromotionPopup(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popupwindow_share_tuiguang, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.popupwindw_share_tuiguang_ll_content);
        wxButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_wx);
        wxFriendButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_wx_friend);
        downloadButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_download);
        cancelButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_cancel);

        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener is invoked while the popup is
                // still showing.
                listener.onWechatShare();
                dismiss();
            }
        });
        wxFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWechatFriendShare();
                dismiss();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDownload();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the popup and sends no callback.
                dismiss();
            }
        });

        this.setContentView(rootView);
        // Filling the whole window makes every tap outside the panel land on rootView, where the
        // touch listener below decides whether to close.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupWindow_animation_alpha);
        // Alpha 0x77 over black gives the semi-transparent dim painted around the panel.
        ColorDrawable dw = new ColorDrawable(0x77000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        //点击外部取消弹窗
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Only the release is checked, so a drag that starts above the panel and ends on
                // it does not close the popup.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the area above the panel is tested. With the panel top at 1200 px, a
                    // release at y = 800 closes the popup, while one at y = 1300 or beside the
                    // panel does not.
                    if (y < contentLayout.getTop()) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN as well is what makes the later ACTION_UP reach
                // this listener.
                return true;
            }
        });
    }

    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }

    public interface PromotionListener {
        void onWechatShare();
        void onWechatFriendShare();
        void onDownload();
    }
}

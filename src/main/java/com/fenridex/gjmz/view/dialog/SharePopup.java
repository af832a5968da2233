/*
 * Builds a full-screen dimmed share popup whose four action buttons each call one method of the
 * ShareListener set through setListener and then close it. The isSaveImage flag only changes how
 * one button looks; its click path stays the same. Cancel, or a tap released above the panel,
 * closes the popup without any callback.
 */
package com.fenridex.gjmz.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenridex.gjmz.R;

public class SharePopup extends PopupWindow {

    private View rootView;
    private LinearLayout contentLayout;
    private TextView wxButton, wxFriendButton, copyLinkButton, qqButton, cancelButton;
    /**
     * Used without a null check by every action handler, so setListener must be called before the
     * popup can be tapped.
     */
    private ShareListener listener;

    public SharePopup(final Context context, boolean isSaveImage) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popupwindow_share_shj, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.popupwindw_share_tuiguang_ll_content);
        wxButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_wx);
        wxFriendButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_wx_friend);
        qqButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_qq);
        copyLinkButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_copy_link);
        cancelButton = (TextView) rootView.findViewById(R.id.popupwindw_share_tuiguang_tv_cancel);
        // In save-image mode the copy-link button gets new text and a new top icon, but its click
        // still goes to onCopyLink. The listener has to know which mode it created the popup in.
        if (isSaveImage) {
            copyLinkButton.setText("保存图片");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.share_download);
            // setCompoundDrawables draws with the bounds already set on the drawable. They are
            // therefore sized to its minimum width and height first, or the icon would have empty
            // bounds and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // This replaces all four compound drawables. The new icon goes in the top slot and any
            // others are cleared.
            copyLinkButton.setCompoundDrawables(null, drawable, null, null);
        }

        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first and the popup is closed afterwards, the same order as
                // in every action handler here.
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
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onQqShare();
                dismiss();
            }
        });
        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCopyLink();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes and reports nothing to the listener.
                dismiss();
            }
        });

        this.setContentView(rootView);
        // Covering the whole window routes taps outside the panel to rootView's touch listener.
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
                // Only the release matters, so a press above the panel that is released on it
                // keeps the popup open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the region above the panel is tested. For a panel top of 1500 px, a
                    // release at y = 900 closes the popup; releases below that top do not.
                    if (y < contentLayout.getTop()) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN is needed for ACTION_UP to be delivered to this listener.
                return true;
            }
        });
    }

    public void setListener(ShareListener shareListener) {
        this.listener = shareListener;
    }

    public interface ShareListener {
        void onWechatShare();
        void onWechatFriendShare();
        void onQqShare();
        void onCopyLink();
    }
}

/*
 * Full-screen popup over a dimmed backdrop showing the stored user's avatar and nickname with an
 * open button. Open notifies the optional listener and dismisses. The close icon and any release
 * outside rootLayout's bounds also dismiss, so only the open button reaches the listener.
 */
package com.fenridex.gjmz.view.dialog;

import android.content.Context;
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
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.CircularImage;

public class RedPacketPopup extends PopupWindow {

    private View contentView;
    private ConstraintLayout rootLayout;
    private ImageView cancelView;
    private CircularImage headView;
    private TextView nameView;
    private Button openButton;

    /**
     * Optional; when null the open button only dismisses.
     */
    private OnOpenListener listener;

    public RedPacketPopup(Context context) {
        super(context);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.popupwindow_red_packet, null);
        rootLayout = (ConstraintLayout) contentView.findViewById(R.id.popupwindow_red_packet_cl);
        cancelView = (ImageView) contentView.findViewById(R.id.popupwindow_red_packet_iv_cancel);
        headView = (CircularImage) contentView.findViewById(R.id.popupwindow_red_packet_iv_header);
        nameView = (TextView) contentView.findViewById(R.id.popupwindow_red_packet_tv_name);
        openButton = (Button) contentView.findViewById(R.id.popupwindow_red_packet_btn_open);

        // User info is read once here, so a later change shows only in a popup built afterwards.
        UserInfo userInfo = UserManager.getInstance(context).loadUserInfo();
        // The default_head image stands in while the avatar loads.
        ImageLoader.loadImageWithPlaceholder(context, userInfo.getHeadPic(), R.mipmap.default_head, headView);
        nameView.setText(userInfo.getNickName());

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so its callback sees the popup still showing.
                if (listener != null) {
                    listener.onOpen();
                }
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindow_animation_alpha);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));
        setOutsideTouchable(true);

        // Strict comparisons keep a release exactly on an edge inside: with rootLayout from y 300
        // to 1500, a release at y 1600 dismisses. Returning true consumes every touch that reaches
        // the backdrop.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && ((y < rootLayout.getTop()) || (y > rootLayout.getBottom()) ||
                        (x < rootLayout.getLeft()) || (x > rootLayout.getRight()))) {
                    dismiss();
                }
                return true;
            }
        });

    }


    /**
     * onOpen fires only from the open button, never from the close icon or a backdrop tap.
     */
    public interface OnOpenListener {
        void onOpen();
    }



    /**
     * Can be set any time before the tap, since the click handler reads the field when it runs; a
     * second call replaces the first.
     */
    public void setOpenListener(OnOpenListener listener) {
        this.listener = listener;
    }


}

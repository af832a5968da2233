/*
 * Shows a full-screen dimmed update prompt with the new version in the title and the update notes
 * as its body. The showCancel flag selects between an optional prompt, closable by the icon or an
 * outside tap, and a forced one where both are disabled. The update button sets updateClicked and
 * calls onUpdate without closing. The dismiss listener reports onDismissWithoutUpdate only for a
 * forced prompt closed before any update tap.
 */
package com.fenridex.gjmz.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenridex.gjmz.R;

public class VersionPopup extends PopupWindow {

    private View rootView;
    private RelativeLayout contentLayout;
    private ImageView cancelIcon;
    private TextView titleText, contentText;
    private Button updateButton;
    /**
     * Set by the update button and read when the popup is dismissed. It is never reset, so one tap
     * counts for the rest of this popup's life.
     */
    private boolean updateClicked = false;
    private VersionListener listener;

    public VersionPopup(Context context, final boolean showCancel, String newVersion, String updateContent) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popupwindow_version, null);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.version_rl_content);
        cancelIcon = (ImageView) rootView.findViewById(R.id.version_iv_cancel);
        titleText = (TextView) rootView.findViewById(R.id.version_tv_title);
        contentText = (TextView) rootView.findViewById(R.id.version_tv_content);
        updateButton = (Button) rootView.findViewById(R.id.version_btn_update);

        titleText.setText("发现新版本v" + newVersion);
        contentText.setText(updateContent);
        // A forced prompt hides the close icon, and the outside-tap check below also refuses to
        // close it.
        if (!showCancel) {
            cancelIcon.setVisibility(View.GONE);
        }

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before onUpdate. If the listener dismisses the popup inside
                // onUpdate, the dismiss listener already sees the tap and stays silent.
                updateClicked = true;
                // Called without a null check, like the dismiss callback, so setListener must run
                // before the popup is shown.
                listener.onUpdate();
            }
        });

        // Runs on every dismissal. The callback fires only when showCancel is false and
        // updateClicked is still false.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!showCancel && !updateClicked) {
                    listener.onDismissWithoutUpdate();
                }
            }
        });

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindow_animation_alpha);
        ColorDrawable dw = new ColorDrawable(0x77000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);

        //点击外部取消弹窗
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release beyond the content on any of its four sides counts as an outside
                    // tap.
                    if (y < contentLayout.getTop() || y > contentLayout.getBottom() ||
                            x < contentLayout.getLeft() || x > contentLayout.getRight()) {
                        // Outside taps close only an optional prompt; a forced one ignores them.
                        if (showCancel) {
                            dismiss();
                        }
                    }
                }
                // Consuming ACTION_DOWN lets the matching ACTION_UP reach this listener.
                return true;
            }
        });
    }

    public void setListener(VersionListener listener) {
        this.listener = listener;
    }

    public interface VersionListener {
        void onUpdate();

        void onDismissWithoutUpdate();
    }
}

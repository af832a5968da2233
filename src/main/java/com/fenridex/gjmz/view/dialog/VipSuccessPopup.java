/*
 * Shows a full-screen dimmed notice whose type label and colour depend on the stored user's VIP
 * grade. It has no buttons or listener; a tap released outside the content on any side closes it.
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
import com.fenridex.gjmz.util.UserManager;

public class VipSuccessPopup extends PopupWindow {

    private View rootView;
    private LinearLayout contentLayout;
    private TextView typeText;

    public VipSuccessPopup(final Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popupwindow_vip_success, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.popupwindw_vip_success_ll_content);
        typeText = (TextView) rootView.findViewById(R.id.popupwindw_vip_success_tv_type);

        // The grade is read once at construction, so a later grade change does not alter a popup
        // that is already built.
        int grade = UserManager.getInstance(context).loadUserInfo().getVipGrade();
        // Grades 1 and 4 share the first label in blue, and grade 2 gets the second label in
        // yellow. Any other grade keeps the text and colour from the layout.
        if (grade == 1 || grade == 4) {
            typeText.setText("管家");
            typeText.setTextColor(context.getResources().getColor(R.color.blue));
        } else if (grade == 2) {
            typeText.setText("掌柜");
            typeText.setTextColor(context.getResources().getColor(R.color.yellow));
        }

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupWindow_animation_alpha);
        ColorDrawable dw = new ColorDrawable(0x77000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        //点击外部取消弹窗
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With no buttons, this outside-tap check is the only close path in this code;
                    // any of the four sides counts.
                    if (y < contentLayout.getTop() || y > contentLayout.getBottom()
                            || x < contentLayout.getLeft() || x > contentLayout.getRight()) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN is what lets the ACTION_UP arrive here.
                return true;
            }
        });
    }
}

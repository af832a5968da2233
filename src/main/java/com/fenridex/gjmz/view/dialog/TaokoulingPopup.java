/*
 * Shows a full-screen dimmed card for one Goods item with its logo, name, and a highlighted
 * maximum commission amount adjusted by the user's VIP grade. The enter button runs jumpToGoods,
 * which checks the app login first and then the AlibcLogin session. Only when both are present
 * does it submit feedback, open WebCommonActivity on the coupon or detail URL, and close the
 * popup. A missing login leads to a login screen instead and leaves the popup open.
 */
package com.fenridex.gjmz.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.UserManager;

public class TaokoulingPopup extends PopupWindow {

    private View rootView;
    private CardView cardView;
    private ImageView cancelIcon, goodsImage;
    private TextView titleText, moneyText;
    private Button enterButton;

    /**
     * An Activity rather than a plain Context is required because jumpToGoods calls
     * overridePendingTransition on it.
     */
    public TaokoulingPopup(final Activity mContext, final Goods goods) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popupwindow_taokouling, null);
        cardView = (CardView) rootView.findViewById(R.id.taokouling_cv);
        cancelIcon = (ImageView) rootView.findViewById(R.id.taokouling_iv_cancel);
        goodsImage = (ImageView) rootView.findViewById(R.id.taokouling_iv_pic);
        titleText = (TextView) rootView.findViewById(R.id.taokouling_tv_title);
        moneyText = (TextView) rootView.findViewById(R.id.taokouling_tv_money);
        enterButton = (Button) rootView.findViewById(R.id.taokouling_btn_enter);

        ImageLoader.loadImageNoPlaceholder(mContext, goods.getLogo(), goodsImage);
        titleText.setText(goods.getName());
        // The amount is rounded with two places first, then multiplied by 10 for any nonzero VIP
        // grade and rounded again, which drops the product's floating noise (1.18 * 10 is
        // 11.799999999999999). For example, a rounded 0.5 shows as 5.0 to a VIP and 0.5 otherwise.
        double money = MoneyUtil.round(goods.getRadio(), 2);
        // A grade of 0 is the only non-VIP case here; any other value gets the tenfold amount.
        if (UserManager.getInstance(mContext).loadUserInfo().getVipGrade() != 0) {
            money = MoneyUtil.round(money * 10, 2);
        }
        SpannableString str = new SpannableString("最高可返佣" + money + "元");
        // Index 5 is where the amount starts, right after the five-character prefix, and it ends
        // before the one-character suffix.
        str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 5, str.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(str);

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter button does not close the popup itself. jumpToGoods closes it only
                // after a goods page has actually been started.
                jumpToGoods(mContext, goods);
            }
        });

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
                    // Unlike the share popups, a release beyond the card on any of its four sides
                    // closes this one. For example, with the card spanning x 60 to 1020, a release
                    // at x = 30 closes it even at the card's height.
                    if (y < cardView.getTop() || y > cardView.getBottom() ||
                            x < cardView.getLeft() || x > cardView.getRight()) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN is what lets this listener see the ACTION_UP.
                return true;
            }
        });
    }

    /**
     * Three outcomes are possible. With no app login it opens the login screen. With an app login
     * but no AlibcLogin session it shows that login first. With both it opens the goods page and
     * closes the popup.
     */
    private void jumpToGoods(final Activity mContext, final Goods goods) {
        if (UserManager.getInstance(mContext).isLoggedIn()) {
            if (AlibcLogin.getInstance().isLogin()) {
                // Feedback with the goods id is submitted each time a page is opened, before the
                // activity starts.
                UserManager.getInstance(mContext).submitFeedback(goods.getId());
                // Coupon goods open their coupon URL unchanged. Other goods open the detail URL
                // with the VIP grade appended, so grade 2 yields the detail URL followed by &vg=2.
                if(goods.isCoupon()){
                    Intent intent = new Intent(mContext, WebCommonActivity.class);
                    intent.putExtra("url", goods.getCpUrl());
                    intent.putExtra("share", true);
                    intent.putExtra("goods_name", goods.getName());
                    // The URL, a share flag of true and the goods name are passed under the keys
                    // url, share and goods_name.
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, WebCommonActivity.class);
                    intent.putExtra("url", goods.getDetail()+"&vg="+ UserManager.getInstance(mContext).loadUserInfo().getVipGrade());
                    intent.putExtra("share", true);
                    intent.putExtra("goods_name", goods.getName());
                    mContext.startActivity(intent);
                }
                dismiss();
            } else {
                // The popup stays open while this login runs, and it is closed only in the success
                // callback.
                AlibcLogin.getInstance().showLogin(mContext, new AlibcLoginCallback() {
                    @Override
                    public void onFailure(int i, String msg) {
                        // On failure only a toast appears; the popup stays open so the button can
                        // be tapped again.
                        Toast.makeText(mContext, "淘宝授权失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess() {
                        Toast.makeText(mContext, "淘宝授权成功", Toast.LENGTH_LONG).show();
                        // Repeats the feedback and page choice of the logged-in branch above, so a
                        // change to one branch has to be made in the other as well.
                        UserManager.getInstance(mContext).submitFeedback(goods.getId());
                        if (goods.isCoupon()) {
                            Intent intent = new Intent(mContext, WebCommonActivity.class);
                            intent.putExtra("url", goods.getCpUrl());
                            intent.putExtra("share", true);
                            intent.putExtra("goods_name", goods.getName());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, WebCommonActivity.class);
                            intent.putExtra("url", goods.getDetail() + "&vg=" + UserManager.getInstance(mContext).loadUserInfo().getVipGrade());
                            intent.putExtra("share", true);
                            intent.putExtra("goods_name", goods.getName());
                            mContext.startActivity(intent);
                        }
                        dismiss();
                    }
                });
            }
        } else {
            // The popup stays showing, and nothing here resumes after login; the enter button must
            // be tapped again.
            mContext.startActivity(new Intent(mContext, LoginTransitionActivity.class));
            // overridePendingTransition applies to the startActivity call just before it, so it
            // must stay directly after that call. The 0 gives the outgoing screen no exit
            // animation.
            mContext.overridePendingTransition(R.anim.anim_slide_up, 0);
        }
    }
}

/*
 * Dialog for confirming or changing the user's superior, identified by phone number. It opens in
 * the info view with the current superior from its arguments and a five-second auto-cancel.
 * Change-superior swaps to a phone search view, where a lookup goes to the host through
 * onCheckPhone; showSuperior and showTelError are the public calls that update the view with the
 * result. Every outcome goes to the OnBindListener, which is called without null checks, so
 * setListener must run before the dialog shows.
 */
package com.fenridex.gjmz.view.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.HashMap;

/**
 * desc:绑定上级dialog
 */

public class BindSuperiorFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout superiorInfoLayout;
    private ImageView superiorHead;
    private TextView superiorName;
    private TextView superiorTel;
    private TextView changeSuperiorView;
    private LinearLayout querySuperiorLayout;
    private EditText telInput;
    private TextView checkPhoneView;
    private Button cancelButton;
    private Button confirmButton;

    //当前上级手机号
    private String superiorPhone;
    private OnBindListener listener;
    private CountDownTimer countDownTimer;

    /**
     * Copies the three map entries into the fragment arguments, which the framework keeps when it
     * recreates the fragment. A missing key is stored as null.
     */
    public static BindSuperiorFragment newInstance(HashMap<String,String> superiorMap) {
        BindSuperiorFragment fragment = new BindSuperiorFragment();
        Bundle args = new Bundle();
        args.putString("phone",superiorMap.get("phone"));
        args.putString("nickName",superiorMap.get("nickName"));
        args.putString("headPic",superiorMap.get("headPic"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_gray));
        View view = inflater.inflate(R.layout.popupwindow_bind_superior, container);
        superiorInfoLayout = (LinearLayout) view.findViewById(R.id.pop_bs_ll_superior_info);
        superiorHead = (ImageView) view.findViewById(R.id.pop_bs_iv_superior_head);
        superiorName = (TextView) view.findViewById(R.id.pop_bs_tv_superior_name);
        superiorTel = (TextView) view.findViewById(R.id.pop_bs_tv_superior_tel);
        changeSuperiorView = (TextView) view.findViewById(R.id.pop_bs_tv_change_superior);
        querySuperiorLayout = (LinearLayout) view.findViewById(R.id.pop_bs_ll_query_superior);
        telInput = (EditText) view.findViewById(R.id.pop_bs_et_tel);
        checkPhoneView = (TextView) view.findViewById(R.id.pop_bs_tv_check_phone);
        cancelButton = (Button) view.findViewById(R.id.pop_bs_btn_cancel);
        confirmButton = (Button) view.findViewById(R.id.pop_bs_btn_confirm);

        // Five-second auto-cancel that ticks each second; for example, 4999 ms left shows 取消(4).
        // When it ends, the bind is cancelled and the dialog closes, so the listener must be set
        // before then. It may end while the app is in the background, after the state was saved,
        // so the dialog closes allowing state loss. It stops when the dialog's view is destroyed.
        countDownTimer=new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                cancelButton.setText("取消("+millisUntilFinished/1000+")");
            }

            @Override
            public void onFinish() {
                cancelButton.setText("取消");
                listener.onCancel();
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();

        // The map is rebuilt from the arguments rather than kept as a field, so a recreated
        // fragment shows the same superior.
        HashMap<String,String> superiorMap=new HashMap<String,String>();
        superiorMap.put("phone",getArguments().getString("phone"));
        superiorMap.put("nickName",getArguments().getString("nickName"));
        superiorMap.put("headPic",getArguments().getString("headPic"));
        // This phone is the reference for the confirm branch; showSuperior does not change it.
        setSuperiorPhone(getArguments().getString("phone"));
        showSuperior(superiorMap);

        telInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check link is styled and made clickable only while the input is a phone
                // number per CommonUtils.isPhoneNumber. Any other text, empty included, greys it
                // out.
                if (CommonUtils.isPhoneNumber(s.toString())) {
                    checkPhoneView.setClickable(true);
                    checkPhoneView.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    checkPhoneView.setClickable(false);
                    checkPhoneView.setTextColor(getResources().getColor(R.color.blue_light2));
                }
            }
        });

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        changeSuperiorView.setOnClickListener(this);
        checkPhoneView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closed in any way, by a button, the back key or a tap outside: the auto-cancel must not
        // fire later.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    public void setListener(OnBindListener listener) {
        this.listener = listener;
    }

    public void setSuperiorPhone(String superiorPhone){
        this.superiorPhone=superiorPhone;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pop_bs_tv_check_phone:
                // Empty input gets a toast instead of a lookup; other text goes to the listener
                // unchanged.
                if (telInput.getText().toString().equals("")) {
                    CommonUtils.showToast(getActivity(), "请输入对方手机号");
                } else {
                    listener.onCheckPhone(telInput.getText().toString());
                }
                break;
            case R.id.pop_bs_tv_change_superior:
                // Stops the auto-cancel so the user has time to type, restores the plain label,
                // swaps to the search view and greys out confirm until showSuperior enables it
                // again.
                countDownTimer.cancel();
                cancelButton.setText("取消");
                superiorInfoLayout.setVisibility(View.GONE);
                querySuperiorLayout.setVisibility(View.VISIBLE);
                confirmButton.setClickable(false);
                confirmButton.setTextColor(getResources().getColor(R.color.blue_light2));
                break;
            // Empty input also counts as no change. With the input empty, as in the info view
            // before anything is typed, confirm cancels and closes. A different number goes to
            // onConfirm, and this branch leaves the dialog open.
            case R.id.pop_bs_btn_confirm:
                //上级手机号和输入框里手机号相同，就不更改
                if (superiorPhone.equals(telInput.getText().toString()) || telInput.getText().toString().equals("")) {
                    countDownTimer.cancel();
                    listener.onCancel();
                    dismiss();
                } else {
                    listener.onConfirm(telInput.getText().toString());
                }
                break;
            case R.id.pop_bs_btn_cancel:
                countDownTimer.cancel();
                listener.onCancel();
                dismiss();
                break;
        }
    }

    /**
     * 显示用户信息
     */
    public void showSuperior(HashMap<String,String> superiorMap) {
        // Returns the dialog to the info view and enables confirm, and the avatar loads with
        // default_head as placeholder. It works only after onCreateView has bound the views.
        superiorInfoLayout.setVisibility(View.VISIBLE);
        querySuperiorLayout.setVisibility(View.GONE);
        confirmButton.setClickable(true);
        confirmButton.setTextColor(getResources().getColor(R.color.blue));
        ImageLoader.loadImageWithPlaceholder(getActivity(), superiorMap.get("headPic"), R.mipmap.default_head, superiorHead);
        superiorTel.setText(superiorMap.get("phone"));
        superiorName.setText(superiorMap.get("nickName"));
    }

    /**
     * 查找的手机号码对应用户不存在时，显示错误信息
     */
    public void showTelError() {
        // Marks the search input with the not-found message.
        telInput.setError("你搜索的推荐人不存在，请重新确认");
    }

    /**
     * onCancel comes from three places: the cancel button, a confirm with an unchanged or empty
     * number, and the countdown's end. Closing by the back key or a tap outside calls none of
     * these.
     */
    public interface OnBindListener {
        void onConfirm(String superiorPhone);

        void onCheckPhone(String superiorPhone);

        void onCancel();
    }

}

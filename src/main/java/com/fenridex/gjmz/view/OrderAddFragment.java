/*
 * Dialog fragment where the user pastes an order id by hand. It shows an instruction text with
 * highlighted phrases and, on confirm, passes the typed text to the listener set through
 * setOrderListener. The confirm handler calls the listener unguarded, so it must be set before the
 * dialog is shown; confirming leaves the dialog open.
 */
package com.fenridex.gjmz.view;

import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;

/**
 * 手动添加订单的dialog
 */
public class OrderAddFragment extends DialogFragment {

    private OnOrderSubmitListener listener;

    public interface OnOrderSubmitListener {
        void submitOrder(String orderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requesting no title has to happen before the dialog's content is set, which is why it
        // comes first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.popupwindow_order_add, container);
        ConstraintLayout rootLayout = (ConstraintLayout) view.findViewById(R.id.dialog_order_add_cl);
        ImageView cancelView = (ImageView) view.findViewById(R.id.dialog_order_add_iv_cancel);
        TextView infoView = (TextView) view.findViewById(R.id.dialog_order_add_tv_info);
        final EditText idEdit = (EditText) view.findViewById(R.id.dialog_order_add_et_id);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_order_add_btn_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The two-argument Html.fromHtml exists only from API 24; older devices use the
        // one-argument form with the same markup, so the font tags become colored spans on both.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            String text="点击“<font color='#FF9F00'>个人中心-我的淘宝</font>”，登录你的淘宝账户，找到通过好物助手下的订单," +
                    "<font color='#FF9F00'>复制订单号</font>，并在此处<font color='#FF9F00'>粘贴</font>订单号即可获得返佣。";
            infoView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        }else{
            String text="点击“<font color='#FF9F00'>个人中心-我的淘宝</font>”，登录你的淘宝账户，找到通过好物助手下的订单," +
                    "<font color='#FF9F00'>复制订单号</font>，并在此处<font color='#FF9F00'>粘贴</font>订单号即可获得返佣。";
            infoView.setText(Html.fromHtml(text));
        }


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, empty included. The field is then cleared so
                // another id can be entered without reopening.
                listener.submitOrder(idEdit.getText().toString());
                idEdit.setText("");
            }
        });

        return view;
    }

    public void setOrderListener(OnOrderSubmitListener listener) {
        this.listener = listener;
    }
}

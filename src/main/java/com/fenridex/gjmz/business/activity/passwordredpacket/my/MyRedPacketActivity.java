/*
 * Shows the signed-in user's password red packets as a list under a summary of how many there are
 * and their summed amount. onCreate builds the views, then creates the presenter and asks it to
 * load; the presenter answers through showRedPackets, showEmpty or one of the error methods, and
 * onDestroy detaches it so pending requests are dropped. Tapping a row opens SharePrpActivity with
 * that packet's command in the "password" extra.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.PswRedPacket;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.activity.passwordredpacket.SharePrpActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.CircularImage;
import com.fenridex.gjmz.view.ListDividerDecoration;
import com.fenridex.gjmz.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketActivity extends BaseActivity implements MyRedPacketContract.MyRedPacketView {
    private CircularImage headImage;
    private TextView receiveCountText;
    private TextView moneyText;
    private RecyclerView recyclerView;
    private ImageView backIcon;
    private LoadingDialog loadingDialog;

    private MyRedPacketPresenterImpl presenter;
    private MyRedPacketAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with the red theme.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_password_red_packet_mine);
        initToolbar();
        initView();
        // The presenter is built only after initView, because loadData calls showLoading right
        // away and that needs loadingDialog to exist.
        presenter = new MyRedPacketPresenterImpl(this, this);
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's request so no callback reaches these views after the activity
        // is destroyed.
        presenter.detach();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView() {
        backIcon = (ImageView) findViewById(R.id.my_prp_toolbar_iv_left);
        headImage = (CircularImage) findViewById(R.id.my_prp_iv_head);
        receiveCountText = (TextView) findViewById(R.id.my_prp_tv_receive_count);
        moneyText = (TextView) findViewById(R.id.my_prp_tv_money);
        recyclerView = (RecyclerView) findViewById(R.id.my_prp_rcv);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageLoader.loadImageWithPlaceholder(this, UserManager.getInstance(this).loadUserInfo().getHeadPic(), R.mipmap.default_head, headImage);

        loadingDialog = new LoadingDialog(this, "正在加载...");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color.app_divider)));
        adapter = new MyRedPacketAdapter(this);
        // Inside the callback the parameter named adapter hides the field, so the field is reached
        // through MyRedPacketActivity.this; position indexes the adapter's current data.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyRedPacketActivity.this, SharePrpActivity.class);
                intent.putExtra("password", MyRedPacketActivity.this.adapter.getData().get(position).getCommand());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics: onPageStart here pairs with onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("我的口令红包");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的口令红包");
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showRedPackets(List<PswRedPacket> redPackets) {
        // The list goes to the adapter and the amounts are summed for the summary, e.g. amounts
        // 1.5 and 2.25 give a count of 2 and a sum of 3.75.
        adapter.setNewData(redPackets);
        double sum = 0;
        for (PswRedPacket redPacket : redPackets) {
            sum += redPacket.getAmount();
        }
        showSummary(redPackets.size(), sum);
    }

    @Override
    public void showEmpty() {
        // An empty list replaces any old rows, loadMoreEnd marks that nothing more will load, and
        // the summary drops to zero.
        adapter.setNewData(new ArrayList<PswRedPacket>());
        adapter.loadMoreEnd();
        showSummary(0, 0);
    }

    private void showSummary(int messageCount, double money) {
        // The count is tinted red: "收到" takes two characters, so for 12 packets the span runs from
        // 2 to 4 and covers exactly "12".
        SpannableString messageCountItem = new SpannableString("收到" + messageCount + "个红包，共");
        messageCountItem.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 2, 2 + String.valueOf(messageCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        receiveCountText.setText(messageCountItem);
        // The sum is rounded to two places and formatted before " 元" is appended, so the last
        // character is always 元; it alone gets a 14dp size and the black color.
        SpannableString moneyItem = new SpannableString(MoneyUtil.formatMoney(MoneyUtil.round(money, 2)) + " 元");
        moneyItem.setSpan(new AbsoluteSizeSpan(14, true), moneyItem.length() - 1, moneyItem.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyItem.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), moneyItem.length() - 1, moneyItem.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyText.setText(moneyItem);
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showError(String message) {
        // An empty server message falls back to the generic service-error string.
        CommonUtils.showToast(this, message.equals("") ? getResources().getString(R.string.http_service_error) : message);
    }

    @Override
    public void showLoading(boolean loading) {
        loadingDialog.setLoadingVisible(loading);
    }
}

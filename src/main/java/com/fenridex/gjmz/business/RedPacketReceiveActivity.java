/*
 * Shows a received red-packet amount with the stored user's avatar and nickname. onCreate inflates
 * the layout and then calls initData, which binds the views, makes the cancel text close the
 * screen, and fills the views from UserManager and the EXTRA_MONEY intent extra. Page analytics
 * start in onResume and end in onPause.
 */
package com.fenridex.gjmz.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.CircularImage;

public class RedPacketReceiveActivity extends BaseActivity {
	public final static String EXTRA_MONEY = "money";
	private TextView cancelText;
	private CircularImage headImage;
	private TextView nameText, moneyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet_receive);
		// This must follow setContentView, since initData looks up views in that layout.
		initData();
	}

	/**
	 * Left empty; view binding happens in initData instead.
	 */
	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		cancelText = (TextView) findViewById(R.id.red_packet_tv_cancel);
		headImage = (CircularImage) findViewById(R.id.red_packet_iv_header);
		nameText = (TextView) findViewById(R.id.red_packet_tv_name);
		moneyText = (TextView) findViewById(R.id.red_packet_tv_money);
		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		UserInfo info = UserManager.getInstance(this).loadUserInfo();
		ImageLoader.loadImageWithPlaceholder(this, info.getHeadPic(), 
				Integer.valueOf(R.mipmap.default_head), headImage);
		nameText.setText(info.getNickName());
		// A missing extra falls back to 0f, and the float is shown in its plain string form, so
		// 12.5f shows as 12.5 and 0f as 0.0.
		moneyText.setText(getIntent().getFloatExtra(EXTRA_MONEY, 0f) + "");
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("");
	}
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd("");
	}
}

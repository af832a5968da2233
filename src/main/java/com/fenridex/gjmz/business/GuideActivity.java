/*
 * Shows a four-page swipeable image guide before the main screen. initViews builds one full-size
 * ImageView per drawable, hands the list to ImagePagerAdapter, and wires the page listener and
 * both buttons. Skip, visible only on the first page, and Enter on the last page both store the
 * installed version code in the device preferences and then open MainActivity. SplashActivity
 * compares that stored value with the installed version to decide whether to show this guide
 * again.
 */
package com.fenridex.gjmz.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.view.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private int[] guideImages;
	private Button skipButton, enterButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(R.style.AppThemeBlack);
		setContentView(R.layout.activity_guide);
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		skipButton = (Button) findViewById(R.id.guide_btn_skip);
		enterButton = (Button) findViewById(R.id.guide_btn_enter);
		guideImages = new int[] { R.mipmap.guide_1, R.mipmap.guide_2,
				R.mipmap.guide_3, R.mipmap.guide_4 };
		List<ImageView> mList = new ArrayList<ImageView>();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView img = new ImageView(this);
			// FIT_XY stretches each image to fill the whole page, ignoring its aspect ratio.
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(guideImages[i]);
			mList.add(img);
		}

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(mList);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		enterButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		switch (v.getId()) {
		case R.id.guide_btn_skip:
			// Storing the current version code marks the guide as seen for this version, so the
			// splash screen goes straight to the main screen next time.
			new PreferenceHelper(this, PreferenceHelper.DEVICE_KEY).putInt(
					PreferenceHelper.ConfigKeys.getVersionCode(),
					CommonUtils.getVersionCode(this));
			startActivity(intent);
			// finish removes the guide from the back stack, so Back from MainActivity does not
			// return here.
			finish();
			break;
		case R.id.guide_btn_enter:
			// Index 3 is the last of the four guide pages; on pages 0 to 2 Enter only advances one
			// page instead of leaving.
			if (viewPager.getCurrentItem() == 3) {
				new PreferenceHelper(this, PreferenceHelper.DEVICE_KEY).putInt(
						PreferenceHelper.ConfigKeys.getVersionCode(),
						CommonUtils.getVersionCode(this));
				startActivity(intent);
				finish();
				break;
			} else {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		default:
			break;
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		private int currentPosition = 0;

		@Override
		public void onPageScrollStateChanged(int value) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// The skip button is only shown on the first page
			if (position == 0) {
				skipButton.setVisibility(View.VISIBLE);
			} else {
				skipButton.setVisibility(View.GONE);
			}
		}
	}
}

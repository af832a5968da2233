/*
 * Launch screen that starts a login refresh and a push-token report. After one second it opens
 * either GuideActivity or MainActivity and closes itself.
 */
package com.fenridex.gjmz.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.UserManager;

public class SplashActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		UserManager.getInstance(this).refreshLogin(null);
		UserManager.getInstance(this).reportPushToken();
		navigateToNext();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	// Shows the guide when the stored version is older than the installed one
	private void navigateToNext() {
		// The Handler is created on the UI thread, so the runnable runs there after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A missing stored value reads as 0, so a first install with any positive version
				// code goes to the guide.
				if (new PreferenceHelper(SplashActivity.this, PreferenceHelper.DEVICE_KEY)
						.getInt(PreferenceHelper.ConfigKeys.getVersionCode(), 0) < CommonUtils
						.getVersionCode(SplashActivity.this)) {
					Intent in = new Intent(SplashActivity.this,
							GuideActivity.class);
					startActivity(in);
				} else {
					Intent in = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(in);
				}
				finish();
			}

		}, 1000L);
	}
}

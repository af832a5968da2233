/*
 * Shows a red packet command received in the Intent extra "password" and lets the user pass it on.
 * The share button opens a SharePopup whose callbacks either send the command as text to WeChat,
 * WeChat Moments or QQ through ShareHelper, or copy it to the clipboard.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.ShareHelper;
import com.fenridex.gjmz.view.dialog.SharePopup;

/**
 * 分享口令红包的口令
 */
public class SharePrpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and used by the displayed text, every share and the clipboard copy.
     */
    private String password;
    private Button shareButton;
    /**
     * Built lazily on the first tap of the share button and reused on later taps, so the listener
     * is attached only once.
     */
    private SharePopup shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_share_prp);
        // Must be read before initView, which puts it into the text view.
        password = getIntent().getStringExtra("password");
        initView();
    }

    @Override
    protected void initView() {
        ImageView backIcon = (ImageView) findViewById(R.id.share_prp_toolbar_iv_left);
        TextView passwordText = (TextView) findViewById(R.id.share_prp_tv_password);
        shareButton = (Button) findViewById(R.id.share_prp_btn_share);
        passwordText.setText(password);
        backIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_prp_toolbar_iv_left:
                finish();
                break;
            case R.id.share_prp_btn_share:
                if (shareDialog == null) {
                    shareDialog = new SharePopup(this, false);
                    shareDialog.setListener(new SharePopup.ShareListener() {
                        @Override
                        public void onWechatShare() {
                            share(SHARE_MEDIA.WEIXIN);
                        }

                        @Override
                        public void onWechatFriendShare() {
                            share(SHARE_MEDIA.WEIXIN_CIRCLE);
                        }

                        @Override
                        public void onQqShare() {
                            share(SHARE_MEDIA.QQ);
                        }

                        @Override
                        public void onCopyLink() {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // The label "text" is only the clip's description; the copied content
                            // is the command alone.
                            clipboard.setPrimaryClip(ClipData.newPlainText("text", password));
                            CommonUtils.showToast(SharePrpActivity.this, "口令已复制");
                        }
                    });
                }
                // Centered in the window; shareButton serves as the anchor view that supplies the
                // window for the popup.
                shareDialog.showAtLocation(shareButton, Gravity.CENTER, 0, 0);
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // All three platform callbacks funnel here, so each share sends the same command with the
        // same label 口令红包.
        ShareHelper.getInstance().shareText(this, "", "口令红包", password, platform);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same tag as onPause so analytics can pair page start and end.
        MobclickAgent.onPageStart("分享口令红包");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分享口令红包");
    }
}

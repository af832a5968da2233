package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's share builder. It keeps the platform, text, media and listener it is
 * given; {@link #share()} logs the share and tells the listener onStart, then onResult for that platform,
 * as a share that went through. No other app is opened.
 */
public class ShareAction {

    private SHARE_MEDIA platform;
    private String text;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Log.i("umeng", "share to " + platform + ": " + text + (media != null ? " (with image)" : ""));
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}

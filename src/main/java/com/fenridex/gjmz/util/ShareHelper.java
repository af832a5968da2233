package com.fenridex.gjmz.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a page (its url, title and description) to a platform through the share SDK.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /** The shared text is the title, the text and the url, each on its own line; empty ones are left out. */
    public void shareText(Activity activity, String url, String title, String text, SHARE_MEDIA platform) {
        StringBuilder content = new StringBuilder();
        for (String part : new String[]{title, text, url}) {
            if (part != null && !part.equals("")) {
                content.append(content.length() > 0 ? "\n" : "").append(part);
            }
        }
        new ShareAction(activity).setPlatform(platform).withText(content.toString()).share();
    }
}

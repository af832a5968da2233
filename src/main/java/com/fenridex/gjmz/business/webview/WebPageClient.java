package com.fenridex.gjmz.business.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {

    /**
     * Called on every page start without a null check, so a listener is required.
     */
    PageStartListener listener;
    Context context;

    public WebPageClient(Context context, PageStartListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        listener.onPageStart(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // 证书校验失败时不继续加载
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url;
        // From API 21 the request's URL is read; below that the request's own string form is used.
        if (Build.VERSION.SDK_INT >= 21) {
            url = request.getUrl().toString();
        } else {
            url = request.toString();
        }
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else if (!(url.startsWith("") || url.startsWith("tmall://"))) {
            // startActivity throws when no app handles the scheme; the error is logged and the
            // link does nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets startActivity work when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true stops the WebView loading the request itself; http links are loaded
        // explicitly above.
        return true;
    }

    interface PageStartListener {
        void onPageStart(WebView view, String url, Bitmap bitmap);
    }


}

/*
 * Tests the in-app browser screen under Robolectric. It covers cookies and the title for a
 * logged-in user, the progress bar, link handling, refusing a page with a certificate error, back
 * navigation, the rebate banner on detail pages, sharing from goods and article pages, liking and
 * collecting articles, and a collect after an expired session. No page is ever rendered; tests
 * call the screen's WebViewClient and WebChromeClient callbacks through the WebView shadow to play
 * page events. open stores the activity and WebView in fields, and opening again replaces both,
 * which lets tests compare a screen before and after login. Shares are seen through the last log
 * entry under one tag, and popups through the app shadow's latest popup window.
 */
package com.fenridex.gjmz.business.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.personal.collect.CollectActivity;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSslErrorHandler;

import java.util.List;
import java.util.Map;

public class WebCommonActivityTest extends AppTestCase {
    /**
     * Fixed addresses that tests compare against the loaded url and the shared text.
     */
    private static final String GOODS = "http://www.shop.example/mall/goods.html?itemId=5610101";
    private static final String ARTICLE = "http://www.shop.example/mall/article1.html?id=202";

    private WebCommonActivity activity;
    private WebView web;

    /**
     * setClass forces the target, so callers only supply extras. There is no idle() here; callers
     * idle where they need to.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebCommonActivity.class, intent.setClass(app, WebCommonActivity.class)).setup().get();
        web = activity.findViewById(R.id.web_cover);
    }

    /** A goods page as the goods lists open it. */
    private void openGoods() {
        // share true makes the toolbar share icon visible, and goods_name becomes the first line
        // of the shared text.
        open(new Intent().putExtra("url", GOODS).putExtra("share", true).putExtra("goods_name", "夏季碎花连衣裙"));
    }

    /**
     * An article as the lifestyle list opens it; the screen reads the article id under its blanked extra key "", so
     * the id is given there as well (under the lists' "shj_id" alone it would parse the id from the url by a blanked
     * separator).
     */
    private void openArticle() {
        open(new Intent().putExtra("url", ARTICLE).putExtra("shj_zan", 13).putExtra("shj_title", "十分钟快手早餐")
                .putExtra("shj_id", "202").putExtra("", "202"));
        pageStarts(ARTICLE);
    }

    /** The renderer starting to load a page. */
    private void pageStarts(String url) {
        // Passes a null favicon; only the url matters to the screen.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        idle();
    }

    private int icon(int id) {
        // Returns the resource id the icon's drawable was created from, so tests can compare it
        // with mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private PopupWindow popup() {
        // The most recent popup shown anywhere in the app, not only on this screen.
        return shadowOf(app).getLatestPopupWindow();
    }

    private static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("umeng");
        // Returns null before anything has been shared; otherwise returns the message of the
        // newest entry.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void loadsThePageWithTheUsersCookiesAndShowsItsTitle() {
        loginAs("13800000001", "12345678");
        openGoods();
        assertEquals(GOODS, shadowOf(web).getLastLoadedUrl());
        // Cookies for the app's domain must carry the user's id, login flag, member grade and
        // current token.
        String cookies = CookieManager.getInstance().getCookie("http://www.app.example/");
        assertTrue(cookies, cookies.contains("userId=1001") && cookies.contains("isLogin=true") && cookies.contains("vipGrade=1")
                && cookies.contains("token=" + UserManager.getInstance(app).loadUserInfo().getToken()));
        // The page title replaces the toolbar title on a goods page. Compare articles, which keep
        // their own title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "连衣裙详情");
        assertEquals("连衣裙详情", text(activity, R.id.toolbar_tv_title));
        // At 40 percent the progress bar shows; at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_cover_pb).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.web_cover_pb).getVisibility());
        String link = "https://m.shop.example/next.html";
        // A main-frame GET with a user gesture. The screen loads the link in the same WebView, so
        // only the last loaded url is checked, not the return value.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(link);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        });
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // A Robolectric-created handler with a null SslError; the check only asks whether cancel
        // was called, meaning the page was refused.
        SslErrorHandler ssl = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowOf(web).getWebViewClient().onReceivedSslError(web, ssl, null);
        assertTrue(((ShadowSslErrorHandler) Shadow.extract(ssl)).wasCancelCalled());
        // With history, the back icon steps back inside the WebView once and shows the left text
        // view instead of finishing the screen.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.toolbar_iv_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_tv_left).getVisibility());
        // Without history, the same icon finishes the screen.
        shadowOf(web).setCanGoBack(false);
        activity.findViewById(R.id.toolbar_iv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDetailPageShowsItsRebateTenfoldForMembers() {
        String detail = "https://detail.m.tmall.com/item.htm?id=5610101";
        open(new Intent().putExtra("url", detail));
        pageStarts(detail);
        // A logged-out user sees 1.78. After login, the same page shows 17.8, ten times as much.
        assertEquals("1.78", text(activity, R.id.web_cover_tv_fanli));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_cover_ll_fanli).getVisibility());
        // Tapping the banner shows the second wording and hides the first.
        activity.findViewById(R.id.web_cover_ll_fanli).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_cover_ll_word2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.web_cover_tv_word1).getVisibility());
        // A fresh screen is opened after login, because the banner reads the login state when the
        // page starts.
        loginAs("13800000001", "12345678");
        open(new Intent().putExtra("url", detail));
        pageStarts(detail);
        assertEquals("17.8", text(activity, R.id.web_cover_tv_fanli));
    }

    /** A detail address ending in a bare '?' has no query to read an item id from. */
    @Test
    public void aDetailPageWithAnEmptyQueryShowsNoRebate() {
        String detail = "https://detail.m.tmall.com/item.htm?";
        open(new Intent().putExtra("url", detail));
        pageStarts(detail);
        assertEquals(View.GONE, activity.findViewById(R.id.web_cover_ll_fanli).getVisibility());
    }

    @Test
    public void sharingAGoodsPageSendsItsNameAndLinkOrCopiesTheLink() {
        openGoods();
        // The share extra makes the toolbar share icon visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_iv_right).getVisibility());
        activity.findViewById(R.id.toolbar_iv_right).performClick();
        popup().getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_wx).performClick();
        // The shared text is the channel, then the goods name, a newline, and the page address.
        // Sending also closes the popup.
        assertEquals("share to WEIXIN: 夏季碎花连衣裙\n" + GOODS, lastShare());
        assertFalse(popup().isShowing());
        // The popup has to be opened again for each action.
        activity.findViewById(R.id.toolbar_iv_right).performClick();
        popup().getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GOODS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Opened without the share extra, the share icon stays hidden.
        open(new Intent().putExtra("url", GOODS));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_iv_right).getVisibility());
    }

    @Test
    public void theSharePanelOffersMomentsAndQqAndCancels() {
        openArticle();
        // Articles share through their own icon, not through the toolbar.
        activity.findViewById(R.id.web_shj_iv_share).performClick();
        popup().getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_wx_friend).performClick();
        // The moments share adds a fixed second line between the article title and its address.
        assertEquals("share to WEIXIN_CIRCLE: 十分钟快手早餐\n示例应用-生活家\n" + ARTICLE, lastShare());
        activity.findViewById(R.id.web_shj_iv_share).performClick();
        popup().getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_qq).performClick();
        assertTrue(lastShare().startsWith("share to QQ: "));
        activity.findViewById(R.id.web_shj_iv_share).performClick();
        // Cancel closes the popup without sending, so the last share is still the QQ one.
        popup().getContentView().findViewById(R.id.popupwindw_share_tuiguang_tv_cancel).performClick();
        assertFalse(popup().isShowing());
        assertTrue(lastShare().startsWith("share to QQ: "));
    }

    @Test
    public void anArticleCanBeLikedAndCollected() {
        loginAs("13800000001", "12345678");
        openArticle();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        // The title from the extras wins over the title the page reports.
        assertEquals("十分钟快手早餐", text(activity, R.id.toolbar_tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_shj_ll_share).getVisibility());
        // The current like count is read from the screen and not assumed from the extra.
        int likes = Integer.parseInt(text(activity, R.id.web_shj_tv_zan));
        // serverLog records requests made during the tap; exactly this like request with id 202
        // must get a 200 reply.
        assertTrue(serverLog(() -> activity.findViewById(R.id.web_shj_iv_zan).performClick()).contains("updateCount.do type=1&id=202 -> 200"));
        assertEquals(String.valueOf(likes + 1), text(activity, R.id.web_shj_tv_zan));
        assertEquals(R.mipmap.shj_collect, icon(R.id.web_shj_iv_collect));
        // Collect needs idle() for the server reply. The icon then switches, and a freshly loaded
        // favourites list shows this article first.
        activity.findViewById(R.id.web_shj_iv_collect).performClick();
        idle();
        assertEquals(R.mipmap.shj_collected, icon(R.id.web_shj_iv_collect));
        assertEquals("十分钟快手早餐", firstFavourite());
        // A second tap removes the article, so the icon reverts and another stored article comes
        // first.
        activity.findViewById(R.id.web_shj_iv_collect).performClick();
        idle();
        assertEquals(R.mipmap.shj_collect, icon(R.id.web_shj_iv_collect));
        assertEquals("夏天的衣橱这样收纳", firstFavourite());
    }

    private String firstFavourite() {
        // A new favourites screen is built on every call, so it loads the list again from the
        // server.
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        idle();
        return text(((RecyclerView) favourites.findViewById(R.id.collect_rcv)).getChildAt(0), R.id.adadpter_shj_tv_title);
    }

    @Test
    public void collectingNeedsALoginAndTellsWhenAlreadyCollected() {
        openArticle();
        // Collecting while logged out opens login instead.
        activity.findViewById(R.id.web_shj_iv_collect).performClick();
        assertEquals(LoginTransitionActivity.class.getName(), nextStarted().getComponent().getClassName());
        loginAs("13800000001", "12345678");
        openArticle();
        // Two screens show the same article. The first collects it, then the second, which never
        // saw that collect, is told it is already collected.
        WebCommonActivity first = activity;
        openArticle();
        first.findViewById(R.id.web_shj_iv_collect).performClick();
        idle();
        activity.findViewById(R.id.web_shj_iv_collect).performClick();
        idle();
        assertEquals("已经收藏过啦", latestToast());
    }

    @Test
    public void anExpiredSessionIsRefreshedAndTheCollectRetried() {
        openArticle();
        // Saves a hand-built user straight into UserManager instead of using loginAs. After a
        // single tap, the collected icon shows the screen got past the stale session and completed
        // the collect.
        UserInfo user = new UserInfo();
        user.setId("1001");
        user.setName("13800000001");
        user.setToken(Base64.encodeToString("1001:seed1001secret".getBytes(), Base64.NO_WRAP));
        UserManager.getInstance(app).saveUserInfo(user);
        activity.findViewById(R.id.web_shj_iv_collect).performClick();
        idle();
        assertEquals(R.mipmap.shj_collected, icon(R.id.web_shj_iv_collect));
    }
}

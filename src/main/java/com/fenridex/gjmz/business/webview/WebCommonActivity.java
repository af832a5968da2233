/*
 * Shows a web page in a WebView with a custom toolbar and two optional bars: a rebate bar for
 * product pages and a like/collect/share bar for article pages. onCreate reads the URL and flags
 * from the intent, builds the toolbar, then the views, and wires a WebPageClient whose page-start
 * callback decides which bar to show and asks the presenter for rebate or article state. The
 * presenter's answers arrive through the WebCommonView methods at the bottom, which update the
 * rebate text, the collect icon and the loading dialog. Before the first load the user's account
 * details are written into cookies so the page can read them.
 */
package com.fenridex.gjmz.business.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.util.ShareHelper;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.LoadingDialog;
import com.fenridex.gjmz.view.dialog.SharePopup;

public class WebCommonActivity extends BaseActivity implements WebContracts.WebCommonView {
    public static final String BLANK_KEY = "";
    /**
     * Intent extra keys read by this screen: the page address, whether the toolbar shows (default
     * shown), whether the share icon shows (default hidden), the goods name used as share title,
     * and the article title.
     */
    public static final String URL_KEY = "url";
    public static final String TOOLBAR_KEY = "toolbar";
    public static final String SHARE_KEY = "share";
    public static final String GOODS_NAME_KEY = "goods_name";
    public static final String SHJ_TITLE_KEY = "shj_title";
    public static final String EMPTY_KEY = "";
    private WebContracts.WebArticlePresenter presenter;
    private WebView webView;
    private String url;
    private Toolbar toolbar;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView backText;
    private TextView rebateText;
    private LinearLayout rebateLayout;
    /**
     * word1View and word2Layout are the two explanation panels that toggleWordPanel swaps;
     * arrowText changes with them.
     */
    private TextView word1View;
    private TextView arrowText;
    private LinearLayout word2Layout;
    /**
     * Toggled by page progress in onProgressChanged and also by the presenter through setLoading.
     */
    private LoadingDialog loadingDialog;

    //生活家标题栏和网页主体的布局
    private LinearLayout shareLayout;
    private LinearLayout contentLayout;

    //生活家标题栏按钮
    private ImageView zanIcon;
    private TextView zanText;
    private ImageView collectIcon;
    private ImageView shareIcon;

    /**
     * 是否收藏，默认未收藏。
     */
    private boolean collected = false;
    /**
     * Set by bindArticle on each article page start and passed to every presenter call made from
     * the article bar.
     */
    private String articleId;

    /**
     * 分享面板。
     */
    private SharePopup shareDialog;

    /**
     * 本界面是否显示分享按钮。
     */
    private boolean shareEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_cover);
        // url keeps the address the screen was opened with; later navigations never reassign it,
        // so the title check, the toolbar share menu and its link copying all use this first
        // address.
        url = getIntent().getStringExtra(URL_KEY);
        // Read before initToolbar, which uses it to show or hide the share icon.
        shareEnabled = getIntent().getBooleanExtra(SHARE_KEY, false);
        initToolbar();
        initViews();
        presenter = new WebViewPresenter(this, this);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.web_cover);
        contentLayout = (LinearLayout) findViewById(R.id.web_cover_ll_content);
        progressBar = (ProgressBar) findViewById(R.id.web_cover_pb);
        rebateText = (TextView) findViewById(R.id.web_cover_tv_fanli);
        rebateLayout = (LinearLayout) findViewById(R.id.web_cover_ll_fanli);
        arrowText = (TextView) findViewById(R.id.web_cover_tv_arrow);
        word1View = (TextView) findViewById(R.id.web_cover_tv_word1);
        word2Layout = (LinearLayout) findViewById(R.id.web_cover_ll_word2);
        shareLayout = (LinearLayout) findViewById(R.id.web_shj_ll_share);
        zanIcon = (ImageView) findViewById(R.id.web_shj_iv_zan);
        zanText = (TextView) findViewById(R.id.web_shj_tv_zan);
        collectIcon = (ImageView) findViewById(R.id.web_shj_iv_collect);
        shareIcon = (ImageView) findViewById(R.id.web_shj_iv_share);
        loadingDialog = new LoadingDialog(this, "");

        // Tapping the rebate bar flips between the two explanation panels.
        rebateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWordPanel();
            }
        });

        // Cookies are set before the loadUrl at the end of this method so the first request can
        // carry them.
        syncCookies("http://www.app.example/");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置js可用
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //这句话的作用是，根据连接网络状态，决定是否使用缓存
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能

        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);// 隐藏缩放栏
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Tests the opening URL rather than the loaded page: when it is an article page
                // the title comes from the shj_title extra and the page's own title is ignored;
                // otherwise the page title is shown.
                if (url.contains("article1.html?id=")) {
                    if (getIntent().getStringExtra(SHJ_TITLE_KEY) != null && !getIntent().getStringExtra(SHJ_TITLE_KEY).equals("")) {
                        titleView.setText(getIntent().getStringExtra(SHJ_TITLE_KEY));
                    } else {
                        titleView.setText("");
                    }
                } else {
                    if (!title.equals("")) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the progress bar and loading dialog are hidden; any smaller value shows
                // both and advances the bar, so each new page load brings them back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    loadingDialog.setLoadingVisible(false);
                } else {
                    loadingDialog.setLoadingVisible(true);
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }
        };

        webView.setWebChromeClient(webChromeClient);

        // On each page start: show or hide the article bar, place the content relative to the
        // toolbar, and look up a rebate for product pages.
        webView.setWebViewClient(new WebPageClient(this,new WebPageClient.PageStartListener() {

            @Override
            public void onPageStart(WebView view, String url, Bitmap favicon) {
                bindArticle(url);
                if (url.contains("")) {
                    // addRule with anchor 0 clears the BELOW rule, letting the content start at
                    // the parent's top instead of below the toolbar; the other branch puts it back
                    // below the toolbar.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.addRule( RelativeLayout.BELOW,0);
                    contentLayout.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.web_cover_toolbar);
                    contentLayout.setLayoutParams(params);
                }
                // Only the query text between the first and second '?' is examined, split on '&';
                // for example 'a?x&y' yields the pieces 'x' and 'y'.
                if ((url.contains("detail.m.tmall.com") || url.contains("")) && url.split("\\?").length > 1) {
                    String itemId = "";
                    String param = url.split("\\?")[1];
                    String[] execs = param.split("&");
                    // Every matching piece overwrites itemId, so the last match wins; its value is
                    // taken from the fourth character on.
                    for (String s : execs) {
                        if (s.startsWith("")) {
                            itemId = s.substring(3);
                        }
                    }
                    // With an id the presenter is asked for the rebate, and showRebate is the view
                    // method that displays one; without an id the rebate views are hidden at once.
                    if (!itemId.equals("")) {
                        presenter.queryRebate(itemId);
                    } else {
                        rebateText.setVisibility(View.GONE);
                        rebateLayout.setVisibility(View.GONE);
                    }
                } else {
                    rebateText.setVisibility(View.GONE);
                    rebateLayout.setVisibility(View.GONE);
                }
            }
        }));
        webView.loadUrl(url);
    }

    /**
     * 和h5同步cookie
     */
    private void syncCookies(String url) {
        // createInstance must come first: CookieSyncManager.getInstance, used at the end, throws
        // if no instance was created.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String id;
        String isLogin;
        String token;
        String phone;
        int sex;
        String nickName;
        String headPic;
        long vipExpire;
        int vipGrade;
        String aliPayName;
        String aliPayAccount;
        String money;
        UserInfo userInfo = UserManager.getInstance(this).loadUserInfo();

        id = userInfo.getId();
        // String.format with %s turns a null into the text 'null', so a missing field reaches the
        // page as that word rather than being left out.
        isLogin = String.format("%s", UserManager.getInstance(this).isLoggedIn());
        token = String.format("%s", userInfo.getToken());
        phone = String.format("%s", userInfo.getPhone());
        sex = userInfo.getSex();
        token = String.format("%s", userInfo.getToken());
        nickName = String.format("%s", userInfo.getNickName());
        headPic = userInfo.getHeadPic();
        vipExpire = userInfo.getExpireTime();
        vipGrade = userInfo.getVipGrade();
        aliPayName = String.format("%s", userInfo.getAliPayRealName());
        aliPayAccount = String.format("%s", userInfo.getAliPayAccount());
        money = String.format("%s", userInfo.getMoney());


        // The pairs are joined with ';' and split again below, because setCookie stores one
        // name=value pair per call.
        String cookieValue = String.format("userId=%s", id) +
                String.format(";isLogin=%s", isLogin) +
                String.format(";token=%s", token) +
                String.format("", phone) +
                String.format("", sex) +
                String.format(";token=%s", token) +
                String.format(";nickName=%s", nickName) +
                String.format("", headPic) +
                String.format(";vipExpire=%s", vipExpire) +
                String.format(";vipGrade=%s", vipGrade) +
                String.format(";aliPayRealName=%s", aliPayName) +
                String.format(";aliPayAccount=%s", aliPayAccount) +
                String.format(";money=%s", money);
        String[] arr = cookieValue.split(";");
        for (String s : arr) {
            // Each pair is stored under the same URL; a later pair with the same name replaces the
            // earlier one.
            cookieManager.setCookie(url, s + ";");
        }
        // Asks for the stored cookies to be flushed before the page loads.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 初始化标题栏。
     */
    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.web_cover_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_tv_title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ImageView iconLeft = (ImageView) toolbar.findViewById(R.id.toolbar_iv_left);
        ImageView iconRight = (ImageView) toolbar.findViewById(R.id.toolbar_iv_right);
        iconRight.setImageResource(R.mipmap.shj_share);
        backText = (TextView) toolbar.findViewById(R.id.toolbar_tv_left);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share icon shows only when the share extra was true.
        if (shareEnabled) {
            iconRight.setVisibility(View.VISIBLE);
        } else {
            iconRight.setVisibility(View.GONE);
        }
        iconLeft.setVisibility(View.VISIBLE);
        iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With page history the left icon steps back and reveals the back text, whose own
                // listener closes the screen; with no history the icon closes the screen directly.
                if (webView.canGoBack()) {
                    webView.goBack();
                    backText.setVisibility(View.VISIBLE);
                    backText.setText("");
                } else {
                    finish();
                }
            }
        });
        iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });
        // The toolbar is shown unless the toolbar extra is explicitly false.
        if (getIntent().getBooleanExtra(TOOLBAR_KEY, true)) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key mirrors the left icon: page history first, consuming the key; with no history
        // the activity finishes and the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                backText.setVisibility(View.VISIBLE);
                backText.setText("");
                return true;
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void showShareMenu() {
        // Builds a new popup on each tap, sharing the opening URL with the goods_name extra as its
        // title; this local variable hides the shareDialog field, which is used only by the
        // article bar.
        SharePopup shareDialog = new SharePopup(WebCommonActivity.this, false);
        shareDialog.setListener(new SharePopup.ShareListener() {
            @Override
            public void onWechatShare() {
                ShareHelper.getInstance().shareText(WebCommonActivity.this, url, getIntent().getStringExtra(GOODS_NAME_KEY), "", SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onWechatFriendShare() {
                ShareHelper.getInstance().shareText(WebCommonActivity.this, url, getIntent().getStringExtra(GOODS_NAME_KEY), "", SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onQqShare() {
                ShareHelper.getInstance().shareText(WebCommonActivity.this, url, getIntent().getStringExtra(GOODS_NAME_KEY), "", SHARE_MEDIA.QQ);
            }

            @Override
            public void onCopyLink() {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip;
                // Copies the opening URL to the clipboard as plain text.
                myClip = ClipData.newPlainText("text", url);
                myClipboard.setPrimaryClip(myClip);
                CommonUtils.showToast(WebCommonActivity.this, "");
            }
        });
        shareDialog.showAtLocation(toolbar, Gravity.CENTER, 0, 0);
    }

    private void bindArticle(final String url) {
        // Article pages get the like/collect/share bar; any other page hides it.
        if (url.contains("article1.html?id=")) {
            shareLayout.setVisibility(View.VISIBLE);
            articleId = parseArticleId(url);
            // The like count starts from an int extra; when that is missing or 0 a random count
            // from 0 to 499 is used, e.g. Math.random() of 0.42 gives 210.
            final int baseCount = getIntent().getIntExtra("", 0) == 0 ? (int) (Math.random() * 500) : getIntent().getIntExtra("", 0);
            zanText.setText(baseCount + "");
            // Each tap shows the liked icon and baseCount + 1, so repeated taps leave the count at
            // that value, but every tap calls presenter.praise again.
            zanIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zanIcon.setImageResource(R.mipmap.shenghuojia_zan_ok);
                    zanText.setText((baseCount + 1) + "");
                    presenter.praise(articleId);
                }
            });
            // Asks the presenter for this article's collect state; setCollected is the view method
            // for the answer.
            presenter.refreshStatus(articleId);
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to the login screen instead; logged-in taps are
                    // ignored while collectPending is set, so this handler sends one collect or
                    // uncollect request at a time.
                    if (UserManager.getInstance(WebCommonActivity.this).isLoggedIn()) {
                        if (!collectPending) {
                            collectPending = true;
                            // collected, kept by setCollected, picks the direction: uncollect when
                            // already collected, collect otherwise.
                            if (collected) {
                                presenter.uncollect(articleId);
                            } else {
                                presenter.collect(articleId);
                            }
                        }
                    } else {
                        Intent intent = new Intent(WebCommonActivity.this, LoginTransitionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_up, 0);
                    }
                }
            });
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built on the first tap and reused after; here url is the
                    // article page address passed to bindArticle, and the title is the shj_title
                    // extra when non-empty, otherwise empty, with a fixed subtitle.
                    if (shareDialog == null) {
                        shareDialog = new SharePopup(WebCommonActivity.this, false);
                        shareDialog.setListener(new SharePopup.ShareListener() {
                            @Override
                            public void onWechatShare() {
                                ShareHelper.getInstance().shareText(WebCommonActivity.this, url, (getIntent().getStringExtra(SHJ_TITLE_KEY) != null && !getIntent().getStringExtra(SHJ_TITLE_KEY).equals("")) ? getIntent().getStringExtra(SHJ_TITLE_KEY)
                                        : "", "示例应用-生活家", SHARE_MEDIA.WEIXIN);
                            }

                            @Override
                            public void onWechatFriendShare() {
                                ShareHelper.getInstance().shareText(WebCommonActivity.this, url, (getIntent().getStringExtra(SHJ_TITLE_KEY) != null && !getIntent().getStringExtra(SHJ_TITLE_KEY).equals("")) ? getIntent().getStringExtra(SHJ_TITLE_KEY)
                                        : "", "示例应用-生活家", SHARE_MEDIA.WEIXIN_CIRCLE);
                            }

                            @Override
                            public void onQqShare() {
                                ShareHelper.getInstance().shareText(WebCommonActivity.this, url, (getIntent().getStringExtra(SHJ_TITLE_KEY) != null && !getIntent().getStringExtra(SHJ_TITLE_KEY).equals("")) ? getIntent().getStringExtra(SHJ_TITLE_KEY)
                                        : "", "示例应用-生活家", SHARE_MEDIA.QQ);
                            }

                            @Override
                            public void onCopyLink() {
                                ClipboardManager myClipboard;
                                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData myClip;
                                myClip = ClipData.newPlainText("text", url);
                                myClipboard.setPrimaryClip(myClip);
                                CommonUtils.showToast(WebCommonActivity.this, "");
                            }
                        });
                    }
                    shareDialog.showAtLocation(shareIcon, Gravity.CENTER, 0, 0);
                }
            });
        } else {
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 解析articleId
     */
    private String parseArticleId(String url) {
        // An article id in the intent wins over anything in the URL; if the URL piece is empty
        // too, the id is empty.
        if (getIntent().getStringExtra("") != null) {
            return getIntent().getStringExtra("");
        }
        if (!url.split("")[1].equals("")) {
            return url.split("")[1];
        }
        return "";
    }

    @Override
    public void showRebate(double rebate) {
        // A rebate equal to 0 hides the bar. Otherwise the value from MoneyUtil.round(rebate, 2)
        // is multiplied by 10 for any nonzero VIP grade, so 1.23 shows as about 12.3 for a VIP
        // user.
        if (!MoneyUtil.isEqual(rebate, 0.0)) {
            rebateText.setVisibility(View.VISIBLE);
            double fanli = MoneyUtil.round(rebate, 2);
            int viplever = UserManager.getInstance(this).loadUserInfo().getVipGrade();
            if (viplever != 0) fanli *= 10;
            rebateText.setText("" + fanli + "");
            rebateLayout.setVisibility(View.VISIBLE);
        } else {
            rebateText.setVisibility(View.GONE);
            rebateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换说明文字的显示
     */
    private void toggleWordPanel() {
        // Shows exactly one of word1View and word2Layout, deciding from word1View's current
        // visibility.
        if (word1View.getVisibility() == View.VISIBLE) {
            word1View.setVisibility(View.GONE);
            word2Layout.setVisibility(View.VISIBLE);
            arrowText.setText("");
        } else {
            word1View.setVisibility(View.VISIBLE);
            word2Layout.setVisibility(View.GONE);
            arrowText.setText("");
        }
    }

    @Override
    public void setCollected(boolean c) {
        // Stores the state the next collect tap uses to choose collect or uncollect, and matches
        // the icon to it.
        collected = c;
        collectIcon.setImageResource(collected ? R.mipmap.shj_collected : R.mipmap.shj_collect);
    }

    @Override
    public void onCollectSucceed() {
        // Clears the pending flag so further taps are sent again, sets the icon at once, then asks
        // the presenter to reload the stored state.
        collectPending = false;
        collectIcon.setImageResource(R.mipmap.shj_collected);
        presenter.refreshStatus(articleId);
        CommonUtils.showToast(this, "");
    }

    @Override
    public void onUncollectSucceed() {
        // Same sequence as onCollectSucceed, ending with the uncollected icon.
        collectPending = false;
        collectIcon.setImageResource(R.mipmap.shj_collect);
        presenter.refreshStatus(articleId);
        CommonUtils.showToast(this, "");
    }

    @Override
    public void setLoading(boolean show) {
        // The same dialog is also shown and hidden by page progress in onProgressChanged.
        loadingDialog.setLoadingVisible(show);
    }

    /**
     * Set when a collect or uncollect request is sent and cleared in the two success callbacks;
     * collect taps are ignored while it is true.
     */
    boolean collectPending = false;
}

/*
 * Shows the Fuli screen as a standalone activity, with a banner of clickable images above a tab
 * bar whose pages are one list fragment per category. onCreate binds the views, wires
 * pull-to-refresh and then asks FuliPresenter for data. The presenter answers through the
 * ViewInterface callbacks, and each callback first ends any refresh in progress. The titles and
 * fragments lists are shared by showFuliList, which appends to them, the refresh handler, which
 * replaces them, and the pager adapter, which reads them. They must therefore be empty before
 * every load. Page start and end are reported to Umeng on resume and pause.
 */
package com.fenridex.gjmz.business.main.fuli;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.FuliList;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.main.fuli.list.FuliListFragment;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.view.ImagePagerAdapter;
import com.fenridex.gjmz.view.ImageTabLayout;
import com.fenridex.gjmz.view.PageIndicator;
import com.fenridex.gjmz.view.pulltorefresh.PullToRefreshHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 福利页面
 */
public class FuliActivity extends BaseActivity implements FuliContract.ViewInterface {

    /**
     * Pull-to-refresh container. It is enabled only while the app bar is fully expanded, and every
     * view callback tells it refreshComplete.
     */
    private PtrFrameLayout refreshLayout;
    /**
     * Created in onCreate and reused for each reload that pull-to-refresh triggers.
     */
    private FuliPresenter presenter;

    private AppBarLayout appBarLayout;
    private ViewPager headerViewPager;
    private LinearLayout dotsLayout;
    private ImageTabLayout tabLayout;
    private ViewPager viewPager;

    private PageIndicator bannerView;
    /**
     * Category titles that showFuliList appends to. Index i here matches fragment i in the
     * fragments list.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * One list fragment per title. An adapter already set keeps the list object it was given, so
     * replacing this field does not change that adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuli);
        // Views must be bound before initRefresh hands refreshLayout to the helper and sets its
        // handler. The presenter is created last and starts loading at once.
        initToolbar();
        initViews();
        initRefresh();

        presenter = new FuliPresenter(this, this);
        presenter.loadFuliList();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) findViewById(R.id.toolbar_tv_title);
        titleView.setText("福利");
        // The empty toolbar title keeps the default ActionBar title from showing next to the
        // custom title view set just above.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ImageView backIcon = (ImageView) findViewById(R.id.toolbar_iv_left);
        backIcon.setVisibility(View.VISIBLE);
        // The left icon works as back by finishing this activity.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.fuli_abl);
        headerViewPager = (ViewPager) findViewById(R.id.fuli_header_viewpager);
        tabLayout = (ImageTabLayout) findViewById(R.id.fuli_itl);
        viewPager = (ViewPager) findViewById(R.id.fuli_viewpager);
        dotsLayout = (LinearLayout) findViewById(R.id.fuli_header_ll_dots);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.fuli_pfl);

        // Starting from empty lists means the first showFuliList builds tabs only from the first
        // response.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        // pull-to-refresh is only allowed while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses.
                // For example, -120 after collapsing by 120 px disables the refresh layout.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initRefresh() {
        PullToRefreshHelper pullToRefreshHelper = new PullToRefreshHelper(refreshLayout, this);
        pullToRefreshHelper.init();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Posting moves the reset and reload to a later pass of the UI thread's message
                // queue instead of running them inside the refresh callback.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fresh lists are needed because showFuliList appends. Without them, a
                        // second load of 3 categories would give 6 titles and 9 fragments, since
                        // the loop adds one fragment per title in the whole list.
                        fragments = new ArrayList<>();
                        titles = new ArrayList<>();
                        presenter.loadFuliList();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull starts only when the library's default check finds the content cannot
                // scroll further up. This works together with the enabled flag set by the offset
                // listener.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void showFuliList(final FuliList list) {
        // Every callback ends the refresh first, so the pull header closes on success, empty and
        // error alike.
        refreshLayout.refreshComplete();
        titles.addAll(list.getClassify());
        // The loop runs over the whole titles list, not just the entries added from this response.
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(FuliListFragment.newInstance(titles.get(i), false));
        }

        // The adapter keeps references to both lists. getCount comes from fragments and
        // getPageTitle indexes titles, so the two must have equal length.
        FuliActivityPagerAdapter adapter = new FuliActivityPagerAdapter(getSupportFragmentManager(), fragments, titles);
        tabLayout.setTabItemTitles(titles);
        viewPager.setAdapter(adapter);
        // The tab strip is bound only after the adapter is set, and it starts at tab 0.
        tabLayout.bindViewPager(viewPager, 0);

        // A new banner indicator is built on every successful load.
        bannerView = new PageIndicator(this, headerViewPager, new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                Intent intent = new Intent(FuliActivity.this, WebCommonActivity.class);
                // The click index is looked up in the same pic list whose url entries, in order,
                // fill the banner below. The web page opens only when that entry's action is
                // non-empty.
                intent.putExtra("url", list.getPic().get(index).get("action"));
                if (!list.getPic().get(index).get("action").equals("")) {
                    startActivity(intent);
                }
            }
        });

        List<String> imageUrls = new ArrayList<>();
        for (Map<String, String> map : list.getPic()) {
            imageUrls.add(map.get("url"));
        }
        bannerView.setImageUrls(dotsLayout, imageUrls, true);
    }

    @Override
    public void showParamError() {
        refreshLayout.refreshComplete();
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        refreshLayout.refreshComplete();
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.refreshComplete();
        // An empty server message falls back to a fixed failure text.
        CommonUtils.showToast(this, msg.equals("") ? "获取福利失败" : msg);
    }

    @Override
    public void showEmpty() {
        refreshLayout.refreshComplete();
        // Reached when a 200 response has no data or no classify list. Tabs from any earlier load
        // are left as they were.
        CommonUtils.showToast(this, "还没有任何福利哦");
    }

    /**
     * A pager over the activity's shared lists; position i maps to fragments[i] and titles[i].
     */
    class FuliActivityPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public FuliActivityPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Umeng page tracking pairs onPageStart here with onPageEnd in onPause under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Umeng
        MobclickAgent.onPageStart("福利");
    }

    @Override
    public void onPause() {
        super.onPause();
        //Umeng
        MobclickAgent.onPageEnd("福利");
    }
}

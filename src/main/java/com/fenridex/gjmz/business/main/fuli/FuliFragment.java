/*
 * Shows the Fuli tab inside MainActivity, with an image banner, category tabs backed by list
 * fragments, pull-to-refresh and a message icon with a red point. The view tree is inflated once
 * and cached. On that first call the views are bound, refresh is wired and FuliPresenter starts
 * loading. Results come back through the ViewInterface callbacks, each of which ends any running
 * refresh. showFuliList appends to the shared titles and fragments lists, so the refresh handler
 * swaps in empty ones before reloading. The red point starts from the "show" argument and later
 * follows onVisibilityChanged calls from the host.
 */
package com.fenridex.gjmz.business.main.fuli;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.FuliList;
import com.fenridex.gjmz.business.BaseFragment;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.main.fuli.list.FuliListFragment;
import com.fenridex.gjmz.business.message.MessageActivity;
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
public class FuliFragment extends BaseFragment implements MainActivity.VisibilityListener, FuliContract.ViewInterface {

    /**
     * Inflated once and kept, so a recreated view returns the same tree and no second load starts.
     */
    private View rootView;
    private PtrFrameLayout refreshLayout;
    private FuliPresenter presenter;

    private ImageView messageIcon;
    private ImageView messageRedPoint;
    private AppBarLayout appBarLayout;
    private ViewPager headerViewPager;
    private PageIndicator bannerView;
    private LinearLayout dotsLayout;
    private ImageTabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The flag is stored under "show" and read when the views are bound.
     */
    public static FuliFragment newInstance(boolean showMessageRedPoint) {
        FuliFragment fragment = new FuliFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show", showMessageRedPoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, the refresh handler and the first load are set up only on the first call. Later
        // calls return rootView as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fuli, container, false);
            // Binds views and listeners. It must run before initRefresh, which needs
            // refreshLayout.
            loadData();
            initRefresh();

            presenter = new FuliPresenter(getActivity(), this);
            presenter.loadFuliList();
        }
        return rootView;
    }

    @Override
    protected void loadData() {
        messageIcon = (ImageView) rootView.findViewById(R.id.fuli_iv_message);
        messageRedPoint = (ImageView) rootView.findViewById(R.id.fuli_iv_message_red_point);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.fuli_abl);
        headerViewPager = (ViewPager) rootView.findViewById(R.id.fuli_header_viewpager);
        tabLayout = (ImageTabLayout) rootView.findViewById(R.id.fuli_itl);
        viewPager = (ViewPager) rootView.findViewById(R.id.fuli_viewpager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.fuli_header_ll_dots);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.fuli_pfl);

        if (getArguments() != null) {
            // The argument chooses VISIBLE or INVISIBLE. onVisibilityChanged hides with GONE
            // instead, which also frees the space.
            messageRedPoint.setVisibility(getArguments().getBoolean("show") ? View.VISIBLE : View.INVISIBLE);
        }

        // Starting from empty lists means the first response alone decides the tabs.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        // pull-to-refresh is only allowed while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded. For example, -80 after collapsing by 80 px turns
                // refresh off until the bar is fully open again.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // Opens MessageActivity. The red point is not cleared here.
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        PullToRefreshHelper pullToRefreshHelper = new PullToRefreshHelper(refreshLayout, getActivity());
        pullToRefreshHelper.init();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Posting runs the reset and reload on a later UI-thread pass rather than inside
                // the refresh callback.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Needed because showFuliList appends. Reloading 4 categories without this
                        // would give 8 titles and 12 fragments.
                        fragments = new ArrayList<>();
                        titles = new ArrayList<>();
                        presenter.loadFuliList();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void showFuliList(final FuliList list) {
        // Closes the refresh header before the tabs are rebuilt. The error and empty callbacks do
        // the same.
        refreshLayout.refreshComplete();
        titles.addAll(list.getClassify());
        // Builds one fragment per entry in the whole titles list, which is why both lists must be
        // empty before each load.
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(FuliListFragment.newInstance(titles.get(i), false));
        }

        // The adapter holds references to these lists. It counts from fragments and reads titles
        // by the same index.
        FuliFragmentPagerAdapter adapter = new FuliFragmentPagerAdapter(v(), fragments, titles);
        tabLayout.setTabItemTitles(titles);
        viewPager.setAdapter(adapter);
        tabLayout.bindViewPager(viewPager, 0);

        // A new banner is created on each successful load.
        bannerView = new PageIndicator(getActivity(), headerViewPager, new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                // The index refers to list.getPic(), which also supplies the banner urls in order.
                // Nothing opens when action is empty.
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
        CommonUtils.showToast(getActivity(), R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        refreshLayout.refreshComplete();
        CommonUtils.showToast(getActivity(), R.string.http_connection_error);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.refreshComplete();
        // An empty message is replaced by a fixed failure text.
        CommonUtils.showToast(getActivity(), msg.equals("") ? "获取福利失败" : msg);
    }

    @Override
    public void showEmpty() {
        refreshLayout.refreshComplete();
        // Shown when a 200 response lacks data or classify. Existing tabs stay as they were.
        CommonUtils.showToast(getActivity(), "还没有任何福利哦");
    }

    /**
     * Called by the host activity through VisibilityListener. It shows or removes the red point.
     */
    @Override
    public void onVisibilityChanged(boolean show) {
        if (show) {
            messageRedPoint.setVisibility(View.VISIBLE);
        } else {
            messageRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Page i is fragments[i] with title titles[i], taken from the lists passed in.
     */
    class FuliFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public FuliFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
     * Pairs with onPageEnd in onPause under the same name for Umeng page tracking.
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

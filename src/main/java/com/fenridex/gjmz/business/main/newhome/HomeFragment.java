/*
 * Runs the home tab. It inflates its view once, binds a goods RecyclerView whose header holds a
 * banner pager, category shortcuts, a vertical text marquee, a recommended-goods strip and a paged
 * carousel, and hands loading to a HomePresenterImpl that reports back through the View2 callbacks
 * in this class. Pull-to-refresh sets the presenter's page to 1 and reloads everything. Load-more
 * asks for further goods pages. A per-minute time-tick broadcast and onResume both call
 * refreshActivityEntry, which shows, counts down to, shakes or hides a floating activity entry
 * depending on the clock. Goods taps require the app login and then Taobao authorization before a
 * web page opens.
 */
package com.fenridex.gjmz.business.main.newhome;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Banner;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.bean.HomeTopData;
import com.fenridex.gjmz.business.BaseFragment;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.main.fuli.FuliActivity;
import com.fenridex.gjmz.business.main.newhome.active.ActiveActivity;
import com.fenridex.gjmz.business.main.newhome.jingxuan.JingxuanActivity;
import com.fenridex.gjmz.business.message.MessageActivity;
import com.fenridex.gjmz.business.search.SearchActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.DateUtils;
import com.fenridex.gjmz.util.DensityUtil;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.ToastUtils;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.ListDividerDecoration;
import com.fenridex.gjmz.view.PageIndicator;
import com.fenridex.gjmz.view.VerticalTextview;
import com.fenridex.gjmz.view.banner.OnBannerClickListener;
import com.fenridex.gjmz.view.dialog.GifRedPacketPopup;
import com.fenridex.gjmz.view.pulltorefresh.PullToRefreshHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 首页
 * </p>
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener,MainActivity.MainTabCallback,HomeContract.View2 {
    /** 根布局 */
    private View rootView;
    /**
     * Created in showBanners, so it stays null until banners arrive; startBannerAutoScroll and
     * onHiddenChanged check for that, and carouselHandler reads its currentPosition.
     */
    private PageIndicator bannerController;
    /**
     * While true, refreshActivityEntry runs its body on every call. The close icon sets it false;
     * after that the body runs only when the stored ignore date is not today's formatted date.
     */
    private boolean showActivity = true;

    /**
     * 创建实例
     */
    public static HomeFragment newInstance(boolean show) {
        // The "show" argument is read in loadData to decide whether the message red point starts
        // VISIBLE or INVISIBLE.
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show", show);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registered once in onCreateView and unregistered in onDestroy. ACTION_TIME_TICK arrives once
     * a minute, so the activity entry follows the clock while the fragment exists.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                //更新活动入口
                refreshActivityEntry();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so a recreated fragment view returns the same tree without
        // repeating setup, presenter creation or receiver registration. That keeps one
        // registration per instance to match the single unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
            // loadData binds the views and adapters before dataLoader.loadData runs, so presenter
            // callbacks such as showBanners and showHomeGoods find their views and carouselHandler
            // already set.
            dataLoader = new HomePresenterImpl(getActivity(), this);
            loadData();
            initPullToRefresh();
            dataLoader.loadData();
            IntentFilter timeFilter = new IntentFilter();
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            getActivity().registerReceiver(timeTickReceiver, timeFilter);
        }
        return rootView;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void loadData() {
        homeSearch = (ImageView) rootView.findViewById(R.id.home_iv_search);
        homeMessage = (ConstraintLayout) rootView.findViewById(R.id.home_cl_message);
        homeSearchLl = (LinearLayout) rootView.findViewById(R.id.home_ll_search);
        homeMessagePoint = (ImageView) rootView.findViewById(R.id.home_iv_message_red_point);
        goodsRecycler = (RecyclerView) rootView.findViewById(R.id.home_rcv);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.home_pfl);
        backToTopIcon = (ImageView) rootView.findViewById(R.id.home_iv_top);
        activityIcon = (ImageView) rootView.findViewById(R.id.home_iv_activity);
        closeIcon = (ImageView) rootView.findViewById(R.id.home_iv_activity_close);
        activityPriceTextView = (TextView) rootView.findViewById(R.id.home_tv_activity_time);
        // With no arguments the red point keeps the visibility from the layout.
        if (getArguments() != null) {
            if (getArguments().getBoolean("show")) {
                homeMessagePoint.setVisibility(View.VISIBLE);
            } else {
                homeMessagePoint.setVisibility(View.INVISIBLE);
            }
        }
        //设置适配器
        goodsAdapter = new GoodsAdapter(getActivity());
        //添加首页功能按钮头部
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_home, null);
        // Every view below lives in the list header, which is attached to goodsAdapter further
        // down, so it scrolls with the goods.
        homeViewPager = (ViewPager) headerView.findViewById(R.id.home_viewpager);
        llDots = (LinearLayout) headerView.findViewById(R.id.home_ll_dots);
        typeNineNine = (TextView) headerView.findViewById(R.id.home_tv_type_9_9);
        type20yuan = (TextView) headerView.findViewById(R.id.home_tv_type_20yuan);
        typeFuli = (TextView) headerView.findViewById(R.id.home_tv_type_fuli);
        typeJingxuan = (TextView) headerView.findViewById(R.id.home_tv_type_jingxuan);
        typeNew = (TextView) headerView.findViewById(R.id.home_tv_type_new);
        marqueeText = (VerticalTextview) headerView.findViewById(R.id.home_looper_tv);
        tuijianImage = (ImageView) headerView.findViewById(R.id.home_tuijian_1);
        shijiePager = (ViewPager) headerView.findViewById(R.id.home_tuijian_vp_shj);
        shjPositionTv = (TextView) headerView.findViewById(R.id.home_tuijian_tv_shj_position);
        shjCountTv = (TextView) headerView.findViewById(R.id.home_tuijian_tv_shj_count);
        tuijianRcv = (RecyclerView) headerView.findViewById(R.id.home_tuijian_rcv);
        // Horizontal strip; its adapter is filled in showTopData.
        tuijianRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tuijianAdapter = new RecommendedGoodsAdapter(getActivity());
        tuijianRcv.setAdapter(tuijianAdapter);
        //设置推荐商品点击事件
        tuijianRcv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                intent.putExtra("url", tuijianAdapter.getData().get(position).getDayS_picForwardUrl());
                HomeFragment.this.startActivity(intent);

            }
        });
        goodsAdapter.addHeaderView(headerView);
        //设置文字轮播时间间隔
        marqueeText.setTextStillTime(3000);
        //设置文字滚动时间
        marqueeText.setAnimTime(300);
        //设置ViewPager滑动监听
        homeViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        refreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        //设置上拉到底加载更多
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                goodsRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoader.getPage() != 1) {
                            dataLoader.loadGoods();
                        }
                    }
                });
            }
        });

        // The scroll listener below casts to LinearLayoutManager, so this manager type must stay.
        goodsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化recyclerview分割线
        goodsRecycler.addItemDecoration(new ListDividerDecoration(getActivity(), 0, 1,
                getResources().getColor(R.color.app_divider)));

        //点击淘宝客的item
        goodsRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (UserManager.getInstance(getActivity()).isLoggedIn()) {
                    if (AlibcLogin.getInstance().isLogin()) {
                        UserManager.getInstance(getActivity()).submitFeedback(goodsAdapter.getData().get(position).getId());
                        Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                        intent.putExtra("url",
                                goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(getActivity()).loadUserInfo().getVipGrade());
                        intent.putExtra("share", true);
                        intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                        HomeFragment.this.startActivity(intent);
                    } else {
                        //进行淘宝授权
                        AlibcLogin.getInstance().showLogin(getActivity(), new AlibcLoginCallback() {
                            @Override
                            public void onSuccess() {
                                //授权成功回调
                                Toast.makeText(getActivity(), "淘宝授权成功", Toast.LENGTH_LONG).show();
                                UserManager.getInstance(getActivity()).submitFeedback(goodsAdapter.getData().get(position).getId());
                                Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                intent.putExtra("url",
                                        goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(getActivity()).loadUserInfo().getVipGrade());
                                intent.putExtra("share", true);
                                intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                HomeFragment.this.startActivity(intent);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // On a failed authorization it only shows a toast and opens
                                // nothing.
                                Toast.makeText(getActivity(), "淘宝授权失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    // Without an app login, the login screen slides up with no exit animation for
                    // the current screen.
                    Intent intent = new Intent(getActivity(), LoginTransitionActivity.class);
                    HomeFragment.this.startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_slide_up, 0);
                }

            }
        });


        //点击淘宝客领券
        goodsRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.adapter_home_goods_tv_lingquan_count) {
                    if (UserManager.getInstance(getActivity()).isLoggedIn()) {
                        if (AlibcLogin.getInstance().isLogin()) {
                            UserManager.getInstance(getActivity()).submitFeedback(goodsAdapter.getData().get(position).getId());
                            // Coupon goods open their coupon URL without the VIP grade. Other
                            // goods open the detail URL with "&vg=" as in the item click.
                            if (goodsAdapter.getData().get(position).isCoupon()) {
                                Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                intent.putExtra("url", goodsAdapter.getData().get(position).getCpUrl());
                                intent.putExtra("share", true);
                                intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                HomeFragment.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                intent.putExtra("url",
                                        goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(getActivity()).loadUserInfo().getVipGrade());
                                intent.putExtra("share", true);
                                intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                HomeFragment.this.startActivity(intent);
                            }
                        } else {
                            //进行淘宝授权
                            AlibcLogin.getInstance().showLogin(getActivity(), new AlibcLoginCallback() {
                                @Override
                                public void onSuccess() {
                                    //授权成功回调
                                    Toast.makeText(getActivity(), "淘宝授权成功", Toast.LENGTH_LONG).show();
                                    UserManager.getInstance(getActivity()).submitFeedback(goodsAdapter.getData().get(position).getId());
                                    // Same coupon-or-detail choice as above, run after
                                    // authorization succeeds and reading the item at the captured
                                    // position at that time.
                                    if (goodsAdapter.getData().get(position).isCoupon()) {
                                        Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                        intent.putExtra("url", goodsAdapter.getData().get(position).getCpUrl());
                                        intent.putExtra("share", true);
                                        intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                        HomeFragment.this.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                        intent.putExtra("url",
                                                goodsAdapter.getData().get(position).getDetail() + "&vg=" + UserManager.getInstance(getActivity()).loadUserInfo().getVipGrade());
                                        intent.putExtra("share", true);
                                        intent.putExtra("goods_name", goodsAdapter.getData().get(position).getName());
                                        HomeFragment.this.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    Toast.makeText(getActivity(), "淘宝授权失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginTransitionActivity.class);
                        HomeFragment.this.startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_slide_up, 0);
                    }
                }
            }
        });

        //滚动超过10项时显示返回顶部按钮
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean buttonShown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, at first = 10 the button appears; at 9 it leaves.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                if (first >= 10) {
                    if (!buttonShown) {
                        backToTopIcon.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_right_to_left);
                        backToTopIcon.startAnimation(animation);
                        buttonShown = true;
                    }
                } else {
                    if (buttonShown) {
                        // The view is set to GONE only in onAnimationEnd, so the slide-out stays
                        // visible until it finishes.
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_right);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                backToTopIcon.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        backToTopIcon.startAnimation(animation);
                        buttonShown = false;
                    }
                }
            }
        });

        // The adapter is attached after the header, the load-more listener and the item listeners
        // are configured.
        goodsRecycler.setAdapter(goodsAdapter);
        backToTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsRecycler.smoothScrollToPosition(0);
            }
        });
        // The handler must exist before showBanners passes it to the banner controller.
        initMessageHandler();
        //设置点击监听
        homeSearch.setOnClickListener(this);
        homeMessage.setOnClickListener(this);
        homeSearchLl.setOnClickListener(this);
        tuijianImage.setOnClickListener(this);

        activityIcon.setOnClickListener(this);

        typeNineNine.setOnClickListener(this);
        typeFuli.setOnClickListener(this);
        typeNew.setOnClickListener(this);
        type20yuan.setOnClickListener(this);
        typeJingxuan.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    /**
     * The helper prepares the refresh header. Each presenter callback that ends a first-page load
     * or an error calls refreshComplete. appendGoods and showLoadEnd do not.
     */
    private void initPullToRefresh() {
        final PullToRefreshHelper helper = new PullToRefreshHelper(refreshLayout, getActivity());
        helper.init();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reset is posted, then page 1 is reloaded along with banners and the other
                // header data through the presenter's loadData.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        dataLoader.setPage(1);
                        dataLoader.loadData(); //下拉刷新
                    }
                });

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content cannot scroll further up, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }

    /**
     * 刷新活动入口
     */
    private void refreshActivityEntry() {
        //从sp中获取保存的日期字符串
        String lastIgnoreDate = new PreferenceHelper(getActivity(), PreferenceHelper.TIME_KEY)
                .getString(PreferenceHelper.DateKeys.getActivityDate(), "");
        // The body runs if the entry has not been closed in this instance, or if the stored ignore
        // date is not today's formatted date.
        if (showActivity || !lastIgnoreDate.equals(DateUtils.formatDayMillis(System.currentTimeMillis()))) {
            //先隐藏关闭按钮
            closeIcon.setVisibility(View.GONE);
            Calendar calendar = Calendar.getInstance();
            // 9:30 to 9:59 is the countdown window. Date.getHours gives the hour of the day, like
            // HOUR_OF_DAY in the next branch.
            if (calendar.getTime().getHours() == 9 && calendar.get(Calendar.MINUTE) >= 30) {
                //还没到开抢时间
                if (!timerStarted) {
                    //设置显示入口
                    activityIcon.setVisibility(View.VISIBLE);
                    activityIcon.setImageResource(R.mipmap.activity_enter_not_start);
                    // The entry cannot be clicked until the countdown's onFinish.
                    activityIcon.setClickable(false);
                    activityPriceTextView.setVisibility(View.VISIBLE);
                    //获取当前时间
                    long nowMillis = System.currentTimeMillis();
                    //获取截止时间

                    Calendar cal = Calendar.getInstance();
                    // This set call changes only the date, hour and minute, so the current seconds
                    // and milliseconds carry over. At 9:45:20.500 the target is 10:00:20.500,
                    // giving a duration of exactly 900000 ms.
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH), 10, 0);
                    long endMillis = cal.getTimeInMillis();
                    //10点开抢
                    new CountDownTimer(endMillis - nowMillis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            //每隔一秒更新一次文本
                            activityPriceTextView.setText(DateUtils.formatMinuteSecond(new Date(millisUntilFinished)));
                        }

                        @Override
                        public void onFinish() {
                            //倒计时结束，入口可点击
                            activityIcon.setClickable(true);
                            // The image stays the not-started one until a later refresh, at 10:00
                            // or after, takes the next branch and swaps it.
                            activityPriceTextView.setVisibility(View.GONE);
                        }
                    }.start();
                    timerStarted = true;
                }
            } else if (calendar.get(Calendar.HOUR_OF_DAY) >= 10 && calendar.get(Calendar.HOUR_OF_DAY) < 24) {
                //已经到开抢时间
                activityIcon.setVisibility(View.VISIBLE);
                activityIcon.setImageResource(R.mipmap.activity_enter_start);
                activityPriceTextView.setVisibility(View.VISIBLE);
                activityPriceTextView.setText("每天10点开抢");
                // Set here too, so the out-of-hours branch knows there is a visible entry to hide.
                timerStarted = true;

                //判断保存的日期是否为今天
                if (lastIgnoreDate.equals(DateUtils.formatDayMillis(System.currentTimeMillis()))) {
                    // 显示可关闭的入口和关闭按钮
                    activityIcon.setImageResource(R.mipmap.activity_enter_can_close);
                    closeIcon.setVisibility(View.VISIBLE);
                } else {
                    // 设置红包开抢
                    activityIcon.setImageResource(R.mipmap.activity_enter_start);
                    //设置动画
                    if (activityAnimator == null) {
                        // This shakes the icon sideways by 10 px steps over 800 ms and repeats
                        // without end. The null check creates it only once, so later ticks do not
                        // stack animators. It is ended when the entry is clicked.
                        activityAnimator = ObjectAnimator.ofFloat(activityIcon,
                                "translationX", 0, -10, 10, -10, 10, -10, 10, 0);
                        activityAnimator.setDuration(800);
                        activityAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        activityAnimator.start();
                    }
                }
            } else {
                //时间不符合要求,隐藏入口
                if (timerStarted) {
                    activityIcon.setVisibility(View.GONE);
                    activityPriceTextView.setVisibility(View.GONE);
                    timerStarted = false;
                }
            }
        }
    }

    /**
     * Created in onCreateView and detached in onDestroy. Its page field drives both refresh and
     * load-more.
     */
    private HomePresenterImpl dataLoader;

    /**
     * This releases what onCreateView and the callbacks set up: the presenter link, the Alibc
     * trade SDK, the marquee scrolling and the time-tick receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataLoader.detach();
        AlibcTradeSDK.destory();
        marqueeText.stopScrolling();
        getActivity().unregisterReceiver(timeTickReceiver);
    }


    @Override
    public void onClick(View view) {
        // This shared intent serves the three list shortcuts below, which differ in title and
        // type: 1 for daily new, 0 for 9.9, 2 for the 20-yuan cap. Each tap is also logged as a
        // MobclickAgent event.
        Intent intent = new Intent(getActivity(), ActiveActivity.class);
        switch (view.getId()) {
            case R.id.home_tuijian_1://点击推荐大图
                Intent intent1 = new Intent(getActivity(), JingxuanActivity.class);
                startActivity(intent1);
                break;
            //点击精选
            case R.id.home_tv_type_jingxuan:
                MobclickAgent.onEvent(getActivity(), "jingxuan");
                Intent intentJingxuan = new Intent(getActivity(), JingxuanActivity.class);
                startActivity(intentJingxuan);
                break;
            case R.id.home_tv_type_fuli://点击福利商城
                MobclickAgent.onEvent(getActivity(), "fuli");
                Intent fuliIntent = new Intent(getActivity(), FuliActivity.class);
                startActivity(fuliIntent);
                break;
            case R.id.home_tv_type_new://点击每日上新
                MobclickAgent.onEvent(getActivity(), "shangxin");
                intent.putExtra("title", "每日上新");
                intent.putExtra("needKeyWords", 0);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.home_tv_type_9_9://点击9块9
                MobclickAgent.onEvent(getActivity(), "9kuai9");
                intent.putExtra("title", "超值9块9");
                intent.putExtra("needKeyWords", 0);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.home_tv_type_20yuan://点击20元封顶
                MobclickAgent.onEvent(getActivity(), "20yuan");
                intent.putExtra("title", "20元封顶");
                intent.putExtra("needKeyWords", 0);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;

            // Only the in-memory flag changes; the ignore date that refreshActivityEntry reads is
            // not written here.
            case R.id.home_iv_activity_close://活动入口关闭
                //点击关闭
                showActivity = false;
                activityIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                activityPriceTextView.setVisibility(View.GONE);
                break;

            // For a logged-in user, the shake is stopped and the red-packet popup is shown
            // centered over the entry. Otherwise the login screen opens.
            case R.id.home_iv_activity://点击活动入口
                if (UserManager.getInstance(getActivity()).isLoggedIn()) {
                    if (activityAnimator != null) {
                        activityAnimator.end();
                        activityIcon.clearAnimation();
                    }
                    GifRedPacketPopup gifPop = new GifRedPacketPopup(getActivity());
                    gifPop.showAtLocation(activityIcon, Gravity.CENTER, 0, 0);
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginTransitionActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.anim_slide_up, 0);
                }
                break;

            case R.id.home_iv_search://点击搜索
                Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.home_cl_message://点击消息按钮
                Intent intentMessage = new Intent(getActivity(), MessageActivity.class);
                startActivity(intentMessage);
                break;

            case R.id.home_ll_search://点击搜索框
                Intent intentSearchLl = new Intent(getActivity(), SearchActivity.class);
                startActivity(intentSearchLl);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the list with a first-page result and ends the pull-to-refresh.
     */
    @Override
    public void showHomeGoods(HomeGoods goods) {
        goodsAdapter.setNewData(goods.getInfo());
        refreshLayout.refreshComplete();
    }

    @Override
    public void showParamError() {
        ToastUtils.showResToast(getActivity(), R.string.http_param_error);
        refreshLayout.refreshComplete();
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showConnectionError() {
        ToastUtils.showResToast(getActivity(), R.string.http_connection_error);
        refreshLayout.refreshComplete();
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showError(String msg) {
        // An empty message falls back to the generic service-error string.
        ToastUtils.showToast(getActivity(), msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
        refreshLayout.refreshComplete();
        goodsAdapter.loadMoreComplete();
    }

    /**
     * This clears the list and marks load-more as ended, so no further pages are requested.
     */
    @Override
    public void showEmpty() {
        goodsAdapter.setNewData(new ArrayList<Goods>());
        ToastUtils.showToast(getActivity(), "没有任何数据");
        goodsAdapter.loadMoreEnd();
        refreshLayout.refreshComplete();
    }

    /**
     * Adds a further page and ends only the load-more indicator.
     */
    @Override
    public void appendGoods(List<Goods> list) {
        goodsAdapter.addData(list);
        goodsAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadEnd() {
        goodsAdapter.loadMoreEnd();
    }

    /**
     * URLs and actions are collected into parallel lists, so a click at index n opens the action
     * of the nth banner. A new controller is built on each call, and auto-scroll starts right
     * away.
     */
    @Override
    public void showBanners(List<Banner> list) {
        List<String> imageUrls = new ArrayList<>();
        final List<String> actions = new ArrayList<>();
        for (Banner banner : list) {
            imageUrls.add(banner.getUrl());
            actions.add(banner.getAction());
        }
        bannerController = new PageIndicator(getActivity(), homeViewPager, new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                intent.putExtra("url", actions.get(position));
                startActivity(intent);
            }
        });
        bannerController.setImageUrls(llDots, imageUrls, true);
        startBannerAutoScroll();
    }

    /**
     * The header image loads only for a non-empty URL. A null recommended list is replaced by an
     * empty one, so the adapter never gets null.
     */
    @Override
    public void showTopData(HomeTopData data) {
        String stemPic = data.getStemPic();
        List<HomeTopData.HomeTopRecommendedGoods> daySiftMerchandise = data.getDaySiftMerchandise();
        List siftLifeHome = data.getSiftLifeHome();
        if (stemPic != null && !stemPic.equals("")) {
            ImageLoader.loadImage(getActivity(), stemPic, tuijianImage);
        }
        tuijianAdapter.setNewData(daySiftMerchandise == null ? new ArrayList<HomeTopData.HomeTopRecommendedGoods>() : daySiftMerchandise);
        // The carousel is set up only when it has items. Its width is the screen width minus 30
        // dp; for example, 1080 px at density 3 gives 990 px. Keeping every page offscreen holds
        // them all in memory. With 4 items the count reads "/4", and selecting the second page
        // shows "2".
        if (siftLifeHome != null && siftLifeHome.size() != 0) {
            TopBannerAdapter lifeHomeAdapter = new TopBannerAdapter(getActivity(), siftLifeHome);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shijiePager.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenSize(getActivity()).x - DensityUtil.dip2px(getActivity(), 30.0F);
            shjCountTv.setText("/" + siftLifeHome.size());
            shijiePager.setOffscreenPageLimit(siftLifeHome.size());
            shijiePager.setPageMargin(DensityUtil.dip2px(getActivity(), 10.0F));
            shijiePager.setLayoutParams(layoutParams);
            shijiePager.setAdapter(lifeHomeAdapter);
            shijiePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //显示当前页码
                    shjPositionTv.setText(String.valueOf(position + 1));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Each marquee line shows a map's "pic" value. A click opens the "url" value of the map at the
     * same index.
     */
    @Override
    public void showArticles(final List<Map<String, String>> notices) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < notices.size(); i++) {
            texts.add(notices.get(i).get("pic"));
        }
        marqueeText.setTextList(texts);
        marqueeText.setTextStyle(14.0F, 0, getResources().getColor(R.color.text_black));
        marqueeText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                intent.putExtra("url", notices.get(position).get("url"));
                startActivity(intent);
            }
        });
        marqueeText.startScrolling();
    }

    /**
     * Hiding uses GONE here, while the initial argument in loadData uses INVISIBLE.
     */
    @Override
    public void showMessagePoint(boolean show) {
        if (show) {
            homeMessagePoint.setVisibility(View.VISIBLE);
        } else {
            homeMessagePoint.setVisibility(View.GONE);
        }
    }


    //控制轮播
    private Handler carouselHandler;

    /**
     * The handler binds to the thread that creates it, the UI thread here. It reacts only to what
     * == -1, moving the banner pager to the controller's currentPosition; other message codes are
     * ignored.
     */
    private void initMessageHandler() {
        carouselHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    homeViewPager.setCurrentItem(bannerController.currentPosition);
                }
            }
        };
    }

    /**
     * This does nothing before showBanners has created the controller; showBanners and
     * onHiddenChanged call it again.
     */
    public void startBannerAutoScroll() {
        if (bannerController != null) {
            //开启自动轮播
            bannerController.startAutoScroll(carouselHandler, 3);
        }
    }

    /**
     * Hide and show transactions do not pause the fragment, so banner auto-scroll is stopped and
     * restarted here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //显示时开启轮播，隐藏时停止轮播
        if (!hidden) {
            startBannerAutoScroll();
        } else {
            if (bannerController != null) {
                bannerController.stopAutoScroll();
            }
        }
    }

    /**
     * 界面显示时刷新活动入口
     */
    @Override
    public void onResume() {
        // Page tracking starts here and ends in onPause. The activity entry is refreshed at once
        // instead of waiting up to a minute for the next time tick.
        super.onResume();
        MobclickAgent.onPageStart("首页");
        refreshActivityEntry();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }


    /** 首页功能按钮 */
    private ImageView homeSearch;
    private ConstraintLayout homeMessage;


    /**首页菜单 **/
    private LinearLayout homeSearchLl;
    private TextView typeNineNine;//9块9
    private TextView type20yuan;//20元封顶
    private TextView typeJingxuan;//精选
    private TextView typeFuli;//福利专区
    private TextView typeNew;//每日上新


    /**活动入口 **/
    private ImageView activityIcon;
    private TextView activityPriceTextView;
    private ImageView closeIcon;
    /**
     * This stays null until the after-10:00 branch creates it, and onClick checks for that.
     */
    private ObjectAnimator activityAnimator;
    /**
     * Tracks whether a countdown or a shown entry is in effect; see refreshActivityEntry.
     */
    boolean timerStarted = false;

    /**首页header **/
    private ImageView tuijianImage;

    private TextView shjPositionTv; //当前页码
    private TextView shjCountTv; //总页数
    private RecyclerView tuijianRcv;
    private RecommendedGoodsAdapter tuijianAdapter;

    /**
     * This paged carousel is configured in showTopData only when it has items.
     */
    private ViewPager shijiePager;

    //轮播广告
    private ViewPager homeViewPager;

    /**
     * 指示点容器
     */
    private LinearLayout llDots;
    //滚动文字
    private VerticalTextview marqueeText;

    private PtrFrameLayout refreshLayout;

    private GoodsAdapter goodsAdapter;
    private RecyclerView goodsRecycler;
    private ImageView backToTopIcon;
    private View headerView;
    /**
     * Its starting visibility comes from the "show" argument; showMessagePoint changes it later.
     */
    private ImageView homeMessagePoint;
}

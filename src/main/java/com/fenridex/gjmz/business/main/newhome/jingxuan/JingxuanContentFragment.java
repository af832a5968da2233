/*
 * Shows one category's paged product list with pull-to-refresh, load-more, a header image, a
 * back-to-top button and login checks before opening a product link. onCreateView inflates the
 * layout once, wires the views in loadData, then starts JingxuanContentPresenter. The presenter
 * answers through the View2 methods, which replace or append rows and stop the refresh and
 * load-more indicators. The hosting activity forwards AppBarLayout offsets to onOffsetChanged,
 * which turns pull-to-refresh on or off and moves the back-to-top button. hidden, kept by
 * onHiddenChanged, suppresses toasts.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.business.BaseFragment;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.DensityUtil;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.ListDividerDecoration;
import com.fenridex.gjmz.view.pulltorefresh.PullToRefreshHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class JingxuanContentFragment extends BaseFragment implements JingxuanActivity.OffsetChangedListener, JingxuanContentContract.View2{
    private RecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private ImageView backToTop;

    private JingxuanAdapter adapter;
    private JingxuanContentPresenter presenter;
    private View rootView;
    private String type;
    private RelativeLayout.LayoutParams backToTopParams;
    private ImageView header;
    /**
     * App bar height in pixels taken from the arguments, or 120 when 0 was passed. onOffsetChanged
     * adds it to the back-to-top margin.
     */
    private int ablHeight;
    private boolean hidden=false;

    /**
     * type and height go into the arguments bundle, which the system restores when it re-creates
     * the fragment. onCreate reads them back from there.
     */
    public static JingxuanContentFragment newInstance(String type,int ablHeight){
        JingxuanContentFragment fragment=new JingxuanContentFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putInt("abl",ablHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            type=getArguments().getString("type");
            ablHeight=getArguments().getInt("abl")==0?120:getArguments().getInt("abl");    //如果bundle中没有传值abl,则取default值
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept on the instance, so when onCreateView runs again the same view is
        // returned. The list, the presenter and its page count are therefore built only once per
        // fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jingxuan_content, container, false);
            // The presenter is created before loadData wires listeners that call it. loadData runs
            // before presenter.loadData because results go to adapter and refreshLayout, which
            // loadData assigns.
            presenter=new JingxuanContentPresenter(getActivity(),this,type);
            loadData();
            presenter.loadData();
        }
        return rootView;
    }


    /**
     * Binds views and wires the adapter, header and listeners. It sends no request itself.
     */
    @Override
    protected void loadData() {
        refreshLayout=(PtrFrameLayout)rootView.findViewById(R.id.jingxuan_pfl);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.jingxuan_rcv);
        backToTop=(ImageView)rootView.findViewById(R.id.jingxuan_iv_top);
        //获取返回顶部按钮的布局参数
        backToTopParams=(RelativeLayout.LayoutParams)backToTop.getLayoutParams();
        initRefresh();

        adapter=new JingxuanAdapter(getActivity());

        header=new ImageView(getActivity());
        header.setAdjustViewBounds(true);
        // Picks the header image by category title. Any title not listed gets the same image as
        // the first case.
        switch (type){
            case "居家":
                header.setImageResource(R.mipmap.jingxuan_header_jujia);
                break;
            case "厨卫":
                header.setImageResource(R.mipmap.jingxuan_header_chufang);
                break;
            case "美食":
                header.setImageResource(R.mipmap.jingxuan_header_meishi);
                break;
            case "服装":
                header.setImageResource(R.mipmap.jingxuan_header_fuzhuang);
                break;
            case "杂货":
                header.setImageResource(R.mipmap.jingxuan_header_zahuo);
                break;
            default:
                header.setImageResource(R.mipmap.jingxuan_header_jujia);
                break;
        }

        //为适配器添加头布局
        adapter.setHeaderView(header);

        //设置上拉监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted to the RecyclerView rather than run inline, so the request starts on a
                // later main-thread pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // page stays 1 until the first page returns rows, so load-more before that
                        // is ignored. For example, after page 1 succeeds, page is 2 and this
                        // requests page 2.
                        if(presenter.getPage()!=1) {
                            presenter.loadData3();
                        }
                    }
                });
            }
        });   //为适配器添加上拉加载监听

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 0, 1, getResources().getColor(R.color.app_divider)));
        //条目点击事件，点击后跳转到商品详情
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                // Only a logged-in user opens the product page, after feedback is sent with the
                // item id. Otherwise the login screen opens and slides up.
                if(UserManager.getInstance(getActivity()).isLoggedIn()){
                    UserManager.getInstance(getActivity()).submitFeedback(adapter.getData().get(i).getId()+"");
                    Intent intent=new Intent(getActivity(),WebCommonActivity.class);
                    intent.putExtra("url",adapter.getData().get(i).getPicForwardUrl());
                    intent.putExtra("share",true);
                    intent.putExtra("goods_name",adapter.getData().get(i).getName());
                    JingxuanContentFragment.this.startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(),LoginTransitionActivity.class);
                    JingxuanContentFragment.this.startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_slide_up,0);
                }

            }
        });

        // Handles the coupon view that JingxuanAdapter registers for child clicks. It needs both
        // the app login and an Alibc login. With only the app login, the Alibc login opens, and on
        // success feedback is sent and the link opened.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.adapter_jingxuan_tv_lingquan_count:
                        if(UserManager.getInstance(getActivity()).isLoggedIn()){
                            if (AlibcLogin.getInstance().isLogin()){
                                Intent intent=new Intent(getActivity(),WebCommonActivity.class);
                                intent.putExtra("url",adapter.getData().get(position).getPicForwardUrl());

                                JingxuanContentFragment.this.startActivity(intent);
                            }else{
                                //未授权
                                AlibcLogin.getInstance().showLogin(getActivity(), new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        //成功授权
                                        Toast.makeText(getActivity(), "淘宝授权成功", Toast.LENGTH_LONG).show();

                                        //发起反馈
                                        UserManager.getInstance(getActivity()).submitFeedback(adapter.getData().get(position).getId()+"");

                                        Intent intent=new Intent(getActivity(),WebCommonActivity.class);
                                        intent.putExtra("url",adapter.getData().get(position).getPicForwardUrl());
                                        JingxuanContentFragment.this.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        //授权失败
                                        Toast.makeText(getActivity(), "淘宝授权失败", Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                        }else{
                            Intent intent=new Intent(getActivity(),LoginTransitionActivity.class);
                            JingxuanContentFragment.this.startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim_slide_up,0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }) ;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //表示是否显示返回顶部按钮
            boolean isVisible=false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findFirstVisibleItemPosition(); //获取最后一个显示的条目
                // For example, a first visible position of 6 shows the button once, and scrolling
                // back to 3 hides it once. Showing it resets the bottom margin, which
                // onOffsetChanged later raises by the app bar height and offset.
                if (lastVisiblePosition >= 5) {
                    if(!isVisible) {
                        backToTop.setVisibility(View.VISIBLE);
                        //设置底边距离，实现动态向上移动效果
                        backToTopParams.bottomMargin = DensityUtil.dp2px(getActivity(), 10.0F);
                        backToTop.setLayoutParams(backToTopParams);
                        Animation anim= AnimationUtils.loadAnimation(getActivity(),R.anim.anim_slide_right_to_left);
                        backToTop.startAnimation(anim);
                        isVisible=true;
                    }
                } else {
                    if(isVisible) {
                        //隐藏回到顶部按钮
                        Animation anim= AnimationUtils.loadAnimation(getActivity(),R.anim.anim_slide_left_to_right);
                        backToTop.startAnimation(anim);
                        backToTop.setVisibility(View.GONE);
                        isVisible=false;

                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);


        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh(){
        // A pull calls presenter.loadData, which resets the page to 1, so showData then replaces
        // all rows.
        PullToRefreshHelper helper=new PullToRefreshHelper(refreshLayout, getActivity());
        helper.init();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content is already at its top, as
                // PtrDefaultHandler checks.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
            }
        });
    }

    @Override
    public void showData(List<JingxuanItem> category_list) {
        adapter.setNewData(category_list);
        refreshLayout.refreshComplete();
    }

    /**
     * Error toasts appear only while hidden is false. Every error path still ends the refresh and
     * the load-more so both indicators stop, and a later load-more asks for the page again.
     */
    @Override
    public void showParamError() {
        if(!hidden) {
            CommonUtils.showToast(getActivity(), R.string.http_param_error);
        }
        refreshLayout.refreshComplete();
        adapter.loadMoreComplete();
    }

    @Override
    public void showConnectionError() {
        if(!hidden) {
            CommonUtils.showToast(getActivity(), R.string.http_connection_error);
        }
        refreshLayout.refreshComplete();
        adapter.loadMoreComplete();
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        if(!hidden) {
            CommonUtils.showToast(getActivity(), errorMsg.equals("") ? getResources().getString(R.string.http_service_error) : errorMsg);
        }
        refreshLayout.refreshComplete();
        adapter.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        // Clears the rows and ends load-more, so the footer stops requesting pages for an empty
        // category.
        adapter.setNewData(new ArrayList<JingxuanItem>());
        adapter.loadMoreEnd();
        refreshLayout.refreshComplete();
        if(!hidden) {
            CommonUtils.showToast(getActivity(), "没有任何数据");
        }
    }

    @Override
    public void appendData(List<JingxuanItem> category_list) {
        // Only load-more leads here, so it ends the load-more indicator and leaves the refresh
        // indicator alone.
        adapter.addData(category_list);
        adapter.loadMoreComplete();
    }

    /**
     * hidden follows its argument, and the toasts in this class depend on
     * it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden=hidden;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void showNoMoreData() {
        // Ends load-more for good once a later page comes back empty. Rows already shown stay.
        adapter.loadMoreEnd();
    }

    /**
     * 如果向上拉，则始终不可下拉
     */
    @Override
    public void onOffsetChanged(int offset) {
        // The views are null until onCreateView has run, and the activity may forward offsets
        // before that.
        if(backToTop!=null&&refreshLayout!=null) {
            //修改刷新布局
            if(offset>=0){
                refreshLayout.setEnabled(true);
            }else{
                refreshLayout.setEnabled(false);
            }

            if(backToTop.getVisibility()==View.VISIBLE){
                // For example, with ablHeight 120, offset -50 and dp2px returning 30, the margin
                // is 100. Fully expanded it is 150, so the button rises and falls with the bar.
                backToTopParams.bottomMargin=ablHeight+offset+DensityUtil.dp2px(getActivity(),10.0F);
                backToTop.setLayoutParams(backToTopParams);
            }
        }
    }


}

/*
 * Shows a pull-to-refresh, paged list of lifestyle articles, with two tabs that pick the list
 * type, and acts as the view for LifestylePresenterImpl. Pull-to-refresh and tab switches reset
 * the presenter to page 1 and request again. Reaching the end of the list asks for more, which
 * reaches the presenter only after a page has loaded. Results come back through the show
 * callbacks, which stop the refresh animation and then replace, append or end the list. Tapping an
 * item opens a web screen for that article.
 */
package com.fenridex.gjmz.business.main.lifestyle;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Shj;
import com.fenridex.gjmz.bean.ShjList;
import com.fenridex.gjmz.business.BaseFragment;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.message.MessageActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.view.ListDividerDecoration;
import com.fenridex.gjmz.view.pulltorefresh.PullToRefreshHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class LifestyleFragment extends BaseFragment implements View.OnClickListener, MainActivity.VisibilityListener, LifestyleContract.LifestyleView {
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrLayout;
    private ConstraintLayout messageLayout;
    private ImageView messageRedPoint;
    private RelativeLayout chosenLayout;
    private TextView chosenText;
    private ImageView chosenIcon;
    private RelativeLayout recommendLayout;
    private TextView recommendText;
    private ImageView recommendIcon;
    /**
     * The tab ids double as the type value handed to the presenter, so 0 and 1 here are the list
     * types the request carries.
     */
    private static final int TAB_CHOSEN = 0;
    private static final int TAB_RECOMMEND = 1;
    private LifestyleAdapter adapter;
    private LifestylePresenterImpl presenter;
    private boolean showErrorToast = false;
    /**
     * The inflated layout is cached, and onCreateView builds views, adapter and presenter only
     * while this is null, so a recreated view reuses them all.
     */
    private View rootView;

    /**
     * The flag is read once in loadData to set the message red point's starting visibility.
     */
    public static LifestyleFragment newInstance(boolean isRedPointVisible) {
        LifestyleFragment fragment = new LifestyleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show", isRedPointVisible);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: loadData finds the views and builds the adapter, and initPullToRefresh
        // needs the ptrLayout found there. The presenter must exist before the first request, and
        // the listeners set earlier reach it only later, through posted runnables.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shenghuojia, container, false);
            loadData();
            initPullToRefresh();
            presenter = new LifestylePresenterImpl(getActivity(), this);
            presenter.loadData();
        }
        return rootView;
    }

    /**
     * Despite its name, it binds views, listeners, the adapter and the RecyclerView rather than
     * fetching anything; onCreateView calls it once, before the presenter exists.
     */
    @Override
    protected void loadData() {
        // init view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.shj_rcv);
        ptrLayout = (PtrFrameLayout) rootView.findViewById(R.id.shj_pfl);
        messageLayout = (ConstraintLayout) rootView.findViewById(R.id.shj_cl_message);
        messageRedPoint = (ImageView) rootView.findViewById(R.id.shj_iv_message_red_point);
        chosenLayout = (RelativeLayout) rootView.findViewById(R.id.shj_rl_chosen);
        chosenText = (TextView) rootView.findViewById(R.id.shj_tv_chosen);
        chosenIcon = (ImageView) rootView.findViewById(R.id.shj_iv_chosen);
        recommendLayout = (RelativeLayout) rootView.findViewById(R.id.shj_rl_recommend);
        recommendText = (TextView) rootView.findViewById(R.id.shj_tv_recommend);
        recommendIcon = (ImageView) rootView.findViewById(R.id.shj_iv_recommend);
        // With no arguments, the red point keeps the visibility set in the layout.
        if (getArguments() != null) {
            messageRedPoint.setVisibility(getArguments().getBoolean("show") ? View.VISIBLE : View.INVISIBLE);
        }
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });
        chosenLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        // init adapter
        adapter = new LifestyleAdapter(getActivity());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page index of 1 means no page has loaded yet, because the first load failed or
                // came back empty, so the end is shown instead of a request. After a successful
                // first page the presenter has moved the index to 2, so the next page is fetched.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter.getPageIndex() != 1) {
                            presenter.loadData();
                        } else {
                            showNoMore();
                        }
                    }
                });
            }
        });
        // init recyclerView
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 0, 1, getResources().getColor(R.color.app_divider)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Intent intent = new Intent(LifestyleFragment.this.getActivity(), WebCommonActivity.class);
                // Type 1 items open one article page with just the id. Every other type opens a
                // second page and also passes the like count, title and id as extras.
                if (adapter.getData().get(position).getType() == 1) {
                    intent.putExtra("url", "http://www.shop.example/mall/article2.html?id=" + adapter.getData().get(position).getId());
                } else {
                    intent.putExtra("url", "http://www.shop.example/mall/article1.html?id=" + adapter.getData().get(position).getId());
                    intent.putExtra("shj_zan", adapter.getData().get(position).getSpCount());
                    intent.putExtra("shj_title", adapter.getData().get(position).getTitle());
                    intent.putExtra("shj_id", adapter.getData().get(position).getId());
                }
                LifestyleFragment.this.startActivity(intent);
            }
        });
    }

    private void initPullToRefresh() {
        new PullToRefreshHelper(ptrLayout, getActivity()).init();
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request is posted to run later, and it resets to page 1 so handleResult
                // treats the response as a fresh list and replaces the adapter data.
                ptrLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.setPageIndex(1);
                        presenter.requestData();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the content can be pulled down, that is, when the
                // list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shj_rl_chosen:
                switchTab(TAB_CHOSEN);
                break;
            case R.id.shj_rl_recommend:
                switchTab(TAB_RECOMMEND);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the presenter type and the tab styling, then autoRefresh runs the refresh handler,
     * which resets to page 1, so a tab switch reloads the new type from its first page. Any other
     * value only triggers the refresh.
     */
    private void switchTab(int type) {
        switch (type) {
            case TAB_CHOSEN:
                presenter.setType(TAB_CHOSEN);
                chosenText.setTextColor(getResources().getColor(R.color.text_black));
                chosenIcon.setVisibility(View.VISIBLE);
                recommendText.setTextColor(getResources().getColor(R.color.text_gray_light));
                recommendIcon.setVisibility(View.GONE);
                break;
            case TAB_RECOMMEND:
                presenter.setType(TAB_RECOMMEND);
                chosenText.setTextColor(getResources().getColor(R.color.text_gray_light));
                chosenIcon.setVisibility(View.GONE);
                recommendText.setTextColor(getResources().getColor(R.color.text_black));
                recommendIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        ptrLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same label as the call in onPause; keep the two in step.
        MobclickAgent.onPageStart("生活家");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("生活家");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending requests so their responses no longer reach this fragment's views.
        presenter.detach();
    }

    @Override
    public void showList(ShjList shjList) {
        ptrLayout.refreshComplete();
        // Replaces the whole list; the presenter calls this for page 1 results.
        adapter.setNewData(shjList.getData());
    }

    @Override
    public void showParamError() {
        ptrLayout.refreshComplete();
        adapter.loadMoreComplete();
        // Toasts stay off until onHiddenChanged has been called with hidden false. Before that the flag keeps
        // its initial false.
        if (showErrorToast) {
            CommonUtils.showToast(getActivity(), R.string.http_param_error);
        }
    }

    @Override
    public void showConnectionError() {
        ptrLayout.refreshComplete();
        adapter.loadMoreComplete();
        if (showErrorToast) {
            CommonUtils.showToast(getActivity(), R.string.http_connection_error);
        }
    }

    @Override
    public void showServiceError(String msg) {
        ptrLayout.refreshComplete();
        adapter.loadMoreComplete();
        if (showErrorToast) {
            // An empty service message falls back to the generic service-error string.
            CommonUtils.showToast(getActivity(), msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
        }
    }

    @Override
    public void showEmpty() {
        ptrLayout.refreshComplete();
        // Clears old rows and marks loading as ended, so an empty first page shows no stale items
        // and asks for no more.
        adapter.setNewData(new ArrayList<Shj>());
        adapter.loadMoreEnd();
        if (showErrorToast) {
            CommonUtils.showToast(getActivity(), "没有任何数据");
        }
    }

    @Override
    public void showMoreList(ShjList shjList) {
        ptrLayout.refreshComplete();
        // Appends a later page, then re-enables load-more for the next one.
        adapter.addData(shjList.getData());
        adapter.loadMoreComplete();
    }

    @Override
    public void showNoMore() {
        ptrLayout.refreshComplete();
        adapter.loadMoreEnd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible turns error toasts on, and hiding turns them off.
        showErrorToast = !hidden;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The starting state from the arguments hides the point with INVISIBLE; here GONE is used,
        // so the point also stops taking layout space.
        if (visible) {
            messageRedPoint.setVisibility(View.VISIBLE);
        } else {
            messageRedPoint.setVisibility(View.GONE);
        }
    }
}

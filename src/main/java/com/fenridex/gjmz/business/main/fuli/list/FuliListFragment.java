/*
 * Shows a paged list of Fuli items, either for one title or for all of them. newInstance stores
 * title and isAll in the arguments, and onCreate reads them back. onCreateView inflates once,
 * builds the list through loadData, then creates the presenter, hands it both values and starts
 * the first request. The presenter answers through the View2 methods, which replace, append to or
 * close the adapter's list, and the load-more listener asks it for the next page.
 */
package com.fenridex.gjmz.business.main.fuli.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Fuli;
import com.fenridex.gjmz.business.BaseFragment;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利界面
 */
public class FuliListFragment extends BaseFragment implements FuliContract.View2 {
    private String title;
    private boolean isAll = false;
    private FuliPresenterImpl presenter;
    private View rootView;
    private RecyclerView recyclerView;
    private FuliAdapter adapter;
    private boolean visibleToUser = false;

    /**
     * The keys "title" and "isAll" must match the ones read back in onCreate().
     */
    public static FuliListFragment newInstance(String title, boolean isAll) {
        FuliListFragment fragment = new FuliListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("isAll", isAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            isAll = getArguments().getBoolean("isAll", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so if onCreateView runs again on the same instance it returns
        // that view without building a new presenter or requesting again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_other, container, false);
            // Builds the RecyclerView and adapter before the presenter exists; the View2 callbacks
            // write to this adapter, so it has to be in place before any response arrives.
            loadData();
            presenter = new FuliPresenterImpl(getActivity(), this);
            presenter.setTitle(title);
            presenter.setAll(isAll);
            presenter.loadData();
        }
        return rootView;
    }

    @Override
    protected void loadData() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_other_rcv);
        adapter = new FuliAdapter(getActivity());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs in a posted Runnable on a later main-thread pass, rather than
                // inside the adapter's own load-more callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The presenter's page stays 1 until a first page with items arrives, so
                        // there is nothing to continue from and loading more is ended. After a
                        // first page with items, page is 2 and reaching the bottom requests page
                        // 2.
                        if (presenter.getPage() != 1) {
                            presenter.loadData();
                        } else {
                            showLoadEnd();
                        }
                    }
                });
            }
        });
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 0, 1, getResources().getColor(R.color.app_divider)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Intent intent = new Intent(FuliListFragment.this.getActivity(), WebCommonActivity.class);
                // The id of the tapped row, looked up by position in the adapter's current data,
                // is appended to the detail page URL that WebCommonActivity opens.
                intent.putExtra("url", "http://www.shop.example/mall/fulidetail.html?id=" + adapter.getData().get(position).getId());
                FuliListFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void showList(List<Fuli> list) {
        // Replaces everything in the adapter; the presenter uses this for page 1.
        adapter.setNewData(list);
    }

    @Override
    public void showParamError() {
        // visibleToUser starts false and changes only in onHiddenChanged(), so these toasts stay silent until
        // onHiddenChanged() has run.
        if (visibleToUser) {
            CommonUtils.showToast(getActivity(), R.string.http_param_error);
        }
    }

    @Override
    public void showConnectionError() {
        if (visibleToUser) {
            CommonUtils.showToast(getActivity(), R.string.http_connection_error);
        }
    }

    @Override
    public void showError(String msg) {
        // An empty message falls back to the generic service error string. Unlike the toasts
        // above, this one shows whether or not the fragment is visible.
        CommonUtils.showToast(getActivity(), msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
    }

    @Override
    public void showEmpty() {
        // Clears the rows and ends load-more so the adapter stops asking for further pages.
        adapter.setNewData(new ArrayList<Fuli>());
        adapter.loadMoreEnd();
        if (visibleToUser) {
            CommonUtils.showToast(getActivity(), "没有任何数据");
        }
    }

    @Override
    public void appendList(List<Fuli> list) {
        adapter.addData(list);
        // Lets the adapter fire load-more again the next time the end of the list is reached.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleToUser = !hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same "福利-" + title tag as onPause(); keep the two in step.
        MobclickAgent.onPageStart("福利-" + title);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("福利-" + title);
    }
}

/*
 * Shows the subject tab. It holds a list of subject banner rows, a top banner as the header, a
 * jingxuan list nested in the footer, and a message entry with a red point. The view is inflated
 * and wired once. SubjectPresenterImpl then loads both data sets, on creation and on each
 * pull-to-refresh, and calls the SubjectView methods below on the main thread. Jingxuan taps need
 * an app login, and the coupon button also needs an Alibc (Taobao) login before a web page opens.
 * The presenter's subscriptions are disposed in onDestroy.
 */
package com.fenridex.gjmz.business.main.subject;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.bean.Subject;
import com.fenridex.gjmz.business.BaseFragment;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.main.newhome.jingxuan.JingxuanAdapter;
import com.fenridex.gjmz.business.message.MessageActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.ListDividerDecoration;
import com.fenridex.gjmz.view.pulltorefresh.PullToRefreshHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class SubjectFragment extends BaseFragment implements MainActivity.VisibilityListener, SubjectContract.SubjectView {

    /**
     * Kept across onCreateView calls, so the layout, adapters and presenter are built only once
     * per fragment instance.
     */
    private View rootView;

    private ConstraintLayout messageLayout;
    private ImageView messageRedPoint;

    private PtrFrameLayout refreshLayout;

    private RecyclerView subjectList;

    private ImageView topBanner;

    private RecyclerView jingxuanList;

    /**
     * The subject adapter owns both the header (top banner) and the footer (jingxuan list), so
     * removing its footers hides the whole jingxuan section.
     */
    private SubjectBannerAdapter subjectAdapter;
    private JingxuanAdapter jingxuanAdapter;

    private SubjectPresenterImpl presenter;

    /**
     * The flag is stored under "show" and read back in loadData to set the red point's first
     * visibility.
     */
    public static SubjectFragment newInstance(boolean messagePointShow){
        SubjectFragment fragment = new SubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show", messagePointShow);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds anything; later calls return the cached view without starting
        // new requests.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_subject, container, false);
            // The presenter is created first because the refresh handler uses it. loadData() must
            // run before initPullToRefresh() because it assigns refreshLayout. The requests start
            // last, so their callbacks find the adapters already set up.
            presenter = new SubjectPresenterImpl(getActivity(), this);
            loadData();
            initPullToRefresh();
            presenter.loadData();
        }
        return rootView;
    }

    /**
     * This method loads no data itself: it looks up the views, builds the subject adapter with its
     * header and footer, and wires the click listeners.
     */
    @Override
    protected void loadData() {
        messageLayout = (ConstraintLayout) rootView.findViewById(R.id.subject_cl_message);
        messageRedPoint = (ImageView) rootView.findViewById(R.id.subject_iv_message_red_point);

        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.subject_pfl);

        subjectList = (RecyclerView) rootView.findViewById(R.id.subject_rcv);
        subjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        subjectAdapter = new SubjectBannerAdapter(getActivity());
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_subject, null);
        topBanner = (ImageView) headerView.findViewById(R.id.header_subject_iv_top);
        // The header takes adapter position 0, so the first subject row sits at layout position 1.
        subjectAdapter.addHeaderView(headerView);

        View footerView = getActivity().getLayoutInflater().inflate(R.layout.footer_subject, null);
        // The jingxuan list lives inside the footer view, so it appears after every subject row.
        jingxuanList = (RecyclerView) footerView.findViewById(R.id.footer_subject_rcv);
        jingxuanList.setLayoutManager(new LinearLayoutManager(getActivity()));
        jingxuanAdapter = new JingxuanAdapter(getActivity());
        jingxuanList.addItemDecoration(new ListDividerDecoration(getActivity(), 0, 1, getResources().getColor(R.color.app_divider)));
        jingxuanList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain item tap needs an app login. A logged-in user sends feedback with the
                // item id and opens its forward URL with sharing enabled and the goods name.
                // Anyone else gets the login screen sliding up.
                if (UserManager.getInstance(getActivity()).isLoggedIn()){
                    // The numeric id is turned into a string by concatenating it with an empty
                    // string.
                    UserManager.getInstance(getActivity()).submitFeedback(jingxuanAdapter.getData().get(position).getId()+"");
                    Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                    intent.putExtra("url", jingxuanAdapter.getData().get(position).getPicForwardUrl());
                    intent.putExtra("share", true);
                    intent.putExtra("goods_name", jingxuanAdapter.getData().get(position).getName());
                    SubjectFragment.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginTransitionActivity.class);
                    SubjectFragment.this.startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_slide_up, 0);
                }
            }
        });
        jingxuanList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the coupon-count child view reacts; every other child click is ignored.
                if (view.getId() == R.id.adapter_jingxuan_tv_lingquan_count) {
                    if (UserManager.getInstance(getActivity()).isLoggedIn()){
                        // With Taobao already logged in, the page opens at once. Otherwise Alibc's
                        // login is shown; on success, feedback is sent and the page opens, and on
                        // failure only a toast appears.
                        if (AlibcLogin.getInstance().isLogin()){
                            Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                            intent.putExtra("url", jingxuanAdapter.getData().get(position).getPicForwardUrl());
                            SubjectFragment.this.startActivity(intent);
                        } else {
                            // position is final so this callback can read it later; the item is
                            // looked up in jingxuanAdapter's data at the moment the login returns.
                            AlibcLogin.getInstance().showLogin(getActivity(), new AlibcLoginCallback() {
                                @Override
                                public void onSuccess() {
                                    Toast.makeText(getActivity(),"淘宝授权成功",Toast.LENGTH_LONG).show();
                                    UserManager.getInstance(getActivity()).submitFeedback(jingxuanAdapter.getData().get(position).getId()+"");
                                    Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                    intent.putExtra("url", jingxuanAdapter.getData().get(position).getPicForwardUrl());
                                    SubjectFragment.this.startActivity(intent);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    Toast.makeText(getActivity(),"淘宝授权失败",Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginTransitionActivity.class);
                        SubjectFragment.this.startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_slide_up, 0);
                    }
                }
            }
        });
        jingxuanList.setAdapter(jingxuanAdapter);
        // The footer is added only after its inner list is fully wired, and subjectList gets the
        // adapter once the header and footer are both in place.
        subjectAdapter.addFooterView(footerView);

        subjectList.setAdapter(subjectAdapter);

        // Without arguments, the red point keeps the layout's own visibility. A missing "show" key
        // reads as false, which gives INVISIBLE.
        if (getArguments() != null){
            messageRedPoint.setVisibility(getArguments().getBoolean("show")?View.VISIBLE:View.INVISIBLE);
        }
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initPullToRefresh(){
        PullToRefreshHelper helper = new PullToRefreshHelper(refreshLayout, getActivity());
        helper.init();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload is posted to refreshLayout's queue instead of running inside the
                // callback. It fires both requests again, and the spinner stops when a subject
                // result or a shared error callback calls refreshComplete().
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when the content can't scroll further up, so a drag in
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void showSubject(Subject subject) {
        refreshLayout.refreshComplete();
        ImageLoader.loadImageNoPlaceholder(getActivity(), subject.getHeadBannerUrl(), topBanner);
        // This replaces all rows. Each entry is one list of items, which SubjectBannerAdapter
        // shows as a banner above a horizontal list built from them.
        subjectAdapter.setNewData(subject.getList());
    }

    @Override
    public void showJingxuanList(List<JingxuanItem> jingxuanItemList) {
        // The jingxuan callbacks never call refreshLayout.refreshComplete(). Only the subject result and the
        // shared error callbacks do.
        jingxuanAdapter.setNewData(jingxuanItemList);
    }

    @Override
    public void showEmptyJingxuan() {
        // Empty and failed jingxuan results both go to subjectAdapter.removeAllFooterView(); jingxuanAdapter keeps
        // whatever items it had.
        subjectAdapter.removeAllFooterView();
    }

    @Override
    public void showJingxuanError(String msg) {
        // An empty server message is replaced by a fixed fallback text, and the footer goes, just
        // as for an empty result.
        CommonUtils.showToast(getActivity(), msg.equals("")?"获取推荐失败":msg);
        subjectAdapter.removeAllFooterView();
    }

    @Override
    public void showParamError() {
        // Both requests share this callback: a code 201 from either one ends the spinner and shows
        // the parameter error text.
        refreshLayout.refreshComplete();
        CommonUtils.showToast(getActivity(), R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        // Any network or parsing failure of either request lands here, so a failed jingxuan load
        // keeps its footer.
        refreshLayout.refreshComplete();
        CommonUtils.showToast(getActivity(), R.string.http_connection_error);
    }

    @Override
    public void showSubjectError(String msg) {
        refreshLayout.refreshComplete();
        // An empty server message falls back to a fixed text; the rows already shown stay as they
        // were.
        CommonUtils.showToast(getActivity(), msg.equals("")?"获取专题失败":msg);
    }

    @Override
    public void showNoSubject() {
        refreshLayout.refreshComplete();
        // Reached on code 200 with no data; existing rows are left in place.
        CommonUtils.showToast(getActivity(), "现在还没有专题活动哦");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The red point follows the visibility reported through MainActivity, not the stored
        // "show" flag. Hiding here uses GONE, while the initial hidden state is INVISIBLE.
        if (visible){
            messageRedPoint.setVisibility(View.VISIBLE);
        }else {
            messageRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with the call in onPause() under the same page name.
        MobclickAgent.onPageStart("专题");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page that onResume() started, under the same name.
        MobclickAgent.onPageEnd("专题");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both requests' subscriptions, so pending results are no longer delivered to
        // this destroyed fragment.
        presenter.detach();
    }
}

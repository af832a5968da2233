/*
 * Lays out the message screen: a category list whose taps pick which messages load, a paged
 * message list with load-more and pull-to-refresh, and the loading dialog. MessagePresenter does
 * the requests; the activity passes user actions in and turns its answers into adapter changes,
 * toasts and the ending of the refresh. onCreate loads only the categories; messages first load
 * when a category is tapped or the list is pulled.
 */
package com.fenridex.gjmz.business.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.MessageDetail;
import com.fenridex.gjmz.bean.MessageIndex;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.view.LoadingDialog;
import com.fenridex.gjmz.view.pulltorefresh.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The user's messages: the categories with their unread counts above, the chosen category's messages below.
 * Tapping an unread message marks it read. Started from the tabs' message icons, without extras.
 */
public class MessageActivity extends BaseActivity implements MessageContract.MessageView {

    private LoadingDialog loadingDialog;
    private RecyclerView categoryRecycler;
    private RecyclerView messageRecycler;
    private PtrFrameLayout ptrLayout;
    private MessageIndexAdapter categoryAdapter;
    private MessageDetailAdapter messageAdapter;

    private MessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initToolbar();
        initViews();
        // Created after initViews, whose listeners call it only once the user acts.
        presenter = new MessagePresenter(this, this);
        presenter.loadData();
    }

    /**
     * An empty title and a visible left arrow that closes the page.
     */
    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView back = findViewById(R.id.toolbar_iv_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(this, "正在加载...");
        categoryRecycler = findViewById(R.id.message_rcv_category);
        messageRecycler = findViewById(R.id.message_rcv);
        ptrLayout = findViewById(R.id.message_pfl);

        categoryAdapter = new MessageIndexAdapter(this);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped category is drawn red, and setType resets the page to 1, so
                // loadMessages shows the loading dialog and replaces the list.
                int type = categoryAdapter.getData().get(position).getType();
                categoryAdapter.setSelectedType(type);
                presenter.setType(type);
                presenter.loadMessages();
            }
        });

        messageAdapter = new MessageDetailAdapter();
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted so the request starts after the adapter's callback returns.
                messageRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 is still in flight or came back empty: nothing more to ask for.
                        if (presenter.getPage() != 1) {
                            presenter.loadMessages();
                        }
                    }
                });
            }
        });
        messageRecycler.setLayoutManager(new LinearLayoutManager(this));
        messageRecycler.setAdapter(messageAdapter);
        messageRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read messages send nothing; for an unread one the list position goes along so
                // onMessageRead can flip that row.
                MessageDetail message = messageAdapter.getData().get(position);
                if (!message.isReaded()) {
                    presenter.markRead(position, message.getRid());
                }
            }
        });

        new PullToRefreshHelper(ptrLayout, this).init();
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the counts and the first page of the current type; before any
                // category is tapped that type is still 0.
                presenter.setPage(1);
                presenter.loadData();
                presenter.loadMessages();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void showCategories(List<MessageIndex> categories) {
        categoryAdapter.setNewData(categories);
    }

    /** Nobody is logged in (loadFirstNotes answers 201): the login page instead of an empty list. */
    @Override
    public void onLoginRequired() {
        startActivity(new Intent(this, LoginTransitionActivity.class));
        overridePendingTransition(R.anim.anim_slide_up, 0);
        finish();
    }

    @Override
    public void showMessages(List<MessageDetail> messages) {
        // Each page-1 outcome ends the pull-to-refresh animation; appendMessages, used only for
        // later pages, does not.
        ptrLayout.refreshComplete();
        messageAdapter.setNewData(messages);
    }

    @Override
    public void appendMessages(List<MessageDetail> messages) {
        // Adds the later page and lets the adapter ask again at the list's end.
        messageAdapter.addData(messages);
        messageAdapter.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        ptrLayout.refreshComplete();
        // An empty first page clears the list and stops load-more, so no page 2 request follows.
        messageAdapter.setNewData(new ArrayList<MessageDetail>());
        messageAdapter.loadMoreEnd();
        CommonUtils.showToast(this, R.string.message_empty);
    }

    @Override
    public void showNoMore() {
        // A later page came back empty, so load-more stops.
        messageAdapter.loadMoreEnd();
    }

    @Override
    public void onMessageRead(int position) {
        // Flips the flag on the tapped row and redraws the list so its dot hides.
        messageAdapter.getData().get(position).setReaded(true);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showParamError() {
        ptrLayout.refreshComplete();
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        ptrLayout.refreshComplete();
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showError(String msg) {
        ptrLayout.refreshComplete();
        // An empty message falls back to the generic service error text.
        CommonUtils.showToast(this, msg.equals("") ? getResources().getString(R.string.http_service_error) : msg);
    }

    @Override
    public void setLoading(boolean isLoading) {
        loadingDialog.setLoadingVisible(isLoading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end reports go to Umeng analytics under the same name and must stay
        // paired across onResume and onPause.
        MobclickAgent.onPageStart("消息");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息");
    }
}

/*
 * Shows the user's team: the total member count, three level radio buttons each labelled with that
 * level's count and two fees, and a list of the chosen level's members. User actions are forwarded
 * to FenxiaoPresenterImpl, and results come back through the FenxiaoView methods. The level sent
 * is the radio button's position plus one, so button order in the layout decides which level is
 * asked for.
 */
package com.fenridex.gjmz.business.main.personal.fenxiao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Fenxiao;
import com.fenridex.gjmz.bean.FenxiaoDetail;
import com.fenridex.gjmz.business.main.personal.AccountPageActivity;
import com.fenridex.gjmz.util.MoneyUtil;
import com.fenridex.gjmz.view.ListDividerDecoration;

import java.util.List;

/**
 * 我的团队: the team's size, each level's count and fees on its tab, and the members of the chosen level.
 */
public class FenxiaoActivity extends AccountPageActivity implements FenxiaoContract.FenxiaoView {
    private TextView totalText;
    private RadioGroup levelGroup;
    private RecyclerView memberList;
    private FenxiaoDetailAdapter adapter;

    private FenxiaoPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiao);
        initToolbar(R.string.fenxiao_title);
        initViews();
        // loadData fetches the team summary and selectLevel(1) starts the member list at level 1;
        // the two requests are sent one after the other without waiting for each other.
        presenter = new FenxiaoPresenterImpl(this, this);
        presenter.loadData();
        presenter.selectLevel(1);
    }

    @Override
    protected void initViews() {
        totalText = (TextView) findViewById(R.id.fenxiao_tv_total);
        levelGroup = (RadioGroup) findViewById(R.id.fenxiao_rg_level);
        memberList = (RecyclerView) findViewById(R.id.fenxiao_rcv);
        adapter = new FenxiaoDetailAdapter(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The load-more request is posted to the list rather than run inside the adapter
                // callback, so presenter.loadMembers runs on a later pass of the main loop.
                memberList.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadMembers();
                    }
                });
            }
        });
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color.app_divider)));
        memberList.setAdapter(adapter);

        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned into the child index, 0 to 2, then plus one. For
                // example, checking the second button asks for level 2, and selectLevel restarts
                // paging at page 1.
                presenter.selectLevel(group.indexOfChild(group.findViewById(checkedId)) + 1);
            }
        });
    }

    @Override
    public void showTeam(Fenxiao fenxiao) {
        totalText.setText(String.valueOf(fenxiao.getTotalCount()));
        // Indexes 0, 1 and 2 serve both as the radio button position and as the index into
        // fenxiao_levels, so the array, the buttons and the top, second and third fields must stay
        // in the same order.
        showLevel(0, fenxiao.getTopGroupCount(), fenxiao.getTopGroupJoinFree(), fenxiao.getTopGroupCopFree());
        showLevel(1, fenxiao.getSecondGroupCount(), fenxiao.getSecondGroupJoinFree(), fenxiao.getSecondGroupCopFree());
        showLevel(2, fenxiao.getThirdGroupCount(), fenxiao.getThirdGroupJoinFree(), fenxiao.getThirdGroupCopFree());
    }

    /**
     * Fills fenxiao_level with the level name, the member count and the two fees formatted by
     * MoneyUtil.formatMoney, and writes the result to the button at that index.
     */
    private void showLevel(int index, int count, double joinFree, double copFree) {
        ((RadioButton) levelGroup.getChildAt(index)).setText(getString(R.string.fenxiao_level,
                getResources().getStringArray(R.array.fenxiao_levels)[index], count,
                MoneyUtil.formatMoney(joinFree), MoneyUtil.formatMoney(copFree)));
    }

    @Override
    public void showMembers(int page, List<FenxiaoDetail> members) {
        // The presenter's page number comes with the list, so showPage gets both the data and
        // which page it is.
        showPage(adapter, page, members);
    }
}

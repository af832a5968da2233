/*
 * Shows a screen of product categories, with one tab and one JingxuanContentFragment page per
 * category. onCreate binds the views and registers a broadcast receiver before it creates
 * JingxuanPresenter and asks it to load, so the views exist by the time showClassifies or an error
 * callback runs. The presenter answers through JingxuanContract.View2. showClassifies builds the
 * fragments and wires each one to the AppBarLayout's offset changes through OffsetChangedListener.
 * onDestroy detaches the presenter and unregisters the receiver that onCreate registered, and
 * onResume and onPause send paired page start and end events to MobclickAgent under one page name.
 */
package com.fenridex.gjmz.business.main.newhome.jingxuan;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.Jingxuan;
import com.fenridex.gjmz.broadcast.AccountReceiver;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class JingxuanActivity extends BaseActivity implements JingxuanContract.View2 {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;

    private JingxuanPresenter presenter;
    /**
     * The same instance is registered in registerLoginReceiver and unregistered in onDestroy, so
     * it must not be replaced between those two calls.
     */
    AccountReceiver loginReceiver = new AccountReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxuan);

        initToolbar();
        initViews();
        registerLoginReceiver();

        // The presenter is created after initViews because its results go to showClassifies, which
        // reads tabLayout, viewPager and appBarLayout.
        presenter = new JingxuanPresenter(this, this);
        presenter.loadData();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) findViewById(R.id.toolbar_tv_title);
        tv_title.setText("顾家精选");
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);

        ImageView ivBack = (ImageView) findViewById(R.id.toolbar_iv_left);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        tabLayout=(TabLayout)findViewById(R.id.jingxuan_tablayout);
        viewPager=(ViewPager)findViewById(R.id.jingxuan_viewpager);
        appBarLayout=(AppBarLayout)findViewById(R.id.jingxuan_abl);
    }

    /**
     * The presenter calls this only with a non-empty list. Titles and fragments are built in
     * category order, so tab index, page index and title index all match: categories [A, B] give
     * page 0 titled A and page 1 titled B.
     */
    @Override
    public void showClassifies(List<Jingxuan.JingxuanClassify> classifies) {
        List<String> classifyList = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        for (Jingxuan.JingxuanClassify classify: classifies){
            classifyList.add(classify.getVeryTypeName());
        }
        final List<String> titles=classifyList;
        for(String type:titles){
            tabLayout.addTab(tabLayout.newTab());
            // The app bar height is read at this moment. If the bar has not been laid out yet, it
            // is 0 and the fragment uses its own default instead.
            final OffsetChangedListener fragment= JingxuanContentFragment.newInstance(type,appBarLayout.getHeight());
            fragments.add((Fragment) fragment);
            // Every page gets its own listener, so each fragment, not only the visible one,
            // receives every offset change.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if(fragment!=null){
                        fragment.onOffsetChanged(verticalOffset);
                    }
                }
            });
        }
        ClassifyPagerAdapter adapter=new ClassifyPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        // This links the tabs to the pager, and the tab text comes from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showEmpty() {
        CommonUtils.showToast(this,"没有任何分类！");
    }

    @Override
    public void showParamError() {
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showConnectionError() {
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        // An empty server message falls back to the generic service-error string.
        CommonUtils.showToast(this, errorMsg.equals("") ? getResources().getString(R.string.http_service_error) : errorMsg);
    }

    /**
     * Serves the prebuilt fragments to the pager. fragments and titles must have the same length,
     * because getCount counts one list while getPageTitle indexes the other.
     */
    class ClassifyPagerAdapter extends FragmentPagerAdapter{
        private List<Fragment> fragments;
        private List<String> titles;
        public ClassifyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments=fragments;
            this.titles=titles;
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
     * Implemented by JingxuanContentFragment. It receives the AppBarLayout vertical offset, which
     * is 0 when the bar is fully expanded and negative as it collapses.
     */
    interface OffsetChangedListener{
        void onOffsetChanged(int offset);
    }

    /**
     * Listens for the login-success action added below. It must be paired with unregisterReceiver
     * in onDestroy.
     */
    private void registerLoginReceiver()
    {
        // 登录
        loginReceiver.setRegisterListener(new AccountReceiver.RegisterListener()
        {
            @Override
            public void onRegister()
            {
            }
        });

        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("gjbs_login_success");
        registerReceiver(loginReceiver, intentFilter3);
    }


    /**
     * Detaching drops pending presenter requests so their results do not reach a finished
     * activity. Unregistering balances the registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("顾家精选");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("顾家精选");
    }
}

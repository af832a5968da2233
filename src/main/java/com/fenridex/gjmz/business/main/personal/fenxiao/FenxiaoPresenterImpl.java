/*
 * Loads the team summary and the members of one level through AccountRequest, which supplies the
 * token and device id to each call. level and page are shared between calls. selectLevel sets the
 * level and resets page to 1, and loadMembers asks for the current page of that level, advancing
 * page after a non-empty answer. Both requests also send the user's name from UserManager.
 */
package com.fenridex.gjmz.business.main.personal.fenxiao;

import io.reactivex.Observable;

import android.content.Context;

import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Fenxiao;
import com.fenridex.gjmz.bean.FenxiaoDetail;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.business.main.personal.AccountRequest;
import com.fenridex.gjmz.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队: the counts and fees of the three levels, and the members of the chosen level (1 to 3) page by page.
 */
public class FenxiaoPresenterImpl implements FenxiaoContract.FenxiaoPresenter {
    private Context context;
    private FenxiaoContract.FenxiaoView view;
    private int level = 1;
    private int page = 1;

    public FenxiaoPresenterImpl(Context context, FenxiaoContract.FenxiaoView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        new AccountRequest<Fenxiao>(context) {
            @Override
            protected Observable<Result<Fenxiao>> call(String token, String deviceId) {
                return UserApi.getService().viewMembers(token, deviceId, UserManager.getInstance(context).loadUserInfo().getName());
            }

            @Override
            protected void onSuccess(Fenxiao fenxiao) {
                view.showTeam(fenxiao);
            }
        }.send();
    }

    @Override
    public void selectLevel(int level) {
        this.level = level;
        page = 1;
        loadMembers();
    }

    @Override
    public void loadMembers() {
        // The level is captured when the request is made, so an answer that arrives after the user
        // picked another level can be recognised and dropped.
        final int asked = level;
        new AccountRequest<List<FenxiaoDetail>>(context) {
            @Override
            protected Observable<Result<List<FenxiaoDetail>>> call(String token, String deviceId) {
                // page is read at the time call runs, not when loadMembers was called.
                return UserApi.getService().viewMembersByDetails(token, deviceId, UserManager.getInstance(context).loadUserInfo().getName(), asked, page);
            }

            @Override
            protected void onSuccess(List<FenxiaoDetail> members) {
                // Example: level 1 is asked, the user switches to level 2, then the level 1 answer
                // arrives; asked is 1 and level is 2, so the answer is ignored and page is not
                // touched.
                if (asked != level) {
                    return;
                }
                // A null body is shown as an empty page, so the view still receives the page
                // number. page advances only on a non-empty list, so after an empty answer the
                // next load asks for the same page again.
                if (members == null) {
                    members = new ArrayList<FenxiaoDetail>();
                }
                view.showMembers(page, members);
                if (!members.isEmpty()) {
                    page++;
                }
            }
        }.send();
    }
}

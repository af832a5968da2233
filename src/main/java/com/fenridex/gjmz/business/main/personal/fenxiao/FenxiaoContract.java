/*
 * Links the team screen to its presenter: the view shows the team summary and pages of members,
 * while the presenter loads the summary, picks a level and loads the next page.
 */
package com.fenridex.gjmz.business.main.personal.fenxiao;

import com.fenridex.gjmz.bean.Fenxiao;
import com.fenridex.gjmz.bean.FenxiaoDetail;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

/**
 * 我的团队
 */
public class FenxiaoContract {
    interface FenxiaoView {
        void showTeam(Fenxiao fenxiao);
        void showMembers(int page, List<FenxiaoDetail> members);
    }

    interface FenxiaoPresenter extends DataLoader {
        void selectLevel(int level);
        void loadMembers();
    }
}

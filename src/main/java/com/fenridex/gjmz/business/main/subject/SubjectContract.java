/*
 * Connects the subject screen's view callbacks with its presenter. The presenter fetches the
 * subject banners and the jingxuan list separately, and it reports each outcome through exactly
 * one of these view methods.
 */
package com.fenridex.gjmz.business.main.subject;

import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.bean.Subject;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public class SubjectContract {
    interface SubjectView {
        void showSubject(Subject subject);
        void showJingxuanList(List<JingxuanItem> jingxuanItemList);

        void showEmptyJingxuan();
        void showJingxuanError(String msg);
        void showParamError();
        void showConnectionError();
        void showSubjectError(String msg);
        void showNoSubject();
    }
    interface SubjectPresenter extends DataLoader {
        void loadSubjects();
        void loadJingxuan();
    }
}

/*
 * Pairs the favourites-list presenter, which loads pages and deletes one item, with the view calls
 * it makes: first or further pages, the empty or no-more state, delete success and three kinds of
 * error.
 */
package com.fenridex.gjmz.business.main.personal.collect;

import com.fenridex.gjmz.bean.Shj;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public interface CollectContract {
    interface CollectPresenter extends DataLoader {
        void loadCollects();

        void deleteCollect(String id);
    }

    interface CollectView {
        void showCollects(List<Shj> collects);

        void showMoreCollects(List<Shj> collects);

        void showEmpty();

        void showNoMore();

        void onDeleteSucceed();

        void showParamError();

        void showConnectionError();

        void showError(String message);
    }
}

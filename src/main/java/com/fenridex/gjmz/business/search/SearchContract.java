package com.fenridex.gjmz.business.search;

import com.fenridex.gjmz.business.DataLoader;

import java.util.List;
import java.util.Map;

public class SearchContract {

    interface SearchView {
        void showHotWords(List<Map<String, String>> words);

        void showParamError();

        void showConnectionError();

        void showError(String msg);
    }

    interface SearchPresenter extends DataLoader {
    }
}

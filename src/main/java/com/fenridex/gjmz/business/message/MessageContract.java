/*
 * The calls between the message screen and MessagePresenter: categories, paged messages and
 * marking read, with the errors the view shows.
 */
package com.fenridex.gjmz.business.message;

import com.fenridex.gjmz.bean.MessageDetail;
import com.fenridex.gjmz.bean.MessageIndex;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public class MessageContract {

    interface MessageView {
        void showCategories(List<MessageIndex> categories);

        void onLoginRequired();

        void showMessages(List<MessageDetail> messages);

        void appendMessages(List<MessageDetail> messages);

        /**
         * The first page came back empty; showNoMore is for an empty later page.
         */
        void showEmpty();

        void showNoMore();

        void onMessageRead(int position);

        void showParamError();

        void showConnectionError();

        void showError(String msg);

        void setLoading(boolean isLoading);
    }

    interface MessagePresenter extends DataLoader {
        void loadMessages();

        /**
         * position is the row the view updates through onMessageRead once the server agrees.
         */
        void markRead(int position, String rid);
    }
}

/*
 * Runs the message screen's three requests against MessageApi for the stored user's id: the
 * categories with unread counts, one page of the current type's messages, and marking one read.
 * page and type are the state shared with the activity, which sets the type on a category tap and
 * resets page for a pull. Each answer is handled on the main thread by its code, with 200 as
 * success and 201 and others turned into view errors; failures go through the inner Observer.
 */
package com.fenridex.gjmz.business.message;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;

import com.fenridex.gjmz.api.MessageApi;
import com.fenridex.gjmz.bean.MessageDetail;
import com.fenridex.gjmz.bean.MessageIndex;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the message categories of the stored user, pages through the messages of the chosen one, and marks
 * messages read.
 */
public class MessagePresenter implements MessageContract.MessagePresenter {
    /**
     * Messages asked for per page.
     */
    private static final int PAGE_COUNT = 10;

    /** Counts from 1 and advances after each non-empty page, as in the goods lists. */
    private int page = 1;
    /**
     * The category sent with each message request; 0 until setType runs.
     */
    private int type;

    private Context context;
    private MessageContract.MessageView view;

    public MessagePresenter(Context context, MessageContract.MessageView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Read by the activity's load-more guard.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** Chooses the category whose messages loadMessages fetches, from its first page. */
    public void setType(int type) {
        this.type = type;
        page = 1;
    }

    /**
     * Read from the stored user on each call.
     */
    private String userId() {
        return UserManager.getInstance(context).loadUserInfo().getId();
    }

    /** The categories with their unread counts; 201 (no user) is answered as MainPresenter does. */
    @Override
    public void loadData() {
        MessageApi.getService().loadFirstNotes(userId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<MessageIndex>>>() {
                    @Override
                    public void onNext(Result<List<MessageIndex>> result) {
                        switch (result.getCode()) {
                            case 200:
                                // A missing list shows as no categories.
                                view.showCategories(result.getData() == null ? new ArrayList<MessageIndex>() : result.getData());
                                break;
                            case 201:
                                view.onLoginRequired();
                                break;
                            default:
                                view.showError(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void loadMessages() {
        // Only the first page shows the dialog; it is hidden again on any answer or failure.
        if (page == 1) view.setLoading(true);
        MessageApi.getService().viewMyAlert(type, userId(), page, PAGE_COUNT)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<MessageDetail>>>() {
                    @Override
                    public void onNext(Result<List<MessageDetail>> result) {
                        view.setLoading(false);
                        switch (result.getCode()) {
                            case 200:
                                // Example: page 1 with 10 messages shows them and moves to 2; page
                                // 2 with 4 appends and moves to 3; page 3 empty shows no more and
                                // page stays 3. A page shorter than PAGE_COUNT does not end the
                                // list, only an empty one does.
                                if (result.getData() == null || result.getData().size() == 0) {
                                    if (page == 1)
                                        view.showEmpty();
                                    else
                                        view.showNoMore();
                                } else {
                                    if (page == 1)
                                        view.showMessages(result.getData());
                                    else
                                        view.appendMessages(result.getData());
                                    page++;
                                }
                                break;
                            case 201:
                                // Here 201 is a parameter error, unlike in loadData.
                                view.showParamError();
                                break;
                            default:
                                view.showError(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void markRead(final int position, String rid) {
        // rid identifies the message on the server; position only goes back to the view.
        MessageApi.getService().setAlertReaded(rid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onNext(Result result) {
                        switch (result.getCode()) {
                            case 200:
                                view.onMessageRead(position);
                                // The categories' unread counts change with it.
                                loadData();
                                break;
                            case 201:
                                view.showParamError();
                                break;
                            default:
                                view.showError(result.getMsg());
                        }
                    }
                });
    }

    /** Every failure hides the dialog and shows the connection error. */
    private abstract class Observer<T> implements io.reactivex.Observer<T> {
        /**
         * This class's name hides io.reactivex.Observer within MessagePresenter, so its implements
         * clause names the interface in full.
         */
        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            view.setLoading(false);
            view.showConnectionError();
            // The log names the context that made the request.
            Log.w("===gjbs===", context.toString() + "连接错误:" + e);
        }

        @Override
        public void onComplete() {
        }
    }
}

/*
 * Runs the main screen's two network requests and reports results to the view. Each request
 * subscribes on a new thread and observes on the main thread, so every view callback runs on the
 * UI thread, and each subscription goes into one CompositeDisposable that detach disposes.
 * loadUnreadCount turns the message index reply into a single unread flag, cached for getUnread
 * and pushed through setMessageBadge; queryGoods looks up goods for clipboard text and, on
 * success, empties the clipboard before showing them.
 */
package com.fenridex.gjmz.business.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.MessageApi;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.bean.MessageIndex;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class MainPresenter implements MainContract.Presenter {

    /**
     * Cached result of the last successful unread load; false until then, and read by the activity
     * whenever it creates a tab fragment.
     */
    private boolean unread = false;
    private Context context;
    private MainContract.View2 view;

    /**
     * Holds every request's subscription; after detach disposes it, any subscription added later
     * is disposed at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public MainPresenter(Context context,MainContract.View2 view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        loadUnreadCount();
    }

    public boolean getUnread(){
        return unread;
    }

    /**
     * Disposes the requests still running, so no reply reaches the destroyed view.
     */
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void loadUnreadCount() {
        // Requests the message index for the current user's id, read from UserManager at each
        // call.
        MessageApi.getService().loadFirstNotes(UserManager.getInstance(context).loadUserInfo().getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<MessageIndex>>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<List<MessageIndex>> result) {
                        // Code 200 sets the flag, 201 tells the view a login is needed, and any
                        // other code passes the server message to onPriceDetected.
                        switch (result.getCode()){
                            case 200:
                                // A null or empty list means no unread messages.
                                if(result.getData()==null||result.getData().size()==0){
                                    unread = false;
                                    view.setMessageBadge(unread);

                                }else{
                                    // Stops at the first entry with a nonzero unread number.
                                    // Example: numbers 0, 3, 0 set true on the second entry and
                                    // return without checking the third; numbers 0, 0 fall through
                                    // to false.
                                    for(MessageIndex item : result.getData()){
                                        if(item.getUnreadedNumber()!=0){
                                            unread = true;
                                            view.setMessageBadge(unread);
                                            return;
                                        }
                                    }
                                    unread = false;
                                    view.setMessageBadge(unread);
                                }
                                break;
                            case 201:
                                view.onLoginRequired();
                                break;
                            default:
                                view.onPriceDetected(result.getMsg());
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is notified before logging. Only HttpException and JsonSyntaxException get a
                        // tagged log line, but every error's stack trace is printed.
                        view.onLoadFailed();
                        if(e instanceof HttpException){
                            HttpException e1 = (HttpException)e;
                            Log.w("===gjbs===",context.toString()+"连接错误:"+e1);
                        }else if(e instanceof JsonSyntaxException){
                            Log.w("===gjbs===",context.toString()+"Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void queryGoods(String cmd) {
        ProductApi.getService().selectTaoForTourist(cmd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<Goods>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Result<Goods> result) {
                        // Only code 200 with non-null data reaches the view; any other code or
                        // null data leaves it untouched.
                        switch (result.getCode()){
                            case 200:
                                if(result.getData()!=null){
                                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Replacing the clip with empty text means the next resume
                                    // finds no ￥ and does not query the same goods again.
                                    ClipData data = ClipData.newPlainText("text","");
                                    manager.setPrimaryClip(data);
                                    view.showGoods(result.getData());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same handling as loadUnreadCount's error path: the view hears of the
                        // failure first, then the error is logged.
                        view.onLoadFailed();
                        if(e instanceof HttpException){
                            HttpException e1 = (HttpException)e;
                            Log.w("===gjbs===",context.toString()+"连接错误:"+e1);
                        }else if(e instanceof JsonSyntaxException){
                            Log.w("===gjbs===",context.toString()+"Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

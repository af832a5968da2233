/*
 * Drives the red-packet activity page over PromotionApi, running each request on a new thread and
 * handling its answer on the main thread. loadData asks enterPage about the selected tab, stores
 * its two answers in flags before calling onRefresh, and fetches the winners at the same time;
 * selectTabAfterAnimation tries to open a packet. The view reads the flags back through
 * hasOpenChance and canSeeWallet, which make no request and return false until an answer sets
 * them. A 300 from either request refreshes the login through UserManager and reissues the same
 * call once that succeeds.
 */
package com.fenridex.gjmz.business.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.PromotionApi;
import com.fenridex.gjmz.bean.LuckMan;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.util.UserManager;

import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * 抢红包活动P: the level tab shown (1 小二, 2 管家, 3 掌柜), the user's chance to open a red packet today, the winners.
 */
public class ActivityPresenter implements ActivityContract.Presenter {
    /**
     * Used to reach UserManager on every request and to name the caller in log lines.
     */
    private Context context;
    private ActivityContract.ActivityView view;
    /**
     * Starts at 1; sent with every enterPage and getLuckMoney call.
     */
    private int tab = 1;
    /**
     * Both flags start false and change only in onNext handlers, so a failed request leaves the
     * last values.
     */
    private boolean openChance = false;
    private boolean seeWallet = false;

    public ActivityPresenter(Context context, ActivityContract.ActivityView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void selectTab(int tab) {
        // Only stores the tab; nothing is fetched until loadData runs.
        this.tab = tab;
    }

    /**
     * Asks what the selected tab offers (a red packet to open, the wallet link) and the latest four winners.
     */
    @Override
    public void loadData() {
        // setLoading(true) here is matched by setLoading(false) only in enterPage's onNext or
        // onError; the winners request never touches it.
        view.onLoadStart();
        view.setLoading(true);
        // loadUserInfo is read twice, once for the token and once for the id, along with
        // UserManager's device id.
        PromotionApi.getService().enterPage(
                UserManager.getInstance(context).loadUserInfo().getToken(),
                UserManager.getInstance(context).getOrCreateDeviceId(),
                UserManager.getInstance(context).loadUserInfo().getId(), tab)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        view.setLoading(false);
                        switch (result.getCode()) {
                            case 200:
                                // With Gson and a raw Result, data arrives as a Map for a JSON
                                // object, and a JSON true as Boolean.TRUE.
                                Map data = (Map) result.getData();
                                // Boolean.TRUE.equals counts a missing key, a null or a
                                // non-boolean as false without throwing; e.g.
                                // {"hasOpenChance":true} gives true and {} gives false.
                                openChance = Boolean.TRUE.equals(data.get("hasOpenChance"));
                                seeWallet = Boolean.TRUE.equals(data.get("canSeeWallet"));
                                // Called after both flags are stored, so the view reads the new
                                // answers.
                                view.onRefresh();
                                break;
                            case 201:
                                // 201 leaves both flags as they were.
                                view.showParamError();
                                break;
                            case 300:
                                // After a successful refresh loadData runs whole again, so
                                // onLoadStart fires again and the winners are fetched a second
                                // time.
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadData();
                                    }
                                });
                                break;
                            default:
                                view.showError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure stops the spinner and leaves both flags
                        // unchanged.
                        view.setLoading(false);
                        view.showConnectionError();
                        log(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Issued right after enterPage without waiting for it and without the user's token; its
        // answer can arrive first and changes neither flag nor the loading state.
        PromotionApi.getService().listFallingLuckMoney(4)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<LuckMan>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result<List<LuckMan>> result) {
                        if (result.getCode() == 200) {
                            // The data goes to the view unchecked, so an absent list arrives as
                            // null.
                            view.showLuckMen(result.getData());
                        } else {
                            view.showError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here are only logged; the view hears nothing.
                        log(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens a red packet of the tab: won (the amount is in msg), 208 none left, 209 not the user's level,
     * 210 already opened today. Each outcome uses up the open button until the page is loaded again.
     */
    @Override
    public void selectTabAfterAnimation(final int tab) {
        // Storing the tab first means a later loadData asks about the tab just tried.
        this.tab = tab;
        view.setLoading(true);
        PromotionApi.getService().getLuckMoney(
                UserManager.getInstance(context).loadUserInfo().getToken(),
                UserManager.getInstance(context).getOrCreateDeviceId(),
                UserManager.getInstance(context).loadUserInfo().getId(), tab)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        view.setLoading(false);
                        switch (result.getCode()) {
                            case 200:
                                // A win clears openChance and sets seeWallet, but the view is not
                                // asked to refresh; it sees them on its next read.
                                openChance = false;
                                seeWallet = true;
                                view.showWinningText(result.getMsg());
                                break;
                            // 208, 209 and 210 clear openChance too but leave seeWallet as
                            // enterPage set it.
                            case 208:
                                openChance = false;
                                view.showTooLate();
                                break;
                            case 209:
                                openChance = false;
                                view.showIdentityError();
                                break;
                            case 210:
                                openChance = false;
                                view.showEmpty();
                                break;
                            // 201 and 300 keep openChance, so the same tab can be tried again.
                            case 201:
                                view.showParamError();
                                break;
                            case 300:
                                // tab is final so this callback can capture it and retry the same
                                // tab after the refresh.
                                UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        selectTabAfterAnimation(tab);
                                    }
                                });
                                break;
                            default:
                                // Other codes keep both flags and show the server's message.
                                view.showError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves openChance untouched, unlike the 208 to 210 answers.
                        view.setLoading(false);
                        view.showConnectionError();
                        log(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public boolean canSeeWallet() {
        // Returns the last stored answer; no request is made.
        return seeWallet;
    }

    @Override
    public boolean hasOpenChance() {
        return openChance;
    }

    /**
     * Bigger red packets are offered below the highest level, 掌柜 (grade 2).
     */
    @Override
    public boolean shouldShowVipBanner() {
        // Example: grade 2 returns false; 0, 1 or any other grade returns true.
        return UserManager.getInstance(context).loadUserInfo().getVipGrade() != 2;
    }

    /**
     * HttpException and JsonSyntaxException get a warning naming the context; every throwable,
     * those two included, has its stack trace printed.
     */
    private void log(Throwable e) {
        if (e instanceof HttpException) {
            Log.w("===gjbs===", context.toString() + "连接错误:" + e);
        } else if (e instanceof JsonSyntaxException) {
            Log.w("===gjbs===", context.toString() + "Json转换错误");
        }
        e.printStackTrace();
    }
}

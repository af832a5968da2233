/*
 * Keeps the signed-in user's profile in the user preference store and talks to the account,
 * message, order and WeChat services. Each network call runs on a new thread and delivers its
 * callbacks on the main thread, where results are written to preferences, passed to a callback or
 * announced with a broadcast intent. saveUserInfo and loadUserInfo map one UserInfo to the store
 * field by field, and the login flag decides isLoggedIn. The stored token authorizes later
 * requests and, base64-decoded, supplies refreshLogin's password. getInstance gives the shared
 * instance that several methods use for the device id and the stored user.
 */
package com.fenridex.gjmz.util;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.alipay.android.phone.mrpc.core.HttpException;
import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.api.MessageApi;
import com.fenridex.gjmz.api.OrderApi;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.api.WxApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.bean.WxUser;
import com.fenridex.gjmz.util.PreferenceHelper.UserKeys;

import java.util.UUID;

public class UserManager {

    /**
     * Application context when built through getInstance, so the singleton holds no Activity; it
     * is used for toasts, broadcasts and the other preference stores.
     */
    private Context context;
    private PreferenceHelper prefs;

    public UserManager(Context context) {
        this.context = context;
        // Opens the store keyed by PreferenceHelper.USER_KEY, which every user field below reads
        // and writes.
        this.prefs = new PreferenceHelper(context, PreferenceHelper.USER_KEY);
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile UserManager instance = null;

    /**
     * The unlocked test skips the lock once the instance exists; the locked test stops two threads
     * from both building one. The context from the first call is kept and later arguments are
     * ignored.
     */
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Generated once as a random UUID and stored, so later calls return the same id; an empty
     * stored value counts as missing and is replaced.
     */
    public String getOrCreateDeviceId() {
        String deviceId = prefs.getString(UserKeys.getUid(), "");
        if (deviceId.equals("")) {
            deviceId = UUID.randomUUID().toString();
            prefs.putString(UserKeys.getUid(), deviceId);
        }
        return deviceId;
    }

    /**
     * Sends name, device id, password and loginType. On code 200 the name the caller passed
     * replaces the returned one before saving, then onSuccess runs; every other code shows the
     * same failure toast and network errors are only logged, so the callback fires only on
     * success.
     */
    public void loginWithCode(final int loginType, final String name, String passWord, final LoginCallback callback) {
        UserApi.getService()
                .loadUserByPass(name, getInstance(context).getOrCreateDeviceId(), passWord, loginType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<UserInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Result<UserInfo> result) {
                        handleResult(result);
                    }

                    public void handleResult(Result<UserInfo> result) {
                        switch (result.getCode()) {
                            case 200:
                                UserInfo user = result.getData();
                                user.setName(name);
                                saveUserInfo(user);
                                callback.onSuccess();
                                break;
                            case 208:
                                CommonUtils.showToast(context, "自动登录失败");
                                break;
                            default:
                                CommonUtils.showToast(context, "自动登录失败");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException h = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + h);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Setting the login flag here is what makes isLoggedIn true; every other field is copied as
     * returned, including the token that later requests and refreshLogin read.
     */
    public void saveUserInfo(UserInfo userInfo) {
        prefs.putBoolean(UserKeys.getIsLogin(), true);
        prefs.putString(UserKeys.getId(), userInfo.getId());
        prefs.putString(UserKeys.getName(), userInfo.getName());
        prefs.putLong(UserKeys.getExpireTime(), userInfo.getExpireTime());
        prefs.putInt(UserKeys.getVip(), userInfo.getVipGrade());
        prefs.putString(UserKeys.getPhone(), userInfo.getPhone());
        prefs.putString(UserKeys.getNickName(), userInfo.getNickName());
        prefs.putInt(UserKeys.getSex(), userInfo.getSex());
        prefs.putString(UserKeys.getBirthday(), userInfo.getBirDay());
        prefs.putString(UserKeys.getHeadPic(), userInfo.getHeadPic());
        prefs.putString(UserKeys.getToken(), userInfo.getToken());
        prefs.putBoolean(UserKeys.getQqIsBinding(), userInfo.isQqIsBinging());
        prefs.putBoolean(UserKeys.getWeiboIsBinding(), userInfo.isWeboIsBinging());
        prefs.putBoolean(UserKeys.getWechatIsBinding(), userInfo.isWechatIsBinging());
        prefs.putString(UserKeys.getAliPayRealName(), userInfo.getAliPayRealName());
        prefs.putString(UserKeys.getAliPayAccount(), userInfo.getAliPayAccount());
        prefs.putString(UserKeys.getMoney(), userInfo.getMoney());
    }

    /**
     * Builds a fresh UserInfo from the store on each call, using empty strings, 0 and false for
     * absent values, so it returns a blank user rather than null when logged out; the login flag
     * is not part of the result.
     */
    public UserInfo loadUserInfo() {
        UserInfo user = new UserInfo();
        user.setId(prefs.getString(UserKeys.getId(), ""));
        user.setName(prefs.getString(UserKeys.getName(), ""));
        user.setExpireTime(prefs.getLong(UserKeys.getExpireTime(), 0L));
        user.setVipGrade(prefs.getInt(UserKeys.getVip(), 0));
        user.setPhone(prefs.getString(UserKeys.getPhone(), ""));
        user.setNickName(prefs.getString(UserKeys.getNickName(), ""));
        user.setSex(prefs.getInt(UserKeys.getSex(), 0));
        user.setBirDay(prefs.getString(UserKeys.getBirthday(), ""));
        user.setHeadPic(prefs.getString(UserKeys.getHeadPic(), ""));
        user.setToken(prefs.getString(UserKeys.getToken(), ""));
        user.setQqIsBinging(prefs.getBoolean(UserKeys.getQqIsBinding(), false));
        user.setWeboIsBinging(prefs.getBoolean(UserKeys.getWeiboIsBinding(), false));
        user.setWechatIsBinging(prefs.getBoolean(UserKeys.getWechatIsBinding(), false));
        user.setAliPayAccount(prefs.getString(UserKeys.getAliPayAccount(), ""));
        user.setAliPayRealName(prefs.getString(UserKeys.getAliPayRealName(), ""));
        user.setMoney(prefs.getString(UserKeys.getMoney(), ""));
        return user;
    }

    /**
     * Reads only the flag that saveUserInfo sets and logout clears.
     */
    public boolean isLoggedIn() {
        return prefs.getBoolean(UserKeys.getIsLogin(), false);
    }

    /**
     * Clears the whole user store, then resets the cached red-packet amount in the separate data
     * store to 0.
     */
    public void logout() {
        prefs.putBoolean(UserKeys.getIsLogin(), false);
        prefs.clear();
        PreferenceHelper pb = new PreferenceHelper(context, PreferenceHelper.DATA_KEY);
        pb.putFloat(PreferenceHelper.CacheKeys.getRedPacket(), 0.0F);
    }

    /**
     * Reports the push client id from the device store together with the stored user id; nothing
     * is sent when logged out or when the stored id is empty, and the reply is ignored.
     */
    public void reportPushToken() {
        boolean isLoggedIn = isLoggedIn();
        if (isLoggedIn) {
            PreferenceHelper d = new PreferenceHelper(context, PreferenceHelper.DEVICE_KEY);
            String cid = d.getString(PreferenceHelper.ConfigKeys.getCid());
            if (!cid.equals("")) {
                MessageApi.getService()
                        .saveClientId(getInstance(context).loadUserInfo().getId(), cid, 1)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Result>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(Result result) {
                                handleResult(result);
                            }

                            public void handleResult(Result result) {
                                switch (result.getCode()) {
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    HttpException h = (HttpException) e;
                                    Log.w("===gjbs===", context.toString() + "连接错误:" + h);
                                } else if (e instanceof JsonSyntaxException) {
                                    Log.w("===gjbs===", context.toString() + "Json转换错误");
                                }
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Logs in again from the stored token: it is base64-decoded and the second ':'-separated part
     * is sent as the password with loginType 1. Example: a token decoding to x:y sends y. The
     * decoded text must contain ':' or the split below throws, and a token that decodes to nothing
     * skips the request.
     */
    public void refreshLogin(final LoginCallback callback) {
        //刷新登录信息
        String userInfo = getInstance(context).loadUserInfo().getToken();
        String decode = new String(Base64.decode(userInfo.getBytes(), Base64.NO_WRAP));
        if (!decode.equals("")) {
            final String name = getInstance(context).loadUserInfo().getName();
            String code = decode.split(":")[1];
            UserApi.getService()
                    .loadUserByPass(name, getInstance(context).getOrCreateDeviceId(), code, 1)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<UserInfo>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(Result<UserInfo> result) {
                            handleResult(result);
                        }

                        public void handleResult(Result<UserInfo> result) {
                            switch (result.getCode()) {
                                case 200:
                                    UserInfo user = result.getData();
                                    user.setName(name);
                                    saveUserInfo(user);
                                    // callback may be null here, unlike in loginWithCode.
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    break;
                                default:
                                    // Any non-200 reply logs the user out locally and broadcasts
                                    // gjbs_logout_success; a network error in onError leaves the
                                    // session as it is.
                                    CommonUtils.showToast(context, "登录信息失效，请重新登录");
                                    logout();
                                    Intent i = new Intent("gjbs_logout_success");
                                    context.sendBroadcast(i);
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) {
                                HttpException h = (HttpException) e;
                                Log.w("===gjbs===", context.toString() + "连接错误:" + h);
                            } else if (e instanceof JsonSyntaxException) {
                                Log.w("===gjbs===", context.toString() + "Json转换错误");
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Uploads the WeChat nickname, avatar URL and sex as the user's profile, using the stored
     * token and device id. Code 200 mirrors them into the user store and broadcasts
     * gjbs_user_info_update. Code 300 refreshes the login and, on success, calls this method
     * again; that call rereads the token, so it sends the refreshed one.
     */
    private void bindWeChat(final WxUser wxUser) {
        UserApi.getService()
                .modifyInfoHeadPic(getInstance(context).loadUserInfo().getToken(), getInstance(context).getOrCreateDeviceId(),
                        wxUser.getNickname(), wxUser.getHeadimgurl(), wxUser.getSex())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Result result) {
                        handleResult(result);
                    }

                    public void handleResult(Result result) {
                        switch (result.getCode()) {
                            case 200:
                                // Opens the USER_KEY store again through a new helper rather than
                                // using prefs.
                                PreferenceHelper preferenceHelper = new PreferenceHelper(context, PreferenceHelper.USER_KEY);
                                preferenceHelper.putString(PreferenceHelper.UserKeys.getNickName(), wxUser.getNickname());
                                preferenceHelper.putString(PreferenceHelper.UserKeys.getHeadPic(), wxUser.getHeadimgurl());
                                preferenceHelper.putInt(PreferenceHelper.UserKeys.getSex(), wxUser.getSex());
                                Intent i = new Intent("gjbs_user_info_update");
                                context.sendBroadcast(i);
                                break;
                            case 300:
                                //失败重新登录
                                UserManager.getInstance(context)
                                        .refreshLogin(new LoginCallback() {
                                            @Override
                                            public void onSuccess() {
                                                bindWeChat(wxUser);
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException h = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + h);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the WeChat profile for an access token and open id and passes it to callback on the
     * main thread; on error the callback is never called.
     */
    public void fetchWeChatUser(String accessToken, String openId, final WxUserCallback callback) {
        WxApi.getService()
                .getUserInfo(accessToken, openId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxUser>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(WxUser wxUser) {
                        handleUser(wxUser);
                    }

                    public void handleUser(WxUser wxUser) {
                        callback.onWxUser(wxUser);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException h = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + h);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends content through OrderApi.viewRecord with the stored token and device id; the response
     * code is not examined and errors are only logged.
     */
    public void submitFeedback(String content) {
        String token = loadUserInfo().getToken();
        OrderApi.getService()
                .viewRecord(token, getOrCreateDeviceId(), content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Result result) {
                        handleResult(result);
                    }

                    public void handleResult(Result result) {
                        switch (result.getCode()) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException h = (HttpException) e;
                            Log.w("===gjbs===", context.toString() + "连接错误:" + h);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", context.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called only after the new user data has been saved.
     */
    public interface LoginCallback {
        void onSuccess();
    }

    public interface WxUserCallback {
        void onWxUser(WxUser wxUser);
    }
}

/*
 * Drives the personal tab: it fetches the wallet, team, back-account amount and profile for the
 * stored user, saves a new nickname, logs out, and turns a picked image into a new head image.
 * Each UserApi call runs on a new thread, comes back on the main thread and goes through
 * ResultObserver. ResultObserver maps the shared result codes and, on code 300, refreshes the
 * login before calling the request's own retry. The head image takes three steps in order: the
 * system crop screen returns a bitmap, the PNG goes to the address and token from getQiniuToken,
 * and the returned URL is saved with modifyHeadPic. Changes to the stored profile are announced by
 * the gjbs_user_info_update broadcast.
 */
package com.fenridex.gjmz.business.main.personal;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.fenridex.gjmz.api.RetrofitClient;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Fenxiao;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.UserManager;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 我的: the tab's figures, the profile, the head image (crop, upload, save) and logout.
 */
public class PersonalPresenterImpl implements PersonalContract.PersonalPresenter {

    /** The crop result comes back to the fragment under this request code. */
    private static final int REQUEST_CROP = 402;

    /** The image upload: the PNG goes as the body to the address that getQiniuToken names, which answers its URL. */
    interface UploadService {
        @POST
        Observable<Map<String, String>> upload(@Url String url, @Query("token") String token, @Body RequestBody image);
    }

    /**
     * Used to start the crop activity, so its result is delivered to this fragment's
     * onActivityResult rather than to the activity's.
     */
    private Fragment fragment;
    /**
     * The application context, taken once in the constructor; it outlives the fragment and serves
     * UserManager, preferences, broadcasts and logging.
     */
    private Context context;
    private PersonalContract.PersonalView view;

    /**
     * The fragment must be attached when this runs, since its activity supplies the application
     * context.
     */
    public PersonalPresenterImpl(Fragment fragment, PersonalContract.PersonalView view) {
        this.fragment = fragment;
        this.context = fragment.getActivity().getApplicationContext();
        this.view = view;
    }

    /**
     * Asks UserManager on each call rather than keeping a copy here, so each request picks up
     * whatever token and id are stored at that moment, including after a login refresh.
     */
    private UserInfo user() {
        return UserManager.getInstance(context).loadUserInfo();
    }

    /**
     * Sent beside the token on each UserApi request made here.
     */
    private String deviceId() {
        return UserManager.getInstance(context).getOrCreateDeviceId();
    }

    /**
     * Starts four independent requests; their answers update the view in whatever order they
     * arrive.
     */
    @Override
    public void loadData() {
        loadWallet();
        loadTeam();
        loadVipInfo();
        loadUserInfo();
    }

    /** Logs in again with the stored token, which stores the server's profile; the tab repaints on the broadcast. */
    @Override
    public void loadUserInfo() {
        UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
            @Override
            public void onSuccess() {
                context.sendBroadcast(new Intent("gjbs_user_info_update"));
            }
        });
    }

    /**
     * Fetches the back-account amount for the stored user id and hands it to the view; a code-300
     * answer makes ResultObserver refresh the login and call this method again.
     */
    @Override
    public void loadVipInfo() {
        UserApi.getService()
                .loadBackAccountAmount(user().getToken(), deviceId(), user().getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Double>() {
                    @Override
                    void onSuccess(Double amount) {
                        view.showBushoubi(amount);
                    }

                    @Override
                    void retry() {
                        loadVipInfo();
                    }
                });
    }

    /**
     * Same pattern for the wallet: the Wallet from viewUserMoney goes straight to the view.
     */
    @Override
    public void loadWallet() {
        UserApi.getService()
                .viewUserMoney(user().getToken(), deviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Wallet>() {
                    @Override
                    void onSuccess(Wallet wallet) {
                        view.showWalletAmount(wallet);
                    }

                    @Override
                    void retry() {
                        loadWallet();
                    }
                });
    }

    @Override
    public void loadTeam() {
        // The team is queried by the stored user name, not by the id.
        UserApi.getService()
                .viewMembers(user().getToken(), deviceId(), user().getName())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Fenxiao>() {
                    @Override
                    void onSuccess(Fenxiao fenxiao) {
                        // A missing body and a team with a total count of zero both show the
                        // no-team state, so showTeamCount only ever sees a non-empty Fenxiao.
                        if (fenxiao == null || fenxiao.getTotalCount() == 0) {
                            view.showNoTeam();
                        } else {
                            view.showTeamCount(fenxiao);
                        }
                    }

                    @Override
                    void retry() {
                        loadTeam();
                    }
                });
    }

    /** Keeps the stored birthday and sex; the birthday is left out while none is set. */
    @Override
    public void updateNickname(final String newNickname) {
        String birDay = user().getBirDay();
        UserApi.getService()
                .modifyInfo(user().getToken(), deviceId(), newNickname, birDay.equals("") ? null : birDay, user().getSex())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    void onSuccess(Object data) {
                        // Only the nickname is written back locally, as it is the only value that
                        // differs from what is stored; the broadcast then lets listeners repaint
                        // from the store.
                        new PreferenceHelper(context, PreferenceHelper.USER_KEY)
                                .putString(PreferenceHelper.UserKeys.getNickName(), newNickname);
                        context.sendBroadcast(new Intent("gjbs_user_info_update"));
                        view.showMessage();
                    }

                    @Override
                    void retry() {
                        // Resends the same nickname after the login refresh; the birthday and sex
                        // are read again from the store.
                        updateNickname(newNickname);
                    }
                });
    }

    @Override
    public void logout() {
        // The session is cleared through UserManager before the broadcast goes out, so receivers
        // of gjbs_logout_success act after the stored user is gone.
        UserManager.getInstance(context).logout();
        context.sendBroadcast(new Intent("gjbs_logout_success"));
    }

    /** Asks the system's crop screen for a square of the image; the result comes back to the fragment. */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // These extras ask for a 1:1 crop scaled to 200 by 200 pixels and returned in the result
        // intent's "data" extra, which is where saveCroppedBitmap reads it.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // REQUEST_CROP lets the fragment's result handler tell this result apart from others.
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Uploads the cropped image (the crop result's "data") and makes it the user's head image. */
    public void saveCroppedBitmap(Intent data) {
        // When the crop screen returns no bitmap, the method ends with the failure message before
        // any loading indicator is shown.
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap == null) {
            view.showLoadFailure();
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the whole image is held in memory
        // as bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Built once and captured by the callback, so the same body reaches the upload step.
        final RequestBody image = RequestBody.create(MediaType.parse("image/png"), png.toByteArray());
        // The indicator stays up across the chained requests; it is hidden on ResultObserver's
        // error paths or when saveHeadPic succeeds.
        view.showLoading(true);
        UserApi.getService()
                .getQiniuToken()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Map<String, String>>() {
                    @Override
                    void onSuccess(Map<String, String> answer) {
                        // The token answer carries the upload address under "upload" and the
                        // upload token under "token"; a missing key is passed on as null.
                        upload(answer.get("upload"), answer.get("token"), image);
                    }

                    @Override
                    void retry() {
                    }
                });
    }

    /**
     * Bypasses ResultObserver: the upload answer is a plain map rather than a Result, so success
     * is judged by the presence of a "url" key.
     */
    private void upload(String address, String token, RequestBody image) {
        // A service is created from the shared Retrofit client on each call; the @Url address
        // decides where the request goes.
        RetrofitClient.getInstance().getRetrofit().create(UploadService.class)
                .upload(address, token, image)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(Map<String, String> answer) {
                        // An answer without "url" counts as a failed upload and stops the chain
                        // before saveHeadPic.
                        if (answer.get("url") == null) {
                            view.showLoadFailure();
                        } else {
                            saveHeadPic(answer.get("url"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures of the upload itself end here; they are logged
                        // and reported as a load failure.
                        Log.w("===gjbs===", "upload failed", e);
                        view.showLoadFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Last step of the head image chain: records the uploaded URL as the user's head image on the
     * server.
     */
    private void saveHeadPic(final String url) {
        UserApi.getService()
                .modifyHeadPic(user().getToken(), deviceId(), url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    void onSuccess(Object data) {
                        // The URL is stored locally only after the server accepts it; then the
                        // indicator is hidden and the new image shown.
                        new PreferenceHelper(context, PreferenceHelper.USER_KEY)
                                .putString(PreferenceHelper.UserKeys.getHeadPic(), url);
                        view.showLoading(false);
                        view.showHeadImage(url);
                    }

                    @Override
                    void retry() {
                        // A code-300 answer refreshes the login and resends the same URL, without
                        // uploading the image again.
                        saveHeadPic(url);
                    }
                });
    }

    /**
     * The result codes every request here shares: 200 goes to onSuccess, 201 is a parameter error, 300 refreshes
     * the login and sends the request again, anything else shows the server's message.
     */
    private abstract class ResultObserver<T> implements Observer<Result> {

        /**
         * Receives the result's data cast to T; called only for code 200.
         */
        abstract void onSuccess(T data);

        /**
         * Called only after a code-300 answer and a successful login refresh; subclasses put their
         * resend here.
         */
        abstract void retry();

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(Result result) {
            // Example: code 300 on loadWallet refreshes the login and, once that succeeds, calls
            // loadWallet again, which builds a fresh request with the refreshed token.
            switch (result.getCode()) {
                case 200:
                    // Erasure makes this cast unchecked; data of another type fails with
                    // ClassCastException on entering a subclass's typed onSuccess.
                    onSuccess((T) result.getData());
                    return;
                case 300:
                    // The loading indicator is left as is here, since the resent request clears it
                    // through this same switch.
                    UserManager.getInstance(context).refreshLogin(new UserManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            retry();
                        }
                    });
                    return;
                case 201:
                    // Both the 201 case and the default hide the indicator before the message, so
                    // a failed step of a chain of requests does not leave it showing.
                    view.showLoading(false);
                    view.showParamError();
                    return;
                default:
                    view.showLoading(false);
                    view.showErrorMessage(result.getMsg());
            }
        }

        /**
         * Reached for failures of the call itself, as distinct from answers with an error code,
         * which arrive in onNext.
         */
        @Override
        public void onError(Throwable e) {
            Log.w("===gjbs===", context.toString() + " request failed", e);
            view.showLoading(false);
            view.showConnectionError();
        }

        @Override
        public void onComplete() {
        }
    }
}

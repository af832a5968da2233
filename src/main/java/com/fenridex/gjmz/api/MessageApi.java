/*
 * Declares the Retrofit endpoints for system notices, marking a notice read, the latest app
 * version, a rebate lookup by third-party id and saving a client id for a device. Every call
 * returns an Observable of the shared Result wrapper. getService builds the implementation once
 * from RetrofitClient's shared Retrofit and caches it in a static field.
 * WebViewPresenter.queryRebate is one caller of selectMerchandiseThirdId.
 */
package com.fenridex.gjmz.api;

import io.reactivex.Observable;

import com.fenridex.gjmz.bean.MessageDetail;
import com.fenridex.gjmz.bean.MessageIndex;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.VersionUpdate;

import java.util.List;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class MessageApi {


    public static MessageService service;

    public static MessageService getService() {
        if (service == null) {
            service = RetrofitClient.getInstance().getRetrofit().create(MessageService.class);
        }
        return service;
    }

    public interface MessageService {
        @POST("promotions/systemAdvise/loadFirstNotes.action")
        Observable<Result<List<MessageIndex>>> loadFirstNotes(@Query("uuid") String uuid);

        @POST("promotions/systemAdvise/viewMyAlert.action")
        Observable<Result<List<MessageDetail>>> viewMyAlert(@Query("type") int type, @Query("uuid") String uuid,
                                                   @Query("page") int page, @Query("pageCount") int pageCount);


        @POST("promotions/systemAdvise/setAlertReaded.action")
        Observable<Result> setAlertReaded(@Query("rid") String rid);

        //版本更新
        @POST("promotions/appVersion/loadLatestVersionNumber.action")
        Observable<Result<VersionUpdate>> loadLatestVersionNumber();

        /**
         * WebViewPresenter.queryRebate reads the backMoneryRatio key of this map. Values decode as
         * Double, and no token or uid header is sent.
         */
        @POST("user/merchandise/selectMerchandiseThirdId/tourist.do")
        Observable<Result<Map<String, Double>>> selectMerchandiseThirdId(@Query("thirdId") String thirdId);

        /**
         * androidDevice is sent as a plain int query value beside the uuid and clientId strings.
         */
        @POST("promotions/systemAdvise/saveClientId.action")
        Observable<Result> saveClientId(@Query("uuid") String uuid, @Query("clientId") String clientId,
                               @Query("androidDevice") int androidDevice);
    }
}

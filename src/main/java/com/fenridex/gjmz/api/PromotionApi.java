/*
 * Declares red-packet and promotion endpoints: claiming a packet by command, fetching and grabbing
 * falling packets, listing command-packet records and reporting a page entry. These paths carry no
 * .do or .action suffix, unlike the other services. listFallingLuckMoney sends only a count, and
 * every other call sends token and uid headers plus a uuid query. getService builds the Retrofit
 * client on first use and caches it statically.
 */
package com.fenridex.gjmz.api;

import io.reactivex.Observable;

import com.fenridex.gjmz.bean.LuckMan;
import com.fenridex.gjmz.bean.PswRedPacket;
import com.fenridex.gjmz.bean.Result;

import java.util.List;
import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PromotionApi {
    public static PromotionService service;

    /**
     * Returns the cached client, creating it from RetrofitClient's shared Retrofit only while the
     * static field is still null.
     */
    public static PromotionService getService() {
        if (service == null) {
            service = RetrofitClient.getInstance().getRetrofit().create(PromotionService.class);
        }
        return service;
    }

    public interface PromotionService {
        //复制口令领取红包
        @POST("promotions/commandRedPacket/getCommandRedPacket")
        Observable<Result<Map<String, String>>> getCommandRedPacket(@Header("token") String token, @Header("uid") String uid,
                                                           @Query("uuid") String uuid, @Query("command") String command);

        //掉落红包 获取
        @POST("promotions/promotions/listFallingLuckMoney")
        Observable<Result<List<LuckMan>>> listFallingLuckMoney(@Query("count") int count);

        //掉落红包 抢
        @POST("promotions/promotions/getLuckMoney")
        Observable<Result> getLuckMoney(@Header("token") String token, @Header("uid") String uid,
                               @Query("uuid") String uuid, @Query("type") int type);

        //口令红包获得列表
        @POST("promotions/commandRedPacket/listCommandRedPacketRecord")
        Observable<Result<List<PswRedPacket>>> listCommandRedPacketRecord(@Header("token") String token, @Header("uid") String uid,
                                                                  @Query("uuid") String uuid);

        /**
         * Has the same token, uid, uuid and type parameter shape as getLuckMoney but posts to its
         * own path. Its reply data is left untyped as a raw Result.
         */
        @POST("promotions/promotions/enterPage")
        Observable<Result> enterPage(@Header("token") String token, @Header("uid") String uid,
                            @Query("uuid") String uuid, @Query("type") int type);
    }
}

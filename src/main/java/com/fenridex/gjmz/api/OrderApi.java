/*
 * Declares order endpoints that all carry the caller's token and uid as HTTP headers. They record
 * a product view, list orders by status or by sort order one page at a time, fetch a receivable
 * amount as a Float and add an order number. getService builds the Retrofit implementation on
 * first use and caches it in a static field for every later caller.
 */
package com.fenridex.gjmz.api;

import io.reactivex.Observable;

import com.fenridex.gjmz.bean.Order;
import com.fenridex.gjmz.bean.Result;

import java.util.List;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OrderApi {
    public static OrderService service;

    public static OrderService getService() {
        if (service == null) {
            service = RetrofitClient.getInstance().getRetrofit().create(OrderService.class);
        }
        return service;
    }

    public interface OrderService {
        /**
         * Returns a raw Result, so whatever data the server sends is not mapped to a specific bean
         * type.
         */
        @POST("user/merchandise/viewRecord.do")
        Observable<Result> viewRecord(@Header("token") String token, @Header("uid") String uid,
                             @Query("thirdId") String thirdId);

        /**
         * status and page are passed through unchanged as query parameters; viewMyOrdersAll below
         * uses the same shape but sends sort instead of status.
         */
        @POST("user/userInfo/viewMyOrdersAllByStatus.do")
        Observable<Result<List<Order>>> viewMyOrdersAllByStatus(@Header("token") String token, @Header("uid") String uid,
                                                       @Query("status") int status, @Query("page") int page);

        @POST("user/userInfo/viewMyOrdersAll.do")
        Observable<Result<List<Order>>> viewMyOrdersAll(@Header("token") String token, @Header("uid") String uid,
                                               @Query("sort") int sort, @Query("page") int page);

        /**
         * The Float payload decodes straight from the reply's data field; no query parameters are
         * sent, only the two headers.
         */
        @POST("user/userInfo/receiverMoney.do")
        Observable<Result<Float>> receiverMoney(@Header("token") String token, @Header("uid") String uid);

        /**
         * The query key is orderNo with lowercase "o", unlike the orderNO key that
         * UserApi.purchaseByPayNotify sends.
         */
        @POST("user/userInfo/addOrdersNum.do")
        Observable<Result> addOrdersNum(@Header("token") String token, @Header("uid") String uid,
                               @Query("orderNo") String orderNo);
    }


}

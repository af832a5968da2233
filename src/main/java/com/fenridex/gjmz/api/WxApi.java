/*
 * Declares calls against a separate Retrofit taken from RetrofitClient.getWxRetrofit: an OAuth 2
 * authorization-code exchange, a user-info fetch by access_token and openid, and a QR-code
 * creation. Replies decode straight into their own beans rather than the Result wrapper the other
 * services use. getService creates the client on first use and caches it statically.
 */
package com.fenridex.gjmz.api;

import io.reactivex.Observable;

import com.fenridex.gjmz.bean.WxLogin;
import com.fenridex.gjmz.bean.WxQrCode;
import com.fenridex.gjmz.bean.WxTicket;
import com.fenridex.gjmz.bean.WxUser;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class WxApi {
    public static WxService service;

    public static WxService getService() {
        if (service == null) {
            service = RetrofitClient.getInstance().getWxRetrofit().create(WxService.class);
        }
        return service;
    }

    public interface WxService {

        //客户端获取access_token和openid 做登陆
        @GET("sns/oauth2/access_token")
        Observable<WxLogin> getAccessToken(@Query("appid") String appid, @Query("secret") String secret,
                                                  @Query("code") String code, @Query("grant_type") String grant_type);

        /**
         * A GET with both values in the query string; the reply maps directly onto WxUser.
         */
        @GET("sns/userinfo")
        Observable<WxUser> getUserInfo(@Query("access_token") String access_token,
                                                     @Query("openid") String openid);

        /**
         * Content-Type and Content-Length are supplied per call as header parameters, and
         * access_token goes in the query string. The Retrofit's converter encodes the WxQrCode
         * body.
         */
        @POST("cgi-bin/qrcode/create")
       Observable<WxTicket> createQrCode(@Header("Content-Type") String contentype, @Header("Content-Length") int content_length,
                                                        @Query("access_token") String access_token, @Body WxQrCode wxQrCode);
    }
}

/*
 * Declares the account endpoints: profile lookup, wallet balance and history, back-account
 * records, invite codes and member lists, VIP joining and upgrades, login, registration, profile
 * edits, withdrawal accounts and a token fetch. Signed-in calls pass token and uid as headers,
 * while the login and registration calls send uid as a query parameter instead. Many methods are
 * overloads of one path that differ only in which query keys they declare. getService builds the
 * Retrofit implementation once and caches it statically.
 */
package com.fenridex.gjmz.api;

import io.reactivex.Observable;

import com.fenridex.gjmz.bean.Bushoubi;
import com.fenridex.gjmz.bean.Fenxiao;
import com.fenridex.gjmz.bean.FenxiaoDetail;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.Superior;
import com.fenridex.gjmz.bean.TixianRecode;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.bean.Wallet;
import com.fenridex.gjmz.bean.WalletDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserApi {
    public static UserService service;

    public static UserService getService() {
        if (service == null) {
            service = RetrofitClient.getInstance().getRetrofit().create(UserService.class);
        }
        return service;
    }

    public interface UserService {

        /**
         * Keyed only by phone with no headers; data decodes as a HashMap of strings, so fields are
         * read by key.
         */
        @POST("user/userInfo/loadPersonInfo.do")
        Observable<Result<HashMap<String, String>>> loadPersonInfo(@Query("phone") String phone);

        /**
         * viewUserMoney and viewUserMoneyPage post to the same path. Adding the page key changes
         * the expected data from one Wallet to a list of WalletDetail.
         */
        @POST("user/login/viewUserMoney.do")
        Observable<Result<Wallet>> viewUserMoney(@Header("token") String token, @Header("uid") String uid);

        @POST("user/login/viewUserMoney.do")
        Observable<Result<List<WalletDetail>>> viewUserMoneyPage(@Header("token") String token, @Header("uid") String uid, @Query("page") int page);

        /**
         * Data is a map from string keys to lists of Bushoubi, selected by uuid and page.
         */
        @POST("user/userInfo/showBackAccountRecord.do")
        Observable<Result<Map<String, List<Bushoubi>>>> showBackAccountRecord(@Header("token") String token, @Header("uid") String uid,
                                                         @Query("uuid") String uuid, @Query("page") int page);

        /**
         * Although the path is a tourist one, this call still carries token and uid headers and
         * sends name as a query key.
         */
        @POST("user/login/generateInviteCode/tourist.do")
        Observable<Result> generateInviteCode(@Header("token") String token, @Header("uid") String uid, @Query("name") String name);

        @POST("user/login/viewMembers/tourist.do")
        Observable<Result<Fenxiao>> viewMembers(@Header("token") String token, @Header("uid") String uid, @Query("name") String name);

        /**
         * name, type and page are all query keys, and the reply is one page of FenxiaoDetail
         * entries.
         */
        @POST("user/login/viewMembersByDetails/tourist.do")
        Observable<Result<List<FenxiaoDetail>>> viewMembersByDetails(@Header("token") String token, @Header("uid") String uid,
                                                            @Query("name") String name, @Query("type") int type, @Query("page") int page);

        @POST("user/userInfo/joinActiveVip.do")
        Observable<Result<UserInfo>> joinActiveVip(@Header("token") String token, @Header("uid") String uid);

        /**
         * The amount arrives as a Double inside Result; uuid picks whose amount is loaded.
         */
        @POST("user/userInfo/loadBackAccountAmount.do")
        Observable<Result<Double>> loadBackAccountAmount(@Header("token") String token, @Header("uid") String uid, @Query("uuid") String uuid);

        //获取上级
        @POST("user/userInfo/checkUpgradeUser.do")
        Observable<Result<Superior>> checkUpgradeUser(@Header("token") String token, @Header("uid") String uid, @Query("uuid") String uuid);

        /**
         * The WithModel overload below adds the model key; otherwise both send the same name, uid
         * and type query keys.
         */
        @POST("user/login/sendCodeOrAccessByThird/tourist.do")
        Observable<Result<Map<String, String>>> sendCodeOrAccessByThird(@Query("name") String name, @Query("uid") String uid, @Query("type") int type);

        @POST("user/login/sendCodeOrAccessByThird/tourist.do")
        Observable<Result<Map<String, String>>> sendCodeOrAccessByThirdWithModel(@Query("name") String name, @Query("uid") String uid, @Query("type") int type,
                                                        @Query("model") int model);


        /**
         * Three login overloads share this path: by code, by pass with model, and by pass only.
         * The declared keys decide what goes in the query string, and each returns a UserInfo.
         */
        @POST("user/login/load/tourist.do")
        Observable<Result<UserInfo>> loadUserByCode(@Query("name") String name, @Query("uid") String uid, @Query("code") String code);

        @POST("user/login/load/tourist.do")
        Observable<Result<UserInfo>> loadUserByPass(@Query("name") String name, @Query("uid") String uid, @Query("pass") String pass, @Query("model") int model);


        /**
         * Returns a raw Result, so the order number in its data is not typed here.
         */
        @POST("user/order/getOrderNoByVip.do")
        Observable<Result> getOrderNoByVip(@Header("token") String token, @Header("uid") String uid, @Query("name") String name);

        /**
         * money is sent as a String, and the order key is orderNO with a capital NO, unlike
         * OrderApi.addOrdersNum's orderNo.
         */
        @POST("user/order/purchaseByPayNotify.do")
        Observable<Result> purchaseByPayNotify(@Header("token") String token, @Header("uid") String uid, @Query("type") int type,
                                      @Query("money") String money, @Query("orderNO") String orderNO);


        /**
         * withDrawMoney is a double. By default Retrofit turns it into text with toString, so 100
         * is sent as 100.0.
         */
        @POST("user/merchandise/withDraw.do")
        Observable<Result> withDraw(@Header("token") String token, @Header("uid") String uid, @Query("withDrawMoney") double withDrawMoney);


        @POST("user/login/load/tourist.do")
        Observable<Result<UserInfo>> loadUserByPassOnly(@Query("name") String name, @Query("uid") String uid, @Query("pass") String pass);

        /**
         * Takes no parameters and sends no headers; the reply is a raw Result.
         */
        @POST("user/wechat/getToken.do")
        Observable<Result> getWechatToken();

        /**
         * Three registration overloads share this path. This one adds thirdId, nickName, headUrl
         * and an int gender, and it returns a UserInfo rather than a raw Result.
         */
        @POST("user/login/checkCodeAndRegist/tourist.do")
        Observable<Result<UserInfo>> checkCodeAndRegistByThird(@Query("type") int type, @Query("uid") String uid, @Query("name") String name,
                                                      @Query("code") String code, @Query("thirdId") String thirdid, @Query("nickName") String nickName,
                                                      @Query("headUrl") String headUrl, @Query("gender") int gender);

        @POST("user/login/checkCodeAndRegist/tourist.do")
        Observable<Result> checkCodeAndRegist(@Query("type") int type, @Query("uid") String uid, @Query("name") String name,
                                     @Query("code") String code, @Query("pass") String pass);

        /**
         * pass is declared before code here, the reverse of checkCodeAndRegist. Both are Strings,
         * so callers must keep the argument order: the compiler cannot catch a swap.
         */
        @POST("user/login/checkCodeAndRegist/tourist.do")
        Observable<Result> checkCodeAndRegistWithPass(@Query("type") int type, @Query("uid") String uid, @Query("name") String name,
                                     @Query("pass") String pass, @Query("code") String code,  @Query("nickName") String nickName );

        //更改用户信息
        @POST("user/login/modifyInfo.do")
        Observable<Result> modifyInfo(@Header("token") String token, @Header("uid") String uid, @Query("nickName") String nickName,
                             @Query("birDay") String birDay, @Query("sex") int sex);

        /**
         * Three overloads post to modifyInfo. This one sends only headPic, while modifyInfoHeadPic
         * sends nickName, headPic and sex but no birDay.
         */
        @POST("user/login/modifyInfo.do")
        Observable<Result> modifyHeadPic(@Header("token") String token, @Header("uid") String uid, @Query("headPic") String headPic);

        @POST("user/login/modifyInfo.do")
        Observable<Result> modifyInfoHeadPic(@Header("token") String token, @Header("uid") String uid, @Query("nickName") String nickName,
                                    @Query("headPic") String headPic, @Query("sex") int sex);

        //修改提现账户
        @POST("user/userInfo/updateAliPayAccount.do")
        Observable<Result> updateAliPayAccount(@Header("token") String token, @Header("uid") String uid, @Query("name") String name,
                                      @Query("card") String card, @Query("account") String account);

        //删除提现账户
        @POST("user/userInfo/deleteAliPayAccount.do")
        Observable<Result> deleteAliPayAccount(@Header("token") String token, @Header("uid") String uid);

        //提现账户列表
        @POST("user/userInfo/viewAliPayAccount.do")
        Observable<Result<List<TixianRecode>>> viewAliPayAccount(@Header("token") String token, @Header("uid") String uid, @Query("page") int page);

        /**
         * Sends uuid and phone as query keys along with the token and uid headers.
         */
        @POST("user/userInfo/submitChangeUpgrade.do")
        Observable<Result> submitChangeUpgrade(@Header("token") String token, @Header("uid") String uid, @Query("uuid") String uuid,
                                      @Query("phone") String phone);

        /**
         * Needs no token or uid; the reply's data is a string map read by key.
         */
        @POST("user/qiniu/token/tourist.do")
        Observable<Result<Map<String, String>>> getQiniuToken();


    }


}

/*
 * Declares the product-side endpoints: merchandise search, category and life-home lists, welfare
 * lists, banners, search words, sift lists, festival adverts and the collect operations. Several
 * methods post to one path and differ only in which query keys they declare, so each optional
 * filter has its own signature. Only the collect methods add token and uid headers; the rest send
 * no headers of their own. getService builds the implementation lazily and caches it, and
 * WebViewPresenter uses it for praise counts and collecting.
 */
package com.fenridex.gjmz.api;

import io.reactivex.Observable;

import com.fenridex.gjmz.bean.Banner;
import com.fenridex.gjmz.bean.Classification;
import com.fenridex.gjmz.bean.FuliList;
import com.fenridex.gjmz.bean.Goods;
import com.fenridex.gjmz.bean.HomeGoods;
import com.fenridex.gjmz.bean.HomeTopData;
import com.fenridex.gjmz.bean.Jingxuan;
import com.fenridex.gjmz.bean.JingxuanItem;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.Shj;
import com.fenridex.gjmz.bean.ShjList;
import com.fenridex.gjmz.bean.Subject;

import java.util.List;
import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ProductApi {
    public static ProductService service;

    public static ProductService getService() {
        if (service == null) {
            service = RetrofitClient.getInstance().getRetrofit().create(ProductService.class);
        }
        return service;
    }

    public interface ProductService {

        /**
         * Five methods share this path. Retrofit sends only the query keys declared on the chosen
         * method, so this variant sends needKeyWords and page with no name, type or word filter.
         */
        @POST("user/merchandise/loadMerchandiseByQuery.do")
        Observable<Result<HomeGoods>> loadMerchandiseByPage(@Query("needKeyWords") int needKeyWord, @Query("page") int page);

        @POST("user/merchandise/loadMerchandiseByQuery.do")
        Observable<Result<HomeGoods>> loadMerchandiseByName(@Query("needKeyWords") int needKeyWord, @Query("name") String name,
                                                   @Query("page") int page);

        /**
         * type is an int here, while the second-classify variant below sends its type as a String
         * under a different key.
         */
        @POST("user/merchandise/loadMerchandiseByQuery.do")
        Observable<Result<HomeGoods>> loadMerchandiseByType(@Query("needKeyWords") int needKeyWord, @Query("type") int type,
                                                   @Query("page") int page);

        /**
         * The Java parameter is called name but goes out under the word key, which is distinct
         * from the name key that loadMerchandiseByName sends.
         */
        @POST("user/merchandise/loadMerchandiseByQuery.do")
        Observable<Result<HomeGoods>> loadMerchandiseByWord(@Query("needKeyWords") int needKeyWord, @Query("word") String name,
                                                   @Query("page") int page);

        /**
         * Sends both name and secondClassifyType, so one request filters on the two keys together
         * along with needKeyWords and page.
         */
        @POST("user/merchandise/loadMerchandiseByQuery.do")
        Observable<Result<HomeGoods>> loadMerchandiseByNameAndSecondClassify(@Query("needKeyWords") int needKeyWord, @Query("name") String name,
                                                                    @Query("secondClassifyType") String type, @Query("page") int page);

        /**
         * The fixed listFlag=true stays in the path and Retrofit appends the declared keys after
         * it in order. For example, page 2 and type 1 give
         * findByType.do?listFlag=true&page=2&type=1.
         */
        @POST("user/lifeHomeInfo/findByType.do?listFlag=true")
        Observable<Result<ShjList>> findLifeHomeByType(@Query("page") int page, @Query("type") int type);

        /**
         * Takes only a product name and decodes the reply's data into a single Goods.
         */
        @POST("user/merchandise/selectTao/tourist.do")
        Observable<Result<Goods>> selectTaoForTourist(@Query("merchandiseName") String merchandiseName);

        @POST("user/merchandise/findAllIndexPic.do")
        Observable<Result<List<Banner>>> findAllIndexPic();

        /**
         * Data is a list of string-to-string maps, so callers read fields by key rather than
         * through a bean.
         */
        @POST("user/merchandise/queryCategoryByTopName.do")
        Observable<Result<List<Map<String, String>>>> queryCategoryByTopName(@Query("name") String name);

        /**
         * Same path and return type as CategoryApi.queryTopCategory, so either service can be used
         * for the top-category list.
         */
        @POST("user/merchandise/queryTopCategory.do")
        Observable<Result<Classification>> queryTopCategory();

        @POST("user/adviceInfo/gainSearchWord.do")
        Observable<Result<List<Map<String, String>>>> gainSearchWord();

        /**
         * type is sent as an int query value and the reply is a list of string maps, the same
         * shape as gainSearchWord.
         */
        @POST("user/adviceInfo/getAdviceInfoForType.do")
        Observable<Result<List<Map<String, String>>>> queryAdviceInfoForType(@Query("type") int type);

        /**
         * Both welfare methods post to one path; findWelfareByPage simply leaves out
         * welfareInfoType and sends only page.
         */
        @POST("user/welfareInfo/findByType.do")
        Observable<Result<FuliList>> findWelfareByType(@Query("welfareInfoType") String type, @Query("page") int page);

        @POST("user/welfareInfo/findByType.do")
        Observable<Result<FuliList>> findWelfareByPage(@Query("page") int page);

        /**
         * type=1 is fixed in the path, so id is the only variable key. WebViewPresenter.praise
         * calls this and ignores the reply.
         */
        @POST("user/lifeHomeInfo/updateCount.do?type=1")
        Observable<Result> updateLifeHomeCount(@Query("id") String id);


        /**
         * The sift path is reached three ways: with productType and page, with type=1 fixed, and
         * with page=1 fixed. The first two decode data as a map of JingxuanItem lists, and the
         * first-page variant decodes into Jingxuan.
         */
        @POST("user/siftMerchandise/selectNewSiftMerchandise/tourist.do")
        Observable<Result<Map<String, List<JingxuanItem>>>> selectSiftMerchandiseForTourist(@Query("productType") String id, @Query("page") int page);


        /**
         * Takes no parameters and decodes data into a single Subject.
         */
        @POST("promotions/festivalAdvert/loadFestivalAdvert.do")
        Observable<Result<Subject>> loadFestivalAdvert();

        @POST("user/siftMerchandise/selectNewSiftMerchandise/tourist.do?type=1")
        Observable<Result<Map<String, List<JingxuanItem>>>> selectSiftMerchandiseByType();

        /**
         * Takes no parameters and returns one HomeTopData bundle in the Result data field.
         */
        @POST("user/adviceInfo/integrate/tourist.do")
        Observable<Result<HomeTopData>> integrateForTourist();

        @POST("user/siftMerchandise/selectNewSiftMerchandise/tourist.do?page=1")
        Observable<Result<Jingxuan>> selectSiftMerchandiseFirstPage();

        //收藏
        @POST("user/userInfo/addCollect.do")
        Observable<Result> addCollect(@Header("token") String token, @Header("uid") String uid,
                             @Query("lifeHomeUuid") String id);

        //查询我的收藏，判断是否收藏
        @POST("user/lifeHomeInfo/selectCollect.do")
        Observable<Result<Boolean>> checkLifeHomeCollected(@Header("token") String token, @Header("uid") String uid,
                                                     @Query("id") String id);

        //查询我的收藏
        @POST("user/userInfo/selectCollect.do")
        Observable<Result<List<Shj>>> selectCollectShj(@Header("token") String token, @Header("uid") String uid,
                                              @Query("page") int page);

        //删除收藏
        @POST("user/userInfo/deleteCollect.do")
        Observable<Result> deleteCollect(@Header("token") String token, @Header("uid") String uid,
                                @Query("lifeHomeUuid") String id);

    }
}

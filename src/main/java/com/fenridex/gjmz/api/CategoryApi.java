/*
 * Holds one Retrofit client for the top-category request. The first getService call builds it from
 * RetrofitClient's shared Retrofit, and later calls reuse that same instance.
 */
package com.fenridex.gjmz.api;

import io.reactivex.Observable;

import com.fenridex.gjmz.bean.Classification;
import com.fenridex.gjmz.bean.Result;

import retrofit2.http.POST;

public class CategoryApi {
    /**
     * Stays null until getService first runs; being public and static, one instance is shared by
     * every caller in the process.
     */
    public static CategoryService service;

    public static CategoryService getService() {
        if (service == null) {
            service = RetrofitClient.getInstance().getRetrofit().create(CategoryService.class);
        }
        return service;
    }

    public interface CategoryService {
        //商品分类
        @POST("user/merchandise/queryTopCategory.do")
        Observable<Result<Classification>> queryTopCategory();

    }

}

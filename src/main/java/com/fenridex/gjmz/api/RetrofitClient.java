package com.fenridex.gjmz.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of the app server and of the WeChat web API. The server's base URL is the
 * system property gjmz.server.url (default http://127.0.0.1:8080/, ending in "/"); the WeChat API is served
 * under its "wx/". Both are rebuilt when the property has changed since they were built.
 */
public class RetrofitClient {

    public static final String SERVER_URL_PROPERTY = "gjmz.server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    private static RetrofitClient instance;

    private String baseUrl;
    private Retrofit retrofit;
    private Retrofit wxRetrofit;

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public synchronized Retrofit getRetrofit() {
        build();
        return retrofit;
    }

    public synchronized Retrofit getWxRetrofit() {
        build();
        return wxRetrofit;
    }

    private void build() {
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        if (!url.equals(baseUrl)) {
            retrofit = create(url);
            wxRetrofit = create(url + "wx/");
            baseUrl = url;
        }
    }

    private static Retrofit create(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}

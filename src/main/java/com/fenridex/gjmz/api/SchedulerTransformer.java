package com.fenridex.gjmz.api;

import a.a.ac;
import a.a.ad;
import a.a.b.f;
import a.a.y;

/**
 * 变换
 *
 */
public class SchedulerTransformer {

    public static <T> ad<T, T> create() {
        return new ad<T, T>() {
            @Override
            public ac<T> a(@f y<T> upstream) {
                // Subscribes via a_2.b(), unlike the a_2.d() that WebViewPresenter chains inline.
                return upstream.subscribeOn(a.a.m.a_2.b()).observeOn(a.a.a.b.a_2.a());
            }
        };
    }
}

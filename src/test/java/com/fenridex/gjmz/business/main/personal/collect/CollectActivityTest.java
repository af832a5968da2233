/*
 * Checks the favourites screen against the server. collect adds articles through the same service
 * call the article page uses, and open builds the screen and keeps its list for the tests to page,
 * tap and delete rows. Each test calls collect before open, so the screen's first load already
 * includes the added articles.
 */
package com.fenridex.gjmz.business.main.personal.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.api.ProductApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectActivityTest extends AppTestCase {
    private CollectActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        idle();
        list = activity.findViewById(R.id.collect_rcv);
    }

    /** Adds the articles to the user's favourites (the seeded user has 201 there already), as the article page does. */
    private void collect(String... ids) {
        UserManager user = UserManager.getInstance(app);
        for (String id : ids) {
            // The logged-in user's token and device id go with each request, so loginAs must run
            // first. The observer turns an error or a non-200 code into a test failure.
            ProductApi.getService().addCollect(user.loadUserInfo().getToken(), user.getOrCreateDeviceId(), id)
                    .subscribe(new Observer<Result>() {
                        public void onSubscribe(Disposable d) {
                        }

                        public void onNext(Result result) {
                            assertEquals(200, result.getCode());
                        }

                        public void onError(Throwable e) {
                            throw new AssertionError(e);
                        }

                        public void onComplete() {
                        }
                    });
        }
    }

    private String title(int row) {
        // Rows are read by child position, so only bound rows can be named, and row 0 is the top
        // of what is currently laid out.
        return text(list.getChildAt(row), R.id.adadpter_shj_tv_title);
    }

    @Test
    public void showsTheFavouritesNewestFirstPageByPage() {
        loginAs("13800000001", "12345678");
        // With the seeded 201 the user has five favourites, yet the first load lists four.
        collect("202", "203", "204", "205");
        open();
        assertEquals("宝宝辅食怎么做", title(0));
        assertEquals(4, list.getAdapter().getItemCount());
        // Three drags from near the bottom to near the top reach the end and load the rest. The
        // seeded favourite is then the fifth and last row.
        for (int i = 0; i < 3; i++) {
            drag(list, list.getHeight() - 10, 10);
        }
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("夏天的衣橱这样收纳", title(4));
    }

    @Test
    public void aFavouriteOpensItsArticleAsTheLifestyleListDoes() {
        loginAs("13800000001", "12345678");
        collect("202");
        open();
        // Row 0 is the added 202 and row 1 the seeded 201. They open different article pages, and
        // only the first carries the shj_id extra.
        tapRow(list, 0);
        Intent page = nextStarted();
        assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.shop.example/mall/article1.html?id=202", page.getStringExtra("url"));
        assertEquals("十分钟快手早餐", page.getStringExtra("shj_title"));
        assertEquals("202", page.getStringExtra("shj_id"));
        tapRow(list, 1);
        page = nextStarted();
        assertEquals("http://www.shop.example/mall/article2.html?id=201", page.getStringExtra("url"));
        assertNull(page.getStringExtra("shj_id"));
    }

    @Test
    public void removingAFavouriteTakesItOut() {
        loginAs("13800000001", "12345678");
        collect("202");
        open();
        // Each delete removes its row at once. Deleting the last one leaves the adapter empty and
        // shows the no-data toast.
        tapRowChild(list, 0, R.id.adapter_shj_tv_delete);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("夏天的衣橱这样收纳", title(0));
        tapRowChild(list, 0, R.id.adapter_shj_tv_delete);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("没有任何数据", latestToast());
    }
}

/*
 * Tests the popup that MainActivity shows when the clipboard holds a goods command between ￥
 * signs. popupFor puts the text on the clipboard, starts MainActivity, drains what it started and
 * returns the latest popup. The tests read the popup's title, rebate and picture, then follow its
 * enter button through login, Taobao authorisation and a server view record to the goods page.
 * They also check which taps close it. A login made by loginAs carries into later popups within
 * the same test.
 */
package com.fenridex.gjmz.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.login.LoginTransitionActivity;
import com.fenridex.gjmz.business.main.MainActivity;
import com.fenridex.gjmz.business.webview.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class TaokoulingPopupTest extends AppTestCase {

    /** The popup that the main screen shows for a goods command the user copied elsewhere. */
    private PopupWindow popupFor(String copied) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", copied));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Draining every intent MainActivity started at launch means later nextStarted calls see
        // only what the popup's buttons start.
        while (nextStarted() != null) {
            continue;
        }
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Sends a DOWN, then an UP 50 ms later at the same point. A true result means the tap left the
     * popup open.
     */
    private static boolean tapKeepsOpen(PopupWindow popup, float x, float y) {
        long t = SystemClock.uptimeMillis();
        popup.getContentView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        popup.getContentView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return popup.isShowing();
    }

    /** J014: the goods' picture, name and top rebate, ten times as much for a member. */
    @Test
    public void showsGoodsAndRebate() {
        View view = popupFor("￥Xq8kL2mN9pA￥").getContentView();
        assertEquals("夏季碎花连衣裙", text(view, R.id.taokouling_tv_title));
        assertEquals("最高可返佣1.78元", text(view, R.id.taokouling_tv_money));
        assertTrue(((ImageView) view.findViewById(R.id.taokouling_iv_pic)).getDrawable() instanceof GlideBitmapDrawable);
        Spanned money = (Spanned) ((TextView) view.findViewById(R.id.taokouling_tv_money)).getText();
        // Index 5 is where the amount starts, after the five characters of 最高可返佣. The first
        // ForegroundColorSpan must end right after 1.78, so only the amount is coloured.
        assertEquals("1.78", money.subSequence(5, money.getSpanEnd(money.getSpans(0, money.length(), ForegroundColorSpan.class)[0])).toString());
        loginAs("13800000001", "12345678");
        // After login the same goods show ten times the rebate, 1.78 becoming 17.8. A second
        // command gives 11.8.
        assertEquals("最高可返佣17.8元", text(popupFor("￥Xq8kL2mN9pA￥").getContentView(), R.id.taokouling_tv_money));
        assertEquals("最高可返佣11.8元", text(popupFor("￥Nt5Hc7Rw2Ke￥").getContentView(), R.id.taokouling_tv_money));
    }

    /** J015, J138: login first; then Taobao is authorised once, the view is recorded and the goods page opens. */
    @Test
    public void enterNeedsLoginThenOpensTheGoods() throws Exception {
        PopupWindow popup = popupFor("￥Xq8kL2mN9pA￥");
        View enter = popup.getContentView().findViewById(R.id.taokouling_btn_enter);
        enter.performClick();
        assertEquals(LoginTransitionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(popup.isShowing());

        loginAs("13800000001", "12345678");
        // Clearing AlibcLogin's private login flag by reflection makes the enter click go through
        // Taobao authorisation, which the toast then confirms.
        Field taobaoLogin = AlibcLogin.class.getDeclaredField("login");
        taobaoLogin.setAccessible(true);
        taobaoLogin.set(AlibcLogin.getInstance(), false);
        // serverLog runs the click and returns the server's log text for it. In that log, the view
        // record for thirdId 101 must appear with status 200.
        String log = serverLog(enter::performClick);
        assertEquals("淘宝授权成功", latestToast());
        assertTrue(log, log.contains("viewRecord.do thirdId=101 -> 200"));
        Intent page = nextStarted();
        assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.shop.example/mall/coupon.html?itemId=5610101", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("share", false));
        assertEquals("夏季碎花连衣裙", page.getStringExtra("goods_name"));
        // Opening the goods page dismisses the popup, unlike the earlier turn to login, which left
        // it showing.
        assertFalse(popup.isShowing());

        popupFor("￥x￥宽松印花T恤").getContentView().findViewById(R.id.taokouling_btn_enter).performClick();
        // This other goods opens a goods.html address with vg=1 instead of a coupon page.
        assertEquals("http://www.shop.example/mall/goods.html?itemId=5610103&vg=1", nextStarted().getStringExtra("url"));
    }

    /** J016: the cancel icon or a tap beside the card closes the popup; a tap on the card does not. */
    @Test
    public void cancelOrTapBesideCloses() {
        PopupWindow popup = popupFor("￥Xq8kL2mN9pA￥");
        popup.getContentView().findViewById(R.id.taokouling_iv_cancel).performClick();
        assertFalse(popup.isShowing());

        popup = popupFor("￥Xq8kL2mN9pA￥");
        View card = popup.getContentView().findViewById(R.id.taokouling_cv);
        // A tap 5 pixels inside the card's top-left corner keeps the popup. A tap at (1,1) of the
        // content view closes it.
        assertTrue(tapKeepsOpen(popup, card.getLeft() + 5, card.getTop() + 5));
        assertFalse(tapKeepsOpen(popup, 1, 1));
    }
}

/*
 * Text switcher that cycles through a list of strings on a timer. startScrolling schedules a
 * TimerTask that sends MSG_NEXT_TEXT to a handler made on the constructing thread; the handler
 * advances currentIndex and swaps in the next string with the slide animations from setAnimTime.
 * setAnimTime also installs the view factory, so it must be called before any text is shown, and
 * setTextStyle before it, since the factory reads the style fields when the views are made.
 */
package com.fenridex.gjmz.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VerticalTextview extends TextSwitcher implements
        ViewSwitcher.ViewFactory {
    private ArrayList<String> textList;
    private OnItemClickListener itemClickListener;
    private float textSize = 16f;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private Context context;
    private Timer timer = new Timer();
    private static final int MSG_NEXT_TEXT = 0;
    private static final int MSG_RESET = 1;
    private long textStillTime = 3000;
    private TimerTask scrollTask;
    /**
     * -1 means no text shown yet; it grows without wrapping and is taken modulo the list size
     * wherever it is used.
     */
    private int currentIndex = -1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT_TEXT:
                    if (textList.size() > 0) {
                        currentIndex++;
                        // With 3 strings, index 4 shows string 1.
                        setText(textList.get(currentIndex % textList.size()));
                    }
                    break;

                default:
                    break;
            }
        }

    };

    public void setTextStyle(float sp, int padding, int color) {
        this.textSize = sp;
        this.padding = padding;
        this.textColor = color;
    }


    public VerticalTextview(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.context = context;
        textList = new ArrayList<String>();
    }

    public VerticalTextview(Context context) {
        this(context, null);
        this.context = context;
    }

    public void setAnimTime(long time) {
        setFactory(this);
        // time serves as both the duration in ms and the slide distance in pixels: 300 slides the
        // new text up from 300px below over 300ms while the old one leaves to -300px.
        Animation again_translate = new TranslateAnimation(0, 0, time, 0);
        again_translate.setDuration(time);
        Animation aout_translate = new TranslateAnimation(0, 0, 0, -time);
        aout_translate.setDuration(time);
        setInAnimation(again_translate);
        setOutAnimation(aout_translate);
    }

    /**
     * Takes effect at the next startScrolling, which reads it as the period.
     */
    public void setTextStillTime(long time) {
        textStillTime = time;
    }

    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        // Resetting to -1 makes the next tick show the first string.
        currentIndex = -1;
    }

    public void startScrolling() {
        // Cancelling the previous task keeps only one task ticking.
        if (scrollTask != null)
            scrollTask.cancel();
        scrollTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MSG_NEXT_TEXT);
            }
        };
        if (timer == null)
            timer = new Timer();
        // The first tick comes without delay, then one every textStillTime ms.
        timer.schedule(scrollTask, 0, textStillTime);
    }

    public void stopScrolling() {
        // Timer.cancel is final, so the cancelled Timer is dropped and a later startScrolling
        // makes a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public View makeView() {
        // Style fields are read here, when the switcher makes its views.
        TextView view = new TextView(context);
        view.setGravity(Gravity.LEFT|Gravity.CENTER);
        view.setMaxLines(1);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index of the string last shown, and nothing before the first tick.
                if (itemClickListener != null && textList.size()>0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}

/*
 * Shows a GIF over a transparent full-screen popup and, once an animation loop finishes, dismisses
 * itself and starts ActivityActivity. If the GIF resource cannot be read, the stack trace is
 * printed and the popup shows without it, so nothing moves on by itself. It has no close control
 * or touch handler of its own.
 */
package com.fenridex.gjmz.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.activity.ActivityActivity;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifRedPacketPopup extends PopupWindow {

    private View contentView;
    private GifImageView gifView;

    public GifRedPacketPopup(final Activity activity) {
        super(activity);
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.popupwindow_activity_red_packet, null);
        gifView = (GifImageView) contentView.findViewById(R.id.popupwindow_activity_red_packet_iv);

        try {
            // Decoding the resource can throw IOException, which is why the drawable setup sits in
            // the try block.
            GifDrawable gifDrawable = new GifDrawable(activity.getResources(), R.drawable.activity_anim);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int index) {
                    dismiss();
                    Intent intent = new Intent(activity, ActivityActivity.class);
                    activity.startActivity(intent);
                }
            });
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindow_animation_alpha);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}

package com.fenridex.gjmz.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenridex.gjmz.R;

public class LoadingDialog {

    private ProgressDialog progressDialog;
    private AnimationDrawable animation;
    private Activity activity;


    public LoadingDialog(Activity activity, String message) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity, R.style.waitingDialog);
        progressDialog.setMessage(message);
        // The back key can cancel it, but taps outside cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setLoadingVisible(boolean isShow) {

        // Nothing is shown once the activity is gone or finishing, since its window can no longer
        // host a dialog. A dialog already shown is still dismissed while its window is attached, so
        // it does not leak; once the activity is destroyed the system has removed that window.
        if (activity == null || (activity.isFinishing() == true
                && (isShow || progressDialog.getWindow().getDecorView().getWindowToken() == null))) {
            return;
        }
        if (isShow) {
            // A show call while the dialog is already visible is ignored, so only one animation
            // runs at a time.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            } else {
                return;
            }
            View progressDialogView = LayoutInflater.from(activity).inflate(R.layout.progress_dialog_waiting, null);
            ImageView animationView = (ImageView) progressDialogView.findViewById(R.id.waiting_iv);
            animationView.setImageResource(R.drawable.anim_progress_loading);
            animation = (AnimationDrawable) animationView.getDrawable();
            animation.start();
            // This is set after show() and replaces the ProgressDialog's own layout with the
            // animated one. Each show inflates a fresh view.
            progressDialog.setContentView(progressDialogView);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                animation.stop();
                progressDialog.dismiss();
            } else {
                return;
            }
        }
    }
}

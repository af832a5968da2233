/*
 * Asks the server for the latest Android version and, when that version code is higher than the
 * installed one, shows a popup that leads to downloading and installing the APK. checkUpdate runs
 * the request on a background thread and handles the answer on the main thread through
 * handleVersion. Accepting the popup picks the download URL for this app's channel and calls
 * showDownloadDialog, which starts downloadTask on a new thread. That thread shares progress and
 * cancelled with the UI and reports back through handler messages. DONE_MSG leads to installApk,
 * which installs only an archive with the same package name and signatures as the running app.
 */
package com.fenridex.gjmz.util;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.alipay.android.phone.mrpc.core.HttpException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenridex.gjmz.AppConstants;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.api.MessageApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.VersionUpdate;
import com.fenridex.gjmz.view.dialog.VersionPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

public class AppUpdater {

    /**
     * APK_PATH is built by plain concatenation, so DOWNLOAD_DIR must end with a path separator for
     * the file to land inside that directory.
     */
    private static final String DOWNLOAD_DIR = AppConstants.DOWNLOAD_DIR;
    private static final String APK_PATH = DOWNLOAD_DIR + "gjbs.apk";

    /**
     * Message codes the download thread posts to handler; only their being distinct matters.
     */
    private static final int PROGRESS_MSG = 10001;
    private static final int DONE_MSG = 10002;
    private static final int FAIL_MSG = 10003;

    private Activity activity;
    /**
     * True for a check the user asked for: checkUpdate then shows the waiting dialog, and an
     * up-to-date result is announced with a toast; false leaves out both.
     */
    private boolean showToast = false;
    /**
     * Parent view handed to the version popup's showAtLocation with centered gravity.
     */
    private View anchorView;
    /**
     * Set by the update popup from the entry matching this app's channel, before the download
     * thread starts; read only by downloadTask.
     */
    private String downloadUrl;

    /**
     * Waiting dialog for the version check, built once in the constructor and cancelled in both
     * the result and the error path.
     */
    private ProgressDialog progressDialog;
    /**
     * The download dialog and its bar are created in showDownloadDialog before the thread starts,
     * and every handler message assumes both are set.
     */
    private AlertDialog progressAlert;
    private ProgressBar progressBar;

    /**
     * Raised by the download dialog's Cancel button on the UI thread and polled by downloadTask
     * between chunks.
     */
    private boolean cancelled;
    private Thread downloadThread;

    /**
     * Whole percentage written by the download thread just before each PROGRESS_MSG; the handler
     * reads the field when it handles the message, so it shows the latest value rather than the
     * value at send time.
     */
    private int progress;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs AppUpdater, so the
     * object must be built on the UI thread for these dialog and view calls to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_MSG:
                    progressBar.setProgress(progress);
                    break;
                case DONE_MSG:
                    // The dialog is closed before the installer screen is opened.
                    progressAlert.dismiss();
                    installApk();
                    break;
                case FAIL_MSG:
                    // The download failed: the dialog closes and says so instead of staying open.
                    progressAlert.dismiss();
                    CommonUtils.showToast(activity, "下载失败");
                    break;
            }
        }
    };

    /**
     * Runs on downloadThread and overwrites any earlier file at APK_PATH. cancelled is checked
     * once per 1024-byte chunk. A cancelled download never sends DONE_MSG, so no install follows.
     * A failed one sends FAIL_MSG instead. The streams and the connection are closed either way.
     */
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // A null or malformed downloadUrl throws here and ends in the FAIL_MSG path.
                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // The server's declared byte count, or -1 when it sends none; it feeds only the
                // percentage, never the loop's end condition.
                final int length = connection.getContentLength();
                is = connection.getInputStream();
                File apkDir = new File(DOWNLOAD_DIR);
                if (!apkDir.exists()) {
                    // mkdir creates only the last directory, so the parent of DOWNLOAD_DIR has to
                    // exist already; if it doesn't, opening the output stream below throws and the
                    // download fails.
                    apkDir.mkdir();
                }
                File apkFile = new File(APK_PATH);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                while (!cancelled) {
                    // read returns up to 1024 bytes, or -1 once the stream ends; that
                    // end-of-stream value takes the else branch below and is what marks the
                    // download complete.
                    int current = is.read(buffer);
                    count += current;
                    // Float division keeps the fraction that int division would drop: with length
                    // 4096, count 1024 gives 0.25 * 100 = 25, and count 4096 gives 100.
                    progress = (int) (((float) count / length) * 100);
                    //更新进度
                    handler.sendEmptyMessage(PROGRESS_MSG);
                    if (current > 0) {
                        fos.write(buffer, 0, current);
                    } else {
                        // Reached only when the stream ends before a cancel; the loop stops right
                        // after.
                        handler.sendEmptyMessage(DONE_MSG);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(FAIL_MSG);
            } finally {
                // Close failures are only logged and don't change which message was already sent;
                // the connection is disconnected outside this try so it is released even then.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    };

    /**
     * Only prepares the waiting dialog; nothing is requested until checkUpdate. The dialog can be
     * dismissed with Back but not by a touch outside it.
     */
    public AppUpdater(Activity activity, boolean showToast, View anchorView) {
        this.activity = activity;
        this.showToast = showToast;
        this.anchorView = anchorView;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage("检查版本更新中...");
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The request runs on a new thread and its callbacks on the main thread, which handleVersion
     * needs for its toasts and popup.
     */
    public void checkUpdate() {
        if (showToast) {
            this.progressDialog.show();
        }
        MessageApi.getService()
                .loadLatestVersionNumber()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<VersionUpdate>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Result<VersionUpdate> result) {
                        handleResult(result);
                    }

                    public void handleResult(Result<VersionUpdate> result) {
                        // Only a 200 code with data moves on to handleVersion; any other code just
                        // closes the waiting dialog without telling the user.
                        if(progressDialog!=null&&progressDialog.isShowing()) {progressDialog.cancel();}
                        switch (result.getCode()) {
                            case 200:
                                if (result.getData() != null) {
                                    handleVersion(result.getData());
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(progressDialog!=null&&progressDialog.isShowing()) {progressDialog.cancel();}
                        // Errors end the check quietly: after the dialog is closed they are only
                        // logged, with HttpException and JsonSyntaxException getting a labelled
                        // line first.
                        if (e instanceof HttpException) {
                            HttpException h = (HttpException) e;
                            Log.w("===gjbs===", activity.toString() + "连接错误:" + h);
                        } else if (e instanceof JsonSyntaxException) {
                            Log.w("===gjbs===", activity.toString() + "Json转换错误");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The Android details arrive as a JSON string inside the response and are parsed here into
     * VersionInfo. Example: installed code 12 and server code 13 open the update popup, while a
     * server code of 12 or lower counts as current. A local version code of 0 or less shows a
     * failure toast, and the comparison still runs after it.
     */
    private void handleVersion(VersionUpdate v) {
        Gson gson = new Gson();
        final VersionUpdate.VersionInfo versionInfo = gson.fromJson(v.getAppVersionInUse().getAndroidInformation(), VersionUpdate.VersionInfo.class);

        if (CommonUtils.getVersionCode(activity) <= 0) {
            CommonUtils.showToast(activity, "获取版本信息失败");
        }

        if (versionInfo.getVersionCode() <= CommonUtils.getVersionCode(activity)) {
            if (showToast) {
                CommonUtils.showToast(activity, "已是最新版本");
            }
        } else {
            final VersionPopup versionPopup = new VersionPopup(activity, false, v.getAppVersionInUse().getAndroidVersion(), versionInfo.getVersionContent());
            versionPopup.setListener(new VersionPopup.VersionListener() {
                @Override
                public void onUpdate() {
                    // Looks for the entry whose channel value equals this build's channel and
                    // takes its url; with no match nothing happens and the popup stays open.
                    for (Map<String, String> channelInfo : versionInfo.getVersionInfo()) {
                        if (channelInfo.get("channel").equals(CommonUtils.getChannel(activity))) {
                            downloadUrl = channelInfo.get("url");
                            showDownloadDialog();
                            // The popup is closed only after the download dialog has been opened.
                            versionPopup.dismiss();
                        }
                    }
                }

                @Override
                public void onDismissWithoutUpdate() {
                    // Declining the update finishes the hosting activity.
                    activity.finish();
                }
            });
            versionPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // Returns silently when the file is missing, so a DONE_MSG without a saved file opens
        // nothing.
        File apkfile = new File(APK_PATH);
        if (!apkfile.exists()) {
            return;
        }
        // An archive whose package or signatures differ from the running app is deleted and never
        // handed to the installer.
        if (!isSignedAsInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(activity, "com.fenridex.gjmz.fileprovider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 the plain file URI is passed directly.
            i.setDataAndType(Uri.fromFile(new File(APK_PATH)),
                    "application/vnd.android.package-archive");
        }
        activity.startActivity(i);
    }

    /**
     * Rejects a null archive, one without signatures, or one with another package name at once;
     * otherwise Arrays.equals requires both signature arrays to hold equal signatures in the same
     * order. If the running package can't be found the result is also false.
     */
    private boolean isSignedAsInstalledApp(File apkFile) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog() {

        // progressBar is looked up before startDownload so the first PROGRESS_MSG finds it; the
        // Cancel button only raises cancelled, and the dialog itself closes on that click as
        // AlertDialog buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("软件版本更新");

        final View view = LayoutInflater.from(activity).inflate(R.layout.progress_horizontal, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelled = true;
            }
        });
        progressAlert = builder.create();
        // Touches outside can't close it; a finished, failed or cancelled download ends it.
        progressAlert.setCanceledOnTouchOutside(false);
        progressAlert.show();
        //启动线程开始下载
        startDownload();
    }

    private void startDownload() {
        // Each call makes a new thread; downloadTask reads downloadUrl and cancelled as they stand
        // while it runs.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

}

/*
 * Shows a promotion QR code fetched through the presenter next to the user's avatar, and lets the
 * user share or save a poster built from them. onCreate builds the views, shows the loading dialog
 * and asks the presenter to load data; the presenter answers through showQrCode or one of the
 * error callbacks, each of which hides the dialog. Each action in the share popup calls
 * createShareBitmap, which draws the poster once from what the two ImageViews currently show and
 * keeps it in shareBitmap until onDestroy recycles it. Share results come back through
 * onActivityResult, which hands them to the share SDK.
 */
package com.fenridex.gjmz.business.main.personal.tuiguang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.analytics.MobclickAgent;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.util.ImageLoader;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;
import com.fenridex.gjmz.view.LoadingDialog;
import com.fenridex.gjmz.view.dialog.PromotionPopup;

public class TuiguangActivity extends BaseActivity implements View.OnClickListener,
        TuiguangContract.TuiguangViewContract {

    private ImageView qrCodeView, headView;
    private Button shareButton;
    /**
     * Poster cached by createShareBitmap; it is built from the views' contents at the first share
     * or download, so later changes to those views do not reach it.
     */
    private Bitmap shareBitmap;
    private PromotionPopup shareDialog;

    private IWXAPI wxApi;
    private TuiguangPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Set only by createQrCode; createShareBitmap declares its own local of the same name and
     * reads the QR image from qrCodeView instead.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiguang);
        initToolbar();
        initViews();

        //微信api相关动作
        wxApi = WXAPIFactory.createWXAPI(this, "", true);
        wxApi.registerApp("");

        //在presenter中去加载数据
        presenter = new TuiguangPresenter(this, this);
        // The dialog is shown before loading starts because every view callback from the presenter
        // begins by hiding it.
        loadingDialog.setLoadingVisible(true);

        presenter.loadData();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_tv_title);
        toolbarTitle.setText("");
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        ImageView leftIcon = (ImageView) findViewById(R.id.toolbar_iv_left);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(this, "");

        qrCodeView = (ImageView) findViewById(R.id.tuiguang_iv_qrcode);
        headView = (ImageView) findViewById(R.id.tuigtuang_iv_head);

        shareButton = (Button) findViewById(R.id.tuiguang_btn_share);

        // The avatar is loaded here, independent of the presenter; createShareBitmap later redraws
        // whatever drawable headView then holds, which may still be the default head placeholder.
        ImageLoader.loadImageWithPlaceholder(this,
                UserManager.getInstance(this).loadUserInfo().getHeadPic(),
                R.mipmap.default_head, headView);

        shareButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuiguang_btn_share:
                //二维码还没加载出来时没有可分享的图片
                if (qrCodeView.getDrawable() == null) {
                    break;
                }
                // The popup and its listener are created on the first tap and reused afterwards.
                if (shareDialog == null) {
                    shareDialog = new PromotionPopup(TuiguangActivity.this);
                    shareDialog.setListener(new PromotionPopup.PromotionListener() {
                        @Override
                        public void onWechatShare() {
                            // WEIXIN shares to a single chat; the handler below uses WEIXIN_CIRCLE
                            // for Moments, and both send the same cached poster.
                            UMImage image = new UMImage(TuiguangActivity.this, createShareBitmap());
                            new ShareAction(TuiguangActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withText("")
                                    .withMedia(image)
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                        }

                        @Override
                        public void onWechatFriendShare() {
                            UMImage image = new UMImage(TuiguangActivity.this, createShareBitmap());
                            new ShareAction(TuiguangActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withText("")
                                    .withMedia(image)
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                        }

                        @Override
                        public void onDownload() {
                            // Saves the poster under the user's nickname; concatenating with ""
                            // turns a null nickname into the text "null".
                            CommonUtils.saveBitmap(TuiguangActivity.this,
                                    createShareBitmap(),
                                    UserManager.getInstance(TuiguangActivity.this).loadUserInfo().getNickName() + "");
                        }
                    });
                }
                shareDialog.showAtLocation(shareButton, Gravity.CENTER, 0, 0);

                break;
        }
    }

    /**
     * 加载背景，转化二维码
     */
    private Bitmap createShareBitmap() {

        // Repeat calls return the same bitmap, so the drawing below runs at most once per activity
        // instance.
        if (shareBitmap != null) {
            return shareBitmap;
        }
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.mipmap.tuiguang_share_bg);

        Bitmap qrBitmap;
        // Glide may put either a plain BitmapDrawable or its own GlideBitmapDrawable into the
        // view, and the pixels are pulled out differently for each.
        if (BitmapDrawable.class.isAssignableFrom(qrCodeView.getDrawable().getClass())) {
            qrBitmap = ((BitmapDrawable) qrCodeView.getDrawable()).getBitmap();
        } else {
            qrBitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) qrCodeView.getDrawable().getCurrent()).getBitmap();
        }
        Drawable drawable = headView.getDrawable();
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // The avatar drawable is drawn at its intrinsic size into a new bitmap; ARGB_8888 keeps
        // transparency for non-opaque drawables, and RGB_565 is used otherwise.
        Bitmap headMap =
                Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas headCanvas = new Canvas(headMap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(headCanvas);

        // The factor is (w / 2) / w, which is 0.5 for any nonzero size, so a 500 px QR image
        // becomes 250 px.
        float width = ((float) qrBitmap.getWidth() / 2) / (float) qrBitmap.getWidth();
        float height = ((float) qrBitmap.getHeight() / 2) / (float) qrBitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale(width, height);
        Bitmap imageMap = Bitmap.createBitmap(qrBitmap, 0, 0, qrBitmap.getWidth(), qrBitmap.getHeight(), m, true);
        shareBitmap = Bitmap.createBitmap(bg.getWidth(),
                bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);

        canvas.drawBitmap(bg, 0, 0, null);
        //绘制二维码
        canvas.drawBitmap(imageMap, bg.getWidth() / 2 + 50,
                bg.getHeight() * 0.75f, null);
        //画头像
        Matrix headM = new Matrix();
        headM.postScale(0.8f, 0.8f);
        // After the 0.8 scale, this puts the avatar's right edge 50 px left of the centre,
        // mirroring the QR code. A 200 px avatar on a 1080 px background spans x = 330 to 490.
        headM.postTranslate(bg.getWidth() / 2 - 0.8f * headMap.getWidth() - 50,
                bg.getHeight() * 0.75f);

        canvas.drawBitmap(toCircleBitmap(headMap), headM, null);
        Paint userPaint = new Paint();
        userPaint.setColor(getResources().getColor(R.color.text_black));
        userPaint.setTextSize(36.f);
        userPaint.setTextAlign(Paint.Align.CENTER);
        // The text is centred at the scaled avatar's horizontal middle (410 in the example above).
        // Its baseline uses the unscaled height plus 30, so a 200 px avatar whose scaled bottom is
        // 160 px below the row gets text 230 px below the row.
        canvas.drawText(UserManager.getInstance(this).loadUserInfo().getNickName(),
                bg.getWidth() / 2 - 0.8f * headMap.getWidth() / 2 - 50,
                bg.getHeight() * 0.75f + headMap.getHeight() + 30,
                userPaint);
        // Only the intermediates are recycled. qrBitmap still belongs to the ImageView, and
        // shareBitmap is cached and returned.
        bg.recycle();
        imageMap.recycle();
        headMap.recycle();

        return shareBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the presenter's subscriptions stops network callbacks from reaching this
        // activity after it is destroyed.
        presenter.detach();
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on so the share SDK can finish the share and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paints an opaque circle, then draws the source with SRC_IN so source pixels survive only
     * inside it. The radius is half the height, so for a 200x150 bitmap a circle of radius 75
     * centred at (100, 75) cuts off the sides.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap) {

        Paint paint = new Paint();
        Bitmap circleBitmap =
                Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getHeight() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return circleBitmap;
    }

    /**
     * Returns the root view's drawing cache, which stays tied to that view rather than being a
     * separate copy.
     */
    private Bitmap captureScreen() {
        View v = getWindow().getDecorView().getRootView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        return v.getDrawingCache();
    }


    private Bitmap matrixToBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] arr = new int[w * h];
        // x walks columns and y walks rows; y * w + x is the row-major order that setPixels
        // expects with a stride of w.
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int color = 0xFFFFFFFF;
                if (matrix.get(x, y)) {
                    color = 0xFF000000;
                }
                arr[y * w + x] = color;
            }
        }
        // RGB_565 is enough because every pixel is either opaque black or opaque white.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(arr, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private Bitmap createQrCode(String content) {
        Bitmap bitmap = null;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // Encodes at 500x500 px. On a WriterException, null is returned and the qrBitmap field
            // keeps its old value.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 500, 500);
            bitmap = matrixToBitmap(matrix);
            qrBitmap = bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void showQrCode(String url) {
        loadingDialog.setLoadingVisible(false);
        // The loading dialog is hidden before the image arrives. Until Glide fills qrCodeView, its
        // drawable is null and the share button does nothing.
        ImageLoader.loadImageNoPlaceholder(this, url, qrCodeView);
    }

    @Override
    public void showNetworkError() {
        loadingDialog.setLoadingVisible(false);
        CommonUtils.showToast(this, R.string.http_connection_error);
    }

    @Override
    public void showParamError() {
        loadingDialog.setLoadingVisible(false);
        CommonUtils.showToast(this, R.string.http_param_error);
    }

    @Override
    public void showMessage(String msg) {
        loadingDialog.setLoadingVisible(false);
        // An empty server message is replaced by the generic service error text.
        CommonUtils.showToast(this, msg.equals("") ?
                getResources().getString(R.string.http_service_error) : msg);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started in onResume and ended in onPause so the two calls always pair
        // up.
        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}

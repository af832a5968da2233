/*
 * Loads one image into a view, but does less than Glide 3: a String model is opened only as a
 * java.net.URL, so local file paths and content URIs, which Glide accepts, fail here.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for Glide 3's request builders (DrawableTypeRequest, DrawableRequestBuilder, BitmapTypeRequest; never
 * named in the code); crossFade() does no animation here. The image is fetched and decoded off the main thread,
 * transformed, and set on the view on the main thread; the placeholder shows meanwhile and stays on failure, as Glide
 * shows it when no error image is given.
 */
public class DrawableTypeRequest {
    /** The last request into each view: an older one that finishes later does not overwrite it. */
    private static final Map<ImageView, DrawableTypeRequest> TARGETS = new WeakHashMap<>();
    private final Context context;
    private final Object model;
    private boolean cacheSource;
    private int placeholder;
    private BitmapTransformation transformation;

    DrawableTypeRequest(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public DrawableTypeRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        cacheSource = strategy == DiskCacheStrategy.SOURCE;
        return this;
    }

    public DrawableTypeRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public DrawableTypeRequest crossFade() {
        return this;
    }

    public DrawableTypeRequest transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public DrawableTypeRequest asBitmap() {
        return this;
    }

    public void into(final ImageView view) {
        TARGETS.put(view, this);
        final String key = model + (transformation == null ? "" : "|" + transformation.getId());
        Bitmap cached = Glide.MEMORY.get(key);
        if (cached != null) {
            view.setImageDrawable(new GlideBitmapDrawable(context.getResources(), cached));
            return;
        }
        view.setImageResource(placeholder);
        // Glide 3 waits for layout to learn the view's size, downsamples to it, and, with no
        // transform set, applies center crop or fit center from the scale type; this stub reads
        // the size at once and decodes full size.
        final int width = view.getWidth();
        final int height = view.getHeight();
        final Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            try {
                final Drawable drawable = load(key, width, height);
                main.post(() -> {
                    if (TARGETS.get(view) == this) {
                        view.setImageDrawable(drawable);
                    }
                });
            } catch (Exception e) {
                Log.w("Glide", "Load failed for " + model, e);
            }
        });
    }

    private Drawable load(String key, int width, int height) throws IOException {
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            if (bitmap == null) {
                return context.getDrawable((Integer) model);
            }
        } else {
            byte[] data = fetch();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                throw new IOException("Not an image: " + model);
            }
        }
        if (transformation != null) {
            bitmap = transformation.transform(bitmap, width > 0 ? width : bitmap.getWidth(),
                    height > 0 ? height : bitmap.getHeight());
        }
        Glide.MEMORY.put(key, bitmap);
        return new GlideBitmapDrawable(context.getResources(), bitmap);
    }

    private byte[] fetch() throws IOException {
        File file = new File(Glide.diskCache(context), UUID.nameUUIDFromBytes(String.valueOf(model).getBytes()).toString());
        if (cacheSource && file.exists()) {
            return Files.readAllBytes(file.toPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL((String) model).openConnection();
        try (InputStream in = connection.getInputStream()) {
            byte[] data = in.readAllBytes();
            if (cacheSource) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), data);
            }
            return data;
        } finally {
            connection.disconnect();
        }
    }
}

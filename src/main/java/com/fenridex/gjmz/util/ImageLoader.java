/*
 * Loads images into ImageViews through Glide and manages the image caches. Each static load method
 * builds one Glide request from a URL string or a resource id. It chooses whether to cache the
 * source on disk, which placeholder to show, and whether to decode as a bitmap or apply a
 * transformation. The instance methods, reached through the lazily created singleton, measure and
 * delete the files under the "image_cache" folder of the app cache directory, and clear Glide's
 * disk and memory caches on the threads Glide expects. Failures are caught and printed, and
 * reported as a size of 0 or a false result.
 */
package com.fenridex.gjmz.util;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.fenridex.gjmz.R;

import java.io.File;

public class ImageLoader {

    /**
     * 单例
     */
    private static ImageLoader instance;

    /**
     * 线程锁
     */
    private static Object lock = new Object();

    /**
     * 获取单例实例
     *
     * @return ImageLoader实例
     */
    public static ImageLoader getInstance() {
        // Creates the instance on the first call under lock. The check is repeated inside the lock
        // so that two threads racing past the outer check build only one instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * A URL that starts with "//" has no scheme, so "http:" is put in front before loading.
     * DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and R.mipmap.loading shows
     * until the image arrives. A null URL is passed on to Glide unchanged.
     */
    public static void loadImage(final Context context, String url, ImageView imageView) {
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.loading)
                .crossFade()
                .into(imageView);
    }

    /**
     * Resource-id variant: there is no scheme fix and no explicit disk cache strategy, so Glide's
     * default caching applies.
     */
    public static void loadImage(final Context context, Integer url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.loading)
                .crossFade()
                .into(imageView);
    }

    /**
     * Same as the String loadImage, except that the caller picks the placeholder resource.
     */
    public static void loadImageWithPlaceholder(final Context context, String url, Integer placeholder, ImageView imageView) {
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .crossFade()
                .into(imageView);
    }

    /**
     * Like loadImageWithPlaceholder, with CircleCropTransformation from the app's view package
     * applied to the loaded image before display.
     */
    public static void loadTransformedImage(final Context context, String url, Integer placeholder, ImageView imageView) {
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .crossFade()
                .transform(new com.fenridex.gjmz.view.CircleCropTransformation(context))
                .into(imageView);
    }

    /**
     * Shows nothing while loading; the scheme fix and the source disk caching match loadImage.
     */
    public static void loadImageNoPlaceholder(final Context context, String url, ImageView imageView) {
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(imageView);
    }

    public static void loadImageNoPlaceholder(final Context context, Integer url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .crossFade()
                .into(imageView);
    }

    /**
     * asBitmap makes Glide decode a single still bitmap even for animated sources. The URL is
     * passed as given, so a "//" URL gets no prefix here.
     */
    public static void loadBitmap(final Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Unlike the String overload, this request has no asBitmap step; it only sets source disk
     * caching for the resource id.
     */
    public static void loadBitmap(final Context context, Integer url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 返回缓存内存
     *
     * @param context 上下文
     * @return 缓存大小(long)
     */
    public long getCacheSize(Context context) {
        long result = 0;
        try {
            // Measures the "image_cache" folder inside the app cache directory recursively; if the
            // folder is missing, the recursion yields 0.
            File file = new File(context.getCacheDir() + "/image_cache");
            result = computeDirectorySize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 清空缓存
     *
     * @param context 上下文
     */
    public boolean deleteCacheFiles(Context context) {
        // Deletes the folder's contents, then the folder itself once it is empty; the result is
        // false only if an exception was thrown.
        return deleteFiles(context.getCacheDir() + "/image_cache", true);
    }

    /**
     * 清除内外磁盘缓存
     *
     * @param context 上下文
     */
    public boolean clearDiskCache(final Context context) {
        boolean result = true;
        try {
            // Glide's clearDiskCache must not run on the main thread, so a call from the main
            // thread runs it on a new thread. In that case true is returned before clearing
            // finishes, and exceptions thrown in that thread are not caught here.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 清除内存缓存
     *
     * @param context 上下文
     */
    public boolean clearMemoryCache(Context context) {
        boolean result = false;
        try {
            // Glide's clearMemory must run on the main thread; a call from any other thread does
            // nothing and returns false.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
                result = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算指定文件夹大小
     *
     * @param dir 文件夹
     * @return 大小(long)
     */
    private long computeDirectorySize(File dir) throws Exception {
        //先知道这个文件下有多少文件和文件夹
        long sum = 0;
        try {
            // listFiles returns null for a missing folder or a plain file. The loop then throws,
            // the catch prints the exception, and sum keeps what was added so far (0 at the
            // start).
            File[] fileList = dir.listFiles();
            //得到每一个文件的大小，如果是文件夹则递归
            for (File sonFile : fileList) {
                if (sonFile.isDirectory()) {
                    sum += computeDirectorySize(sonFile);
                } else {
                    sum += sonFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * 删除指定文件
     *
     * @param filePath   文件绝对路径
     * @param deleteThis true-删除当前文件,false-仅删除当前目录下文件不删除该文件
     */
    private boolean deleteFiles(String filePath, boolean deleteThis) {
        boolean result = true;
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {//处理目录
                File files[] = file.listFiles();
                // Children are removed depth first with deleteThis true, so nested folders are
                // already empty when their own delete runs.
                for (File item : files) {
                    deleteFiles(item.getAbsolutePath(), true);
                }
            }
            // A folder is deleted only when nothing is left in it. The return values of delete are
            // not checked, so true means only that no exception was thrown.
            if (deleteThis) {
                if (!file.isDirectory()) {//如果是文件，删除
                    file.delete();
                } else {//目录
                    if (file.listFiles().length == 0) {//目录下没有文件或者目录，删除
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}

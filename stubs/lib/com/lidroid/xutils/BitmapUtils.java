// Stand-in for xUtils' BitmapUtils: loads an image (URL, file or content URI) off the main thread
// into an ImageView, or as a view's background, through a small memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "BitmapUtils");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    /**
     * Keeps at most 64 bitmaps whatever their size, as LruCache counts each entry as one unless
     * sizeOf is overridden; xUtils also keeps a disk cache, which this class does not.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(64);
    /** The image each view waits for, so that a view reused for another image keeps the last one asked. */
    private final Map<View, String> pending = new WeakHashMap<>();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T extends View> void display(T view, String uri) {
        display(view, uri, null);
    }

    public <T extends View> void display(T view, String uri, BitmapLoadCallBack<T> callback) {
        Bitmap cached = uri == null ? null : cache.get(uri);
        if (cached != null) {
            pending.remove(view);
            show(view, uri, cached, callback, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        pending.put(view, uri);
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Bitmap bitmap = load(uri);
            main.post(() -> {
                if (!Objects.equals(uri, pending.get(view))) {
                    return;
                }
                pending.remove(view);
                if (bitmap == null) {
                    if (callback != null) {
                        // Without a callback a failed load leaves the view unchanged; xUtils can
                        // show a configured failure image.
                        callback.onLoadFailed(view, uri, null);
                    }
                } else {
                    cache.put(uri, bitmap);
                    show(view, uri, bitmap, callback, BitmapLoadFrom.URI);
                }
            });
        });
    }

    private <T extends View> void show(T view, String uri, Bitmap bitmap, BitmapLoadCallBack<T> callback, BitmapLoadFrom from) {
        if (callback != null) {
            callback.onLoadCompleted(view, uri, bitmap, new BitmapDisplayConfig(), from);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private Bitmap load(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        try (InputStream in = uri.startsWith("http") ? new URL(uri).openStream()
                : uri.startsWith("/") ? new FileInputStream(uri)
                : context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}

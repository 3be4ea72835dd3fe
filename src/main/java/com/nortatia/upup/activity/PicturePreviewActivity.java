package com.nortatia.upup.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nortatia.upup.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows one picture over the whole screen: the thumbnail (extra thumb_bitmap or thumb_url) at
 * once, then the full picture (extra url) once PictureLoadTask has downloaded it.
 */
public class PicturePreviewActivity extends BaseActivity {
    ImageView imageView;
    Context context;
    private GestureDetector gestureDetector;

    @Override
    public void initView() {
        setContentView(R.layout.activity_picture_preview);
        imageView = (ImageView) findViewById(R.id.imageview_preview);
    }

    @Override
    public void initListener() {
        gestureDetector = new GestureDetector(this, new PreviewGestureListener(this));
    }

    @Override
    public void initData() {
        context = this;
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        Bitmap thumbBitmap = extras.getParcelable("thumb_bitmap");
        String thumbUrl = extras.getString("thumb_url");
        if (thumbBitmap != null) {
            imageView.setImageBitmap(thumbBitmap);
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            app.getBitmapUtils().display(imageView, thumbUrl, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    // a thumbnail that comes after the full picture is left out
                    if (view.getDrawable() == null) {
                        view.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(ImageView view, String uri, Drawable drawable) {
                }
            });
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        new PictureLoadTask(this, this, extras.getString("url"), metrics.widthPixels, metrics.heightPixels).execute();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Blocks until the picture is read, so it runs off the main thread.
     */
    Bitmap downloadBitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Scales the bitmap, keeping its shape, to the largest size that fits width by height.
     */
    static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The screen shows one picture, so a fling has no other picture to move to.
     */
    void showPrevious() {
    }

    void showNext() {
    }
}

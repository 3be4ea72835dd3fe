/*
 * Background task that downloads one picture for the preview screen. When done, it shows the
 * picture scaled to the requested width and height, or a long download-failed toast. The bitmap
 * field carries the result from loadBitmap to showResult.
 */
package com.nortatia.upup.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.nortatia.upup.R;
import com.nortatia.upup.view.AsyncLoadTask;

import java.io.IOException;

import org.json.JSONException;

class PictureLoadTask extends AsyncLoadTask {
    final PicturePreviewActivity activity;
    final String path;
    final int width, height;
    /**
     * Stays null when the download yields nothing, and showResult treats that as a failure.
     */
    Bitmap bitmap = null;

    PictureLoadTask(PicturePreviewActivity activity, Context context, String path, int width, int height) {
        super(context);
        this.activity = activity;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    @Override
    public void loadBitmap() throws JSONException, IOException, Exception {
        bitmap = activity.downloadBitmap(path);
    }

    @Override
    public String getHint() {
        // No hint text is supplied to the base task.
        return null;
    }

    @Override
    public void showResult() {
        if (bitmap != null) {
            activity.imageView.setImageBitmap(PicturePreviewActivity.scaleBitmap(bitmap, width, height));
        } else {
            Toast.makeText(activity.context, R.string.download_failed, Toast.LENGTH_LONG).show();
        }
    }
}

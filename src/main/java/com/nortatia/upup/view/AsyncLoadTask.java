package com.nortatia.upup.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads in the background, then shows the result on the main thread. A non-null hint is shown in
 * a progress dialog while loading. A failed load is printed, and showResult still runs.
 */
public abstract class AsyncLoadTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private ProgressDialog dialog;

    public AsyncLoadTask(Context context) {
        this.context = context;
    }

    public abstract void loadBitmap() throws JSONException, IOException, Exception;

    public abstract String getHint();

    public abstract void showResult();

    @Override
    protected void onPreExecute() {
        String hint = getHint();
        if (hint != null) {
            dialog = ProgressDialog.show(context, null, hint);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            loadBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        showResult();
    }
}

// Stand-in for UMeng's UmengUpdateAgent: no update server here; the newest
// version is the one the system property umeng.update.version_code tells of (none set: none newer).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
    static final String NEWEST_VERSION = "umeng.update.version_code";
    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    /**
     * Runs synchronously and calls the listener before returning, unlike UMeng's agent, which asks
     * its server in the background; status 2 or 3 never arises here.
     */
    private static void check(Context context) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int newest = Integer.getInteger(NEWEST_VERSION, 0);
        UpdateResponse response = newest > current ? new UpdateResponse(newest) : null;
        if (listener != null) {
            listener.onUpdateReturned(response != null ? 0 : 1, response);
        } else if (response != null) {
            showUpdateDialog(context, response);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("新版本号：" + response.versionCode)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}

// Stand-in for JPush's JPushInterface (obfuscated name f): no push server here; init keeps a
// registration id for this install and broadcasts it as the push service does.
package cn.jpush.android.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class f {
    /** ACTION_REGISTRATION_ID */
    public static final String b = "cn.jpush.android.intent.REGISTRATION";
    /** ACTION_MESSAGE_RECEIVED */
    public static final String f_2 = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** ACTION_NOTIFICATION_RECEIVED */
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** ACTION_NOTIFICATION_OPENED */
    public static final String h_3 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** ACTION_RICHPUSH_CALLBACK */
    public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    /** ACTION_CONNECTION_CHANGE */
    public static final String a_4 = "cn.jpush.android.intent.CONNECTION";
    /** EXTRA_REGISTRATION_ID */
    public static final String m_2 = "cn.jpush.android.REGISTRATION_ID";
    /** EXTRA_MESSAGE */
    public static final String u = "cn.jpush.android.MESSAGE";
    /** EXTRA_NOTIFICATION_ID */
    public static final String y = "cn.jpush.android.NOTIFICATION_ID";
    /** EXTRA_EXTRA */
    public static final String x = "cn.jpush.android.EXTRA";
    /** EXTRA_CONNECTION_CHANGE */
    public static final String l_2 = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String REGISTRATION_ID = "registration_id";
    private static boolean debug;

    /** setDebugMode */
    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    /** init */
    public static void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (prefs.getString(REGISTRATION_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(REGISTRATION_ID, id).apply();
            context.sendBroadcast(new Intent(b).addCategory(context.getPackageName())
                    .setPackage(context.getPackageName()).putExtra(m_2, id));
        }
        log("init");
    }

    /** getRegistrationID */
    public static String e(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }

    /** onResume */
    public static void h(Context context) {
        log("onResume " + context.getClass().getName());
    }

    /** onPause */
    public static void i(Context context) {
        log("onPause " + context.getClass().getName());
    }

    private static void log(String message) {
        if (debug) {
            Log.d("JPush", message);
        }
    }
}

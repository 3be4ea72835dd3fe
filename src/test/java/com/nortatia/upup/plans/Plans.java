package com.nortatia.upup.plans;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.NetworkUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plans made on the API server stand-in as the signed-in user, through the app's own HttpUtils,
 * and the plan detail screen opened on one of them.
 */
final class Plans {
    private Plans() {
    }

    /** Posts a request with the app's cookie store and waits; the reply's JSON, or null on FAIL. */
    static JSONObject call(String api, String... params) {
        RequestParams requestParams = new RequestParams();
        for (int i = 0; i < params.length; i += 2) {
            requestParams.addBodyParameter(params[i], params[i + 1]);
        }
        JSONObject[] reply = new JSONObject[1];
        boolean[] done = new boolean[1];
        com.lidroid.xutils.d http = new com.lidroid.xutils.d();
        http.a(new PreferencesCookieStore(GeniusApplication.getInstance()));
        http.send(HttpRequest.HttpMethod.POST, NetworkUtils.buildApiUrl(api), requestParams, new JsonObjectCallback() {
            @Override
            public void onJson(JSONObject json) {
                reply[0] = json;
                done[0] = true;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                done[0] = true;
            }
        });
        TestSupport.idleUntil(() -> done[0]);
        return reply[0];
    }

    /** A plan of the signed-in user, who follows it, with one task every day at 7:30 and the tasks given. */
    static String create(String title, boolean group, int period, String... tasks) {
        String[] params = {"title", title, "image_url", TestSupport.server().apiBase() + "cover.png",
                "summary", title + "的简介", "period", String.valueOf(period), "task-0-title", "起床",
                "task-0-mode", "everyday", "task-0-hour", "7", "task-0-minute", "30", "task-0-effect_time", "0",
                "privacy", "false", "group", String.valueOf(group), "start", "true", "suggest", "false"};
        String[] all = java.util.Arrays.copyOf(params, params.length + tasks.length);
        System.arraycopy(tasks, 0, all, params.length, tasks.length);
        return call("create_style", all).optString("styleid");
    }

    /** The plan's detail screen, once the plan is shown. */
    static PlanDetailedInfoActivity openDetail(String styleId) {
        Intent intent = new Intent(GeniusApplication.getInstance(), PlanDetailedInfoActivity.class);
        intent.putExtra("style_id", styleId);
        PlanDetailedInfoActivity activity = Robolectric.buildActivity(PlanDetailedInfoActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> text(activity, R.id.textview_title).length() > 0);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As TestSupport.idleUntil, with the main looper's clock moving on for the delayed popups and toasts. */
    static void until(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The text of the toast that the action leads to. */
    static String toast(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The popup that the action opens. */
    static View popup(Runnable action) {
        action.run();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(GeniusApplication.getInstance()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Pulls the view down by a finger's stroke. */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Flings the list to its end, as the user does to see more. */
    static void scrollToEnd(AbsListView list) {
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) list;
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        listener.onScroll(list, list.getCount() - 1, 1, list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The rows the list's adapter holds, its footer left out. */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}

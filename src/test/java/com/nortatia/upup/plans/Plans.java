package com.nortatia.upup.plans;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Plans made on the API server stand-in as the signed-in user, through the app's own HttpUtils,
 * and the plan detail screen opened on one of them.
 */
final class Plans {
    private Plans() {
    }

    /** A plan of the signed-in user, who follows it, with one task every day at 7:30 and the tasks given. */
    static String create(String title, boolean group, int period, String... tasks) {
        String[] params = {"title", title, "image_url", TestSupport.server().apiBase() + "cover.png",
                "summary", title + "的简介", "period", String.valueOf(period), "task-0-title", "起床",
                "task-0-mode", "everyday", "task-0-hour", "7", "task-0-minute", "30", "task-0-effect_time", "0",
                "privacy", "false", "group", String.valueOf(group), "start", "true", "suggest", "false"};
        String[] all = java.util.Arrays.copyOf(params, params.length + tasks.length);
        System.arraycopy(tasks, 0, all, params.length, tasks.length);
        return TestSupport.post("create_style", all).optString("styleid");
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

    /** The text of the toast that the action leads to. */
    static String toast(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        TestSupport.until(() -> ShadowToast.shownToastCount() > shown);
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

package com.nortatia.upup.discover;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatia.upup.TestSupport;
import com.nortatia.upup.view.LoadMoreListView;

/** Test data made on the server stand-in as the signed-in user, and the user's gestures on the screens. */
final class Api {
    private Api() {
    }

    /** A plan of the signed-in user (a group plan in channel 1), with one everyday task; returns its id. */
    static String plan(String title, boolean group, boolean suggest) {
        return TestSupport.post("create_style", "title", title, "image_url", "", "summary", title, "period", "30",
                "task-0-title", title, "task-0-mode", "everyday", "privacy", "false", "group", String.valueOf(group),
                "channel", "1", "suggest", String.valueOf(suggest)).optString("styleid");
    }

    /** A dynamic of the signed-in user on a plan; returns its id. */
    static String dynamic(String styleId, String content) {
        return TestSupport.post("post_dynamic", "styleid", styleId, "content", content, "media_type", "image", "media_url", "")
                .optJSONObject("dynamic_info").optString("id");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A pull down on a SwipeRefreshLayout, as a finger makes it. */
    static void pull(View swipe) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {250, 300, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
    }

    /** Whether the refresh spinner (the SwipeRefreshLayout's last child) shows. */
    static boolean spinning(ViewGroup swipe) {
        return swipe.getChildAt(swipe.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    /** A fling of the list to its last row, which asks for the next page. */
    static void scrollToEnd(LoadMoreListView list) {
        int total = list.getAdapter().getCount();
        list.onScrollStateChanged(list, 2);
        list.onScroll(list, 1, total - 1, total);
    }

    /** The row of the list that shows the text, or null. */
    static View row(ViewGroup list, String text) {
        View child = find(list, text);
        while (child != null && child.getParent() != list) child = (View) child.getParent();
        return child;
    }

    /** Whether the list's row at the position shows the text; scrolls the list to it when it is out of sight. */
    static boolean at(ListView list, int position, String text) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) list.setSelection(position);
        return row != null && row == row(list, text);
    }

    /** The row view of the list at the position, scrolled into sight. */
    static View rowAt(ListView list, int position) {
        View[] row = new View[1];
        TestSupport.until(() -> {
            row[0] = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row[0] == null) list.setSelection(position);
            return row[0] != null;
        });
        return row[0];
    }

    /** The view under root that shows the text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

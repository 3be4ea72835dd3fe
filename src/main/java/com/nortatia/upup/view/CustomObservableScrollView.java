/*
 * An ObservableScrollView that also notifies a ScrollViewListener when its content has been
 * scrolled exactly to the bottom. On each scroll change it measures the gap between the last
 * child's bottom and the bottom of the visible area. It then lets the parent class handle the
 * change as usual, and calls the listener only if the gap is zero.
 */
package com.nortatia.upup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.lidroid.xutils.util.LogUtils;

public class CustomObservableScrollView extends ObservableScrollView {
    private ScrollViewListener listener = null;

    public CustomObservableScrollView(Context context) {
        super(context);
    }

    public CustomObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomObservableScrollView(Context context, AttributeSet attrs,
                                      int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // 最后一个子View的底部与可见区域底部的距离，为0时表示已滚动到底部
        View view = getChildAt(getChildCount() - 1);
        int distanceToBottom = view.getBottom();
        // Example: last child bottom 2000, view height 800 and scrollY 1200 give 2000 - (800 +
        // 1200) = 0, so the bottom is reached; at scrollY 1100 the gap is 100.
        distanceToBottom -= (getHeight() + getScrollY());
        // ObservableScrollView's own scroll callbacks see every position; at the bottom the
        // listener is called too.
        super.onScrollChanged(x, y, oldX, oldY);
        // The test is exact equality, so a scroll that stops a pixel short does not fire. Each
        // later scroll event that lands on the bottom fires again.
        if (distanceToBottom == 0) {
            if (listener != null) {
                listener.onBottomReached(this, x, y, oldX, oldY);
                LogUtils.e("LOAD MORE");
            }
        }
    }

    public interface ScrollViewListener {
        void onBottomReached(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}

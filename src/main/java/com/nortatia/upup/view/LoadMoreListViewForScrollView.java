/*
 * A LoadMoreListView that measures itself at the full height of all its rows, so it can be placed
 * inside a ScrollView. It uses the same Integer.MAX_VALUE >> 2 AT_MOST height as
 * ListViewForScrollView.
 */
package com.nortatia.upup.view;

import android.content.Context;
import android.util.AttributeSet;

public class LoadMoreListViewForScrollView extends LoadMoreListView{
    public LoadMoreListViewForScrollView(Context context) {
        super(context);
    }

    public LoadMoreListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

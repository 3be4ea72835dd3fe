/*
 * A GridView that measures itself at the full height of all its rows, so it can sit inside a
 * ScrollView. It does this by passing an AT_MOST height of Integer.MAX_VALUE >> 2, a size that
 * fits in a MeasureSpec's size bits beside its two mode bits.
 */
package com.nortatia.upup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

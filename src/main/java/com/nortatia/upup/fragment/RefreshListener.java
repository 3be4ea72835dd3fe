/*
 * On a swipe refresh, starts a new RefreshTask that reloads from start index 1.
 */
package com.nortatia.upup.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final DynamicMessageFragment fragment;

	RefreshListener(DynamicMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.new RefreshTask().execute(1);
	}
}

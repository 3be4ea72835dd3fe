/*
 * Base list adapter that keeps a caller-supplied list and counts a null list as empty; subclasses
 * draw the rows and give each position a title.
 */
package com.nortatia.upup.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {
	protected List<T> items;

	public void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public abstract String getItemTitle(int position);
}

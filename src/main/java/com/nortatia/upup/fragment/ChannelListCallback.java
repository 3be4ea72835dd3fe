/*
 * Handles the channel list request sent by PlanInfoEditFragment. It shows the fragment's loading
 * indicator around the request, and a non-empty list sets a default channel and fills the popup's
 * adapter.
 */
package com.nortatia.upup.fragment;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.Channel;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

class ChannelListCallback extends ListApiCallback<Channel> {

	final PlanInfoEditFragment fragment;

	ChannelListCallback(PlanInfoEditFragment fragment, TypeToken typeToken, String arrayName) {
		super(typeToken, arrayName);
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.showLoading();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failed request only hides the loading indicator, so the label and adapter keep what
		// they had.
		fragment.hideLoading();
	}

	@Override
	public void onList(ArrayList<Channel> list) {
		fragment.hideLoading();
		if (list != null && list.size() > 0) {
			// 显示默认频道
			if (fragment.styleInfo.getChannel() == null) {
				fragment.styleInfo.setChannel(list.get(0));
			}
			// A channel chosen earlier is kept, and only a missing one falls back to the first
			// item.
			fragment.channelText.setText(fragment.styleInfo.getChannel().getName());
			// 显示下拉菜单
			fragment.channelAdapter.setItems(list);
			fragment.channelAdapter.notifyDataSetChanged();
		}
	}
}

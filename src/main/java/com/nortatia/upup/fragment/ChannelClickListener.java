/*
 * Applies a tap in the channel popup list: the Channel at that position becomes the style's
 * channel and its name fills the channel label.
 */
package com.nortatia.upup.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.bean.Channel;

class ChannelClickListener implements AdapterView.OnItemClickListener {
	final PlanInfoEditFragment fragment;

	ChannelClickListener(PlanInfoEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Channel channel = (Channel) fragment.channelAdapter.getItem(position);
		fragment.styleInfo.setChannel(channel);
		fragment.channelText.setText(channel.getName());
		// Closing the popup also undoes the window dimming, through the dismiss listener that
		// showChannelPopup registered.
		fragment.channelPopup.dismiss();
	}
}

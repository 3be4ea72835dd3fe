/*
 * Captures the generic type List<Channel> as a Gson TypeToken, which ChannelListCallback uses for
 * the channel list.
 */
package com.nortatia.upup.fragment;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Channel;

import java.util.List;

class ChannelListType extends TypeToken<List<Channel>> {
	final PlanInfoEditFragment fragment;

	ChannelListType(PlanInfoEditFragment fragment) {
		this.fragment = fragment;
	}
}

package com.nortatia.upup.fragment;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Channel;

import java.util.List;

/**
 * Gson type token so the response array parses as a List of Channel.
 */
class ChannelListType extends TypeToken<List<Channel>> {
	final PlanEditFragment2 fragment;

	ChannelListType(PlanEditFragment2 fragment) {
		this.fragment = fragment;
	}
}

/*
 * Gson TypeToken subclass that carries the generic type List<Channel> at runtime, for parsing a
 * channel list.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Channel;

import java.util.List;

class ChannelListTypeToken extends TypeToken<List<Channel>> {

    final ChannelActivity activity;

    ChannelListTypeToken(ChannelActivity activity) {
        this.activity = activity;
    }
}

/*
 * Opens the style screen for a tapped channel. It reads the Channel at the tapped position, logs
 * an analytics event, and starts ChannelStyleActivity with the channel's id and name as the
 * "channel_id" and "channel_name" extras.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.bean.Channel;
import com.nortatia.upup.data.AnalyticsEvents;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final ChannelActivity activity;

    ChannelItemClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read from activity.channelList, not from the adapterView passed in.
        Channel channel = (Channel) activity.channelList.getItemAtPosition(i);
        // The event is built from the same zero-based position, so tapping the third row logs
        // channelItemEvent(2).
        activity.logEvent(AnalyticsEvents.channelItemEvent(i));
        Intent intent = new Intent(activity, ChannelStyleActivity.class);
        intent.putExtra("channel_id", channel.getId());
        intent.putExtra("channel_name", channel.getName());
        activity.startActivity(intent);
    }
}

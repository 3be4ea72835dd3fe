/*
 * Lists the styles of one channel, reusing StyleListActivity and supplying the header, query,
 * endpoint name and empty-list text.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;
import com.nortatia.upup.R;

public class ChannelStyleActivity extends StyleListActivity {

    private String channelId;
    private String channelName;

    /**
     * Reads channel id and name from the launching intent's extras and titles the screen with the
     * name; without extras both stay null and the title is left as it was.
     */
    @Override
    protected void initHeader() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            channelId = bundle.getString("channel_id");
            channelName = bundle.getString("channel_name");

            setTitle(channelName);
        }
    }

    @Override
    protected RequestParams buildParams() {
        RequestParams params = new RequestParams();
        // With no channel id, String.valueOf sends the text "null" as channelid.
        params.addQueryStringParameter("channelid", String.valueOf(channelId));
        return params;
    }

    @Override
    protected String getListUrl() {
        return "get_style_list_by_channel";
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.channel_has_no_style);
    }
}

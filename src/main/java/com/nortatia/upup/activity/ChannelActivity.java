/*
 * Shows the list of channels, first from a per-user cache on disk and then from the server.
 * onPostInit builds the adapter and calls loadChannels, which fills the list from the cache
 * synchronously before sending a GET whose reply ChannelListCallback handles. Item taps go to
 * ChannelItemClickListener.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.Channel;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;

public class ChannelActivity extends DoubleBackExitActivity {

    ListView channelList;

    ChannelAdapter adapter;

    /**
     * Overrides the swipe-back switch to false for this screen.
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_channel);
    }

    /**
     * The list view is looked up here rather than in initView, and initData uses it, so
     * initListener has to run before initData or setOnItemClickListener hits null.
     */
    @Override
    public void initListener() {
        channelList = (ListView) findViewById(R.id.listview_channel);
    }

    @Override
    public void initData() {
        channelList.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        // The adapter must exist before loadChannels, since loadCachedChannels calls setItems on
        // it and attaches it to the list.
        adapter = new ChannelAdapter();

        loadChannels();
    }

    /**
     * Reads key "<userId>_<cacheKey>"; for example user 42 gives "42_get_channel_list", so
     * accounts on one device keep separate caches.
     */
    private void loadCachedChannels(String cacheKey) {
        ArrayList<Channel> cachedChannels = null;
        // The cast is to raw ArrayList, so only a stored object of another class throws; that case
        // is caught and treated like a null or empty cache, leaving the adapter without items.
        try {
            cachedChannels = (ArrayList) SerializableStore.loadObject(getLoginUserId() + "_" + cacheKey);
        } catch (ClassCastException e) {
        }
        if (cachedChannels != null && cachedChannels.size() > 0) {
            adapter.setItems(cachedChannels);
        }

        // The adapter is attached even when nothing was cached, so the list already has it when
        // the network reply arrives.
        channelList.setAdapter(adapter);
    }

    private void loadChannels() {
        // The same string serves as the cache key suffix and as the API endpoint name.
        String cacheKey = "get_channel_list";
        loadCachedChannels(cacheKey);

        String url = NetworkUtils.buildApiUrl(cacheKey);
        RequestParams params = new RequestParams();
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new ChannelListCallback(this, new ChannelListTypeToken(this), "channel_list"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_channel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    class ChannelAdapter extends GenericListAdapter<Channel> {

        BitmapUtils bitmapUtils;

        public ChannelAdapter() {
            // Icons load through the application's shared BitmapUtils.
            this.bitmapUtils = app.getBitmapUtils();
        }

        /**
         * Reuses convertView and its tagged holder when the list recycles a row, inflating and
         * looking up the three child views only for a fresh row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder holder;
            if (convertView == null) {
                holder = new ChannelViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.channel_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.categoryView = (TextView) convertView.findViewById(R.id.item_category);
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);

                convertView.setTag(holder);
            } else {
                holder = (ChannelViewHolder) convertView.getTag();
            }

            Channel channel = items.get(position);
            holder.nameView.setText(channel.getName());
            holder.categoryView.setText(channel.getSummary());

            this.bitmapUtils.display(holder.iconView, channel.getThumb());

            return convertView;
        }

        /**
         * Returns the channel id, not its name.
         */
        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }

    private static class ChannelViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private TextView categoryView;
    }
}

/*
 * Shows a paged feed of dynamic posts with pull-to-refresh and load-more. onPostInit attaches
 * DynamicListAdapter and asks loadDynamics for the first page. loadDynamics issues a GET with a
 * start index and a count of PAGE_SIZE and hands the reply to DynamicListResponseCallback together
 * with a per-user cache key. When asked to, it first shows the list last stored under that key
 * through setListData. DynamicListAdapter binds each DynamicInfo row and wires the plan name,
 * avatar, picture, praise and reply clicks. Refresh, load-more and item clicks go to listener
 * classes that are given the activity.
 */
package com.nortatia.upup.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.util.TimeFormatter;
import com.nortatia.upup.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicListActivity extends BaseActivity {

    @ViewInject(android.R.id.list)
    LoadMoreListView listView;
    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefresh;
    final List<DynamicInfo> dynamics = new ArrayList<DynamicInfo>();
    /**
     * Number of posts asked for per request, sent as the count query parameter.
     */
    static final int PAGE_SIZE = 10;
    DynamicListAdapter adapter;
    int pageIndex = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_dynamic_list);
    }

    @Override
    public void initData() {
        // These four colours cycle in the refresh spinner.
        swipeRefresh.setColorScheme(
                R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
    }

    @Override
    public void initListener() {
        swipeRefresh.setOnRefreshListener(new DynamicListRefreshListener(this));
        listView.setOnLoadMoreListener(new DynamicListLoadMoreListener(this));
        listView.setOnItemClickListener(new DynamicItemClickListener(this));
    }

    /**
     * Reads the object stored under cacheKey and puts it in the adapter only if it has at least
     * one entry. Setting the adapter again then makes the list rebuild from it. A stored object of
     * another type raises ClassCastException and is treated like no cache. Because of erasure, the
     * cast checks only the ArrayList type, not its elements.
     */
    void setListData(final String cacheKey) {
        ArrayList<DynamicInfo> previousList = null;
        try {
            previousList = (ArrayList<DynamicInfo>) SerializableStore.loadObject(cacheKey);
        } catch (ClassCastException ignored) {
        }
        if (previousList != null && previousList.size() > 0) {
            adapter.setItems(previousList);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        adapter = new DynamicListAdapter();
        listView.setAdapter(adapter);
        // The first page starts at index 1 and skips the cached list.
        loadDynamics(false, 1);
    }

    /**
     * praiseIcon and praiseText are the only package-visible fields here, so they are the ones
     * code elsewhere in the package can reach, such as the action listener that receives the
     * holder.
     */
    static class DynamicViewHolder {

        private TextView nameText;
        private ImageView vipIcon;
        private TextView contentText;
        private TextView timeText;
        private TextView planNameText;
        private ImageView icon;
        private ImageView mediaImage;
        ImageView praiseIcon;
        TextView praiseText;
        private TextView replyText;
        private LinearLayout praiseLayout;
        private LinearLayout replyLayout;

        private DynamicViewHolder() {
        }

    }

    class DynamicListAdapter extends GenericListAdapter<DynamicInfo> {
        final DynamicListActivity activity = DynamicListActivity.this;

        BitmapUtils imageLoader;

        public DynamicListAdapter() {
            // Post pictures go through the app-wide BitmapUtils, while avatars use
            // AppNavigator.loadAvatar.
            imageLoader = app.getBitmapUtils();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DynamicViewHolder holder;
            if (convertView == null) {

                holder = new DynamicViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.dynamic_fragment_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.imageview_vip);
                holder.contentText = (TextView) convertView.findViewById(R.id.item_content);
                holder.timeText = (TextView) convertView.findViewById(R.id.item_time);
                holder.planNameText = (TextView) convertView.findViewById(R.id.item_plan_name);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.mediaImage = (ImageView) convertView.findViewById(R.id.item_imageview_dynamic_pic);
                holder.praiseText = (TextView) convertView.findViewById(R.id.textview_praise);
                holder.replyText = (TextView) convertView.findViewById(R.id.textview_reply);
                holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.llayout_praise);
                holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.llayout_reply);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.imageview_praise);
                convertView.setTag(holder);

            } else {
                holder = (DynamicViewHolder) convertView.getTag();
            }

            // A null entry skips binding and returns the view unchanged, so a recycled row keeps
            // the previous post's content.
            DynamicInfo dynamic = items.get(position);
            if (dynamic != null) {
                UserMeta userMeta = dynamic.getUserMeta();
                holder.nameText.setText(userMeta.getNickname());
                holder.vipIcon.setVisibility(userMeta.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);

                holder.contentText.setText(dynamic.getContent());
                holder.timeText.setText(TimeFormatter.formatPostTime(DynamicListActivity.this, dynamic.getTimestamp()));
                // The style name is prefixed with @; for example, a style named Run shows as @Run.
                holder.planNameText.setText("@" + dynamic.getStyleMeta().getName());
                holder.planNameText.setOnClickListener(new DynamicPlanClickListener(this, dynamic));

                AppNavigator.loadAvatar(holder.icon, userMeta.getImageThumb());
                holder.icon.setOnClickListener(new DynamicAvatarClickListener(this, userMeta));

                // The check below calls equals on the IMAGE constant, so a null media type simply
                // counts as not IMAGE and hides the picture.
                EnumData.MediaType mediaType = dynamic.getMediaType();
                String url = dynamic.getMediaUrl();
                // The picture shows only for an IMAGE type with a URL.
                if (!EnumData.MediaType.IMAGE.equals(mediaType) || TextUtils.isEmpty(url)) {
                    holder.mediaImage.setVisibility(View.GONE);
                } else {
                    holder.mediaImage.setVisibility(View.VISIBLE);
                    imageLoader.display(holder.mediaImage, url);
                    holder.mediaImage.setOnClickListener(new DynamicMediaClickListener(this, dynamic));
                }

                // One listener instance is shared by this row's praise and reply layouts and gets
                // both the post and the holder. Counts and the praise icon are rebuilt from the
                // post on each bind; for example, isPraised true picks praise_std and false picks
                // praise_normal.
                DynamicActionClickListener listener = new DynamicActionClickListener(this, dynamic, holder);
                holder.praiseText.setText(String.valueOf(dynamic.getPraiseNum()));
                holder.praiseIcon.setImageResource(dynamic.isPraised() ? R.drawable.praise_std : R.drawable.praise_normal);
                holder.replyText.setText(String.valueOf(dynamic.getReplyNum()));
                holder.praiseLayout.setOnClickListener(listener);
                holder.replyLayout.setOnClickListener(listener);
            }

            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // A position past the end gives an empty string; for example, position 10 with ten
            // posts loaded. A null entry gives null.
            if (position >= items.size()) return "";
            DynamicInfo item = items.get(position);
            return item != null ? item.getId() : null;
        }
    }

    private void loadDynamics(boolean needLoading, int startIndex) {
        // The cache key is per logged-in user; for example, user 42 gives 42_get_all_dynamic_list.
        // The same key is also handed to the response callback.
        final String cacheKey = getLoginUserId() + "_get_all_dynamic_list";
        if (needLoading) {
            // setListData touches views, so it is posted to the UI thread, which keeps
            // loadDynamics usable off the main thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setListData(cacheKey);
                }
            });
        }

        String url = NetworkUtils.buildApiUrl("get_all_dynamic_list");
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("start_index", String.valueOf(startIndex));
        requestParams.addQueryStringParameter("count", String.valueOf(PAGE_SIZE));
        // Besides the activity, the callback gets a type token for the list, the JSON field name
        // dynamic_info_list, the start index and the cache key.
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, requestParams,
                new DynamicListResponseCallback(this, new DynamicListTypeToken(this), "dynamic_info_list", startIndex, cacheKey));
    }

    /**
     * Runs loadDynamics for the start index in params[0] off the main thread, then holds the
     * worker for DELAY_MILLIS (3000 ms). Executing it with no argument fails at params[0]. An
     * interruption cuts the wait short and prints the trace, and the task still finishes normally;
     * onPostExecute adds nothing beyond the superclass.
     */
    class LoadMoreTask extends AsyncTask<Integer, Void, Void> {

        static final int DELAY_MILLIS = 3000;

        @Override
        protected Void doInBackground(Integer... params) {
            loadDynamics(false, params[0]);
            try {
                Thread.sleep(DELAY_MILLIS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}

/*
 * Base screen for a paged list of styles. A subclass supplies the header, URL, extra query
 * parameters and empty text. onPostInit sets up the header, refresh colors and StyleAdapter, then
 * loads the first page with start_index 1 and count 10. Replies go to StylePageCallback, while
 * refresh and load-more arrive through their own listeners. Each row's join area gets a
 * FollowClickListener, and followStyle hands a DoneCallback to StyleListFollowCallback.
 * initListener and onPostInit use the views bound in initData, so they depend on it running first.
 */
package com.nortatia.upup.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划列表，展示某一类计划。
 */
public abstract class StyleListActivity extends BaseActivity {

    /**
     * Rows are StyleMeta items; a subclass supplies the header, request URL, extra parameters and
     * empty-list text.
     */
    @ViewInject(android.R.id.list)
    LoadMoreListView listView;
    StyleAdapter adapter;

    @ViewInject(R.id.textview_none)
    TextView emptyView;
    List<StyleMeta> styles = new ArrayList<StyleMeta>();
    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout refreshLayout;
    int page = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_channel_style);
    }

    @Override
    public void initData() {
        // These lookups need the layout from initView to be set already, or findViewById returns
        // null.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        listView = (LoadMoreListView) findViewById(android.R.id.list);
        emptyView = (TextView) findViewById(R.id.textview_none);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new StyleListRefreshListener(this));
        listView.setOnLoadMoreListener(new StyleListLoadMoreListener(this));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        initHeader();
        refreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        // The adapter is created and attached before loadStyles, so the reply has a list to fill.
        adapter = new StyleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StyleListItemClickListener(this));
        loadStyles(1);
    }

    /**
     * Calls loadStyles from the worker thread, then keeps the task alive for 3 seconds before
     * onPostExecute runs on the main thread. An interrupt cuts the wait short and is only printed.
     */
    class LoadTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            loadStyles(params[0]);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            onTaskFinished(v);
        }

        /**
         * Delegates to AsyncTask's own onPostExecute, which does nothing by default.
         */
        protected void onTaskFinished(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * Builds a GET request for one page from the subclass's parameters, or from an empty set when
     * buildParams returns null. It then adds start_index and a fixed count of 10; the first screen
     * uses start_index 1. The same startIndex goes to StylePageCallback with the style_meta_list
     * key, so the callback knows which page the reply belongs to.
     */
    private void loadStyles(final int startIndex) {
        final String url = getListUrl();
        RequestParams params = buildParams();
        if (params == null) {
            params = new RequestParams();
        }
        params.addQueryStringParameter("start_index", String.valueOf(startIndex));
        params.addQueryStringParameter("count", String.valueOf(10));
        // getListUrl gives a relative name that NetworkUtils.buildApiUrl turns into the full
        // request URL.
        final String requestUrl = NetworkUtils.buildApiUrl(url);
        getHttpUtils().send(HttpRequest.HttpMethod.GET, requestUrl, params, new StylePageCallback(
                this, new StyleListMetaListType(this), "style_meta_list", startIndex));
    }

    protected abstract void initHeader();

    protected abstract RequestParams buildParams();

    protected abstract String getListUrl();

    protected abstract String getEmptyText();

    /**
     * Replaces the adapter's rows and stops the refresh indicator.
     */
    void showStyles(List<StyleMeta> styles) {
        adapter.setItems(styles);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Posts a follow for one style, with the id in the styleid body field; String.valueOf turns a
     * null id into the text null. The DoneCallback is handed to StyleListFollowCallback.
     */
    void followStyle(String styleId, final DoneCallback callback) {
        final String url = NetworkUtils.buildApiUrl("do_follow_style");
        final RequestParams params = new RequestParams();
        params.addBodyParameter("styleid", String.valueOf(styleId));
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new StyleListFollowCallback(
                this, callback));
    }

    /**
     * Binds StyleMeta rows; the activity field lets row listeners reach the outer activity.
     */
    class StyleAdapter extends GenericListAdapter<StyleMeta> {
        final StyleListActivity activity = StyleListActivity.this;

        public StyleAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so the view lookups run only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.style_list_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.cycleView = (TextView) convertView.findViewById(R.id.item_cycle);
                holder.joinedAmountView = (TextView) convertView.findViewById(R.id.textview_joined_amount);
                holder.joinView = (TextView) convertView.findViewById(R.id.textview_join);
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.llayout_join_style);
                holder.bestView = (TextView) convertView.findViewById(R.id.item_jingxuan);
                holder.addPlanView = (ImageView) convertView.findViewById(R.id.imageview_add_plan);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final StyleMeta style = items.get(position);
            // A null item skips binding, which leaves a recycled row showing its previous style.
            if (style != null) {
                holder.titleView.setText(style.getName());
                holder.cycleView.setText(getString(R.string.days, style.getPeriod()));
                app.getBitmapUtils().display(holder.iconView, style.getImageThumb());
                holder.joinedAmountView.setText(getString(R.string.joined_amount, style.getFollowCount()));
                holder.bestView.setVisibility(style.isBest() ? View.VISIBLE : View.GONE);
                // Every visibility is set on each bind, because a recycled row still carries the
                // state of the style it showed before.
                holder.joinView.setVisibility(View.VISIBLE);
                // The add-plan icon shows only for a group style that is not yet followed. A
                // followed group style hides it and shows the joined text in gray instead.
                holder.addPlanView.setVisibility(style.isGroup() && !style.isFollowed()
                        ? View.VISIBLE : View.GONE);
                if (!style.isGroup()) {
                    holder.joinView.setVisibility(View.GONE);
                } else {
                    if (style.isFollowed()) {
                        holder.joinView.setTextColor(getResources().getColor(R.color.gray3));
                        holder.joinView.setText(R.string.had_joined);
                    } else {
                        holder.joinView.setTextColor(getResources().getColor(R.color.blue1));
                        holder.joinView.setText(R.string.join);
                    }
                }
                // A new listener is attached on each bind, so a recycled join area acts on the
                // style now shown and not on an earlier one.
                holder.joinLayout.setOnClickListener(new FollowClickListener(
                        this, style, holder.joinView, holder));
            }
            return convertView;
        }

        /**
         * Returns the style id rather than a title.
         */
        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }

    /**
     * Signals that a follow request finished; it is passed on through followStyle.
     */
    interface DoneCallback {

        void onDone();
    }

    /**
     * Holds a row's views after the first inflate, so later binds skip findViewById.
     */
    static class ViewHolder {

        private TextView cycleView;
        private TextView joinView;
        private TextView titleView;
        private ImageView iconView;
        private LinearLayout joinLayout;
        private TextView joinedAmountView;
        private TextView bestView;
        ImageView addPlanView;
    }
}

/*
 * Lists the styles in the current user's history, ten per request. onPostInit attaches a
 * HistoryAdapter and asks for the first batch, and loadHistory sends a GET to
 * get_my_history_style_list whose reply goes to StyleHistoryCallback along with the requested
 * index. Refresh, load-more and item taps are handled by listener objects that receive this
 * activity. HistoryAdapter turns each StyleMeta into a row with a title, a period in days, privacy
 * and type markers and a thumbnail loaded through the app's BitmapUtils.
 */
package com.nortatia.upup.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.view.LoadMoreListView;

import java.util.ArrayList;

/**
 * 显示所有成长法案的历史
 */
public class StyleHistoryActivity extends BaseActivity {
    /**
     * Number of styles per request. start_index is the first style's place in the list, from 1.
     */
    private static final int PAGE_SIZE = 10;
    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.listView)
    LoadMoreListView listView;

    HistoryAdapter adapter;
    int currentPage = 1;
    ArrayList<StyleMeta> styles = new ArrayList<StyleMeta>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_style_history);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new StyleHistoryRefreshListener(this));
        listView.setOnLoadMoreListener(new StyleHistoryLoadMoreListener(this));
        listView.setOnItemClickListener(new StyleHistoryItemClickListener(this));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        // The adapter is attached before the first request is sent, so the list already has its
        // adapter when the reply arrives.
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);
        loadHistory(true, 1);
    }

    /**
     * isRefresh is accepted from callers, but the request depends only on pageIndex.
     */
    private void loadHistory(boolean isRefresh, int pageIndex) {
        RequestParams params = new RequestParams();
        // pageIndex goes out as start_index with count PAGE_SIZE; for example loadHistory(true, 1)
        // asks for the styles at places 1 to 10.
        params.addQueryStringParameter("start_index", String.valueOf(pageIndex));
        params.addQueryStringParameter("count", String.valueOf(PAGE_SIZE));
        String url = NetworkUtils.buildApiUrl("get_my_history_style_list");
        // The callback receives the response key "style_meta_list" and the pageIndex of this
        // request.
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
                new StyleHistoryCallback(this, new StyleHistoryMetaListType(this), "style_meta_list", pageIndex));
    }

    class LoadMoreTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // Same pattern as the comment screen: the history request is started from the worker
            // thread as a non-refresh load, then the thread sleeps 3000 ms before onPostExecute
            // runs on the main thread.
            return loadPageDelayed(params);
        }

        protected Void loadPageDelayed(Integer... params) {
            loadHistory(false, params[0]);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onLoadFinished(Void result) {
            // Only calls the base AsyncTask implementation, with nothing to update on completion.
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

    }

    class HistoryAdapter extends GenericListAdapter<StyleMeta> {
        /**
         * Taken from the app object once, when the adapter is built, and then used for every row's
         * thumbnail.
         */
        BitmapUtils imageLoader = app.getBitmapUtils();

        public HistoryAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder = null;
            View view = convertView;
            if (convertView == null) {
                holder = new HistoryViewHolder();
                // Row views are looked up once per inflated row and cached in the tag; recycled
                // rows read their holder back instead.
                view = getLayoutInflater().inflate(R.layout.history_plan_fragment_list_item, null);
                holder.title = (TextView) view.findViewById(R.id.item_title);
                holder.cycleAndTask = (TextView) view.findViewById(R.id.item_cycle_and_task);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.secretIcon = (ImageView) view.findViewById(R.id.imageview_plan_secret);
                holder.typeIcon = (ImageView) view.findViewById(R.id.imageview_plan_type);
                view.setTag(holder);
            } else {
                holder = (HistoryViewHolder) view.getTag();
            }

            StyleMeta style = items.get(position);

            holder.title.setText(style.getName());
            // The style's period is formatted into the R.string.days text.
            holder.cycleAndTask.setText(getString(R.string.days, style.getPeriod()));
            // The lock icon shows only for private styles, and is hidden again when a recycled row
            // shows a public style.
            holder.secretIcon.setVisibility(style.isPrivate() ? View.VISIBLE : View.GONE);

            // Group styles show no type icon, while personal ones show plan_personal. Both
            // branches set the visibility so a recycled row never keeps the other type's state.
            if (style.isGroup()) {
                holder.typeIcon.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(R.drawable.plan_personal);
            }

            // BitmapUtils loads the thumbnail into the row's icon view.
            imageLoader.display(holder.icon, style.getImageThumb());
            return view;
        }

        @Override
        public String getItemTitle(int position) {
            // The item title used by GenericListAdapter is the style id, not its displayed name.
            return items.get(position).getId();
        }
    }

    private static class HistoryViewHolder {
        private TextView title;
        private ImageView icon;
        private TextView cycleAndTask;
        private ImageView secretIcon;
        private ImageView typeIcon;
    }

}

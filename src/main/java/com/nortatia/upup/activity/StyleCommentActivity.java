/*
 * Shows the judgements posted on one style as a scrolling list. onPostInit reads the style id from
 * the "style_id" extra, attaches a CommentAdapter and asks for the first batch. loadPage sends a
 * GET to get_judgement_list_by_style with that id, a start index and a count of 10, and gives the
 * reply to JudgementListCallback. showJudgements is where a loaded list reaches the adapter and
 * the refresh spinner stops. Swipe-to-refresh and load-more go to listener objects that receive
 * this activity, and LoadMoreTask issues a page request from a worker thread and then waits three
 * seconds.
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
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.TimeFormatter;
import com.nortatia.upup.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一个成长法案的评论
 */
public class StyleCommentActivity extends BaseActivity {

    /**
     * Set only from the launching intent's extras; if there are none it stays null, and loadPage
     * still sends it as the styleid value.
     */
    private String styleId;
    List<JudgementInfo> judgements = new ArrayList<JudgementInfo>();
    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(android.R.id.list)
    LoadMoreListView listView;

    CommentAdapter adapter;
    int currentPage = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_style_comment);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new StyleCommentRefreshListener(this));
        listView.setOnLoadMoreListener(new StyleCommentLoadMoreListener(this));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        // The adapter must exist before loadPage(1) runs, because showJudgements writes into
        // adapter with no null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            styleId = bundle.getString("style_id");
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3,
                R.color.swipe_color_4);
        // The adapter is created and attached after the style id is read and before the first
        // request, so the list already has its adapter when results arrive.
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        loadPage(1);
    }

    private void loadPage(int index) {
        String url = NetworkUtils.buildApiUrl("get_judgement_list_by_style");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("styleid", styleId);
        // The index goes out unchanged as start_index, with a fixed count of 10; for example
        // loadPage(1) sends start_index=1 and count=10.
        params.addQueryStringParameter("start_index", String.valueOf(index));
        params.addQueryStringParameter("count", String.valueOf(10));
        // The callback receives the response key "judgement_info_list" and the same index this
        // request used.
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new JudgementListCallback(this,
                new StyleCommentJudgementListType(this), "judgement_info_list", index));
    }

    class LoadMoreTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // The request is started from the worker thread, and the thread then sleeps 3000 ms,
            // so onPostExecute runs on the main thread about three seconds later; an interrupt
            // only prints the stack trace and ends the wait early.
            return loadPageDelayed(params);
        }

        protected Void loadPageDelayed(Integer... params) {
            loadPage(params[0]);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onLoadFinished(Void result) {
            // onPostExecute sends its result here, and this step only calls the base AsyncTask
            // implementation.
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

    }

    /**
     * Hands the whole list to the adapter, then clears the refreshing state so a pull-to-refresh
     * spinner stops even if the list is empty.
     */
    void showJudgements(List<JudgementInfo> judgements) {
        adapter.setItems(judgements);
        swipeRefreshLayout.setRefreshing(false);
    }

    class CommentAdapter extends GenericListAdapter<JudgementInfo> {
        // the owning screen, reached from the praise click handling
        final StyleCommentActivity activity = StyleCommentActivity.this;

        private CommentAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows follow the view-holder pattern: a new row is inflated and its child views are
            // looked up once, then stored as the tag, so a recycled convertView only needs its
            // holder read back.
            CommentViewHolder holder = null;
            View view = convertView;
            if (convertView == null) {
                holder = new CommentViewHolder();
                view = getLayoutInflater().inflate(R.layout.plan_comments_list_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.vipIcon = (ImageView) view.findViewById(R.id.imageview_vip);
                holder.score = (TextView) view.findViewById(R.id.item_score);
                holder.time = (TextView) view.findViewById(R.id.item_time);
                holder.content = (TextView) view.findViewById(R.id.item_content);
                holder.praiseCount = (TextView) view.findViewById(R.id.textview_praise);
                holder.praiseIcon = (ImageView) view.findViewById(R.id.imageview_praise);
                holder.praiseLayout = (LinearLayout) view.findViewById(R.id.llayout_praise);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }

            // position indexes the adapter's items list, so getView is only valid for positions
            // the list currently holds.
            JudgementInfo judgement = items.get(position);
            UserMeta user = judgement.getUserMeta();
            AppNavigator.loadAvatar(holder.icon, user.getImageThumb());
            holder.name.setText(user.getNickname());
            // The VIP badge shows only for the DA_REN title; the GONE branch also hides a badge
            // left over from a row that was recycled.
            holder.vipIcon.setVisibility(user.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);
            holder.score.setText(String.valueOf(judgement.getScore()));
            holder.time.setText(TimeFormatter.formatPostTime(StyleCommentActivity.this, judgement.getTimestamp()));
            holder.content.setText(judgement.getContent());
            holder.praiseCount.setText(String.valueOf(judgement.getPraiseNum()));
            // A new listener is bound on every call with the current judgement and holder, so a
            // tap on a recycled row acts on the judgement it now shows, not on one bound earlier.
            holder.praiseLayout.setOnClickListener(new JudgementPraiseClickListener(this, judgement, holder));
            // Both icon states are set on every bind, so a recycled row never keeps the previous
            // judgement's praise state.
            holder.praiseIcon.setImageResource(judgement.isPraised() ? R.drawable.praise_std : R.drawable.praise_normal);

            return view;
        }

        @Override
        public String getItemTitle(int position) {
            // The "title" of an item is the judgement's id, not any text shown in the row.
            return items.get(position).getId();
        }
    }

    /**
     * Caches the child views of one list row; getView stores it as the row's tag.
     */
    static class CommentViewHolder {
        ImageView icon;
        ImageView vipIcon;
        TextView name;
        TextView time;
        TextView score;
        TextView content;
        TextView praiseCount;
        ImageView praiseIcon;
        LinearLayout praiseLayout;

        private CommentViewHolder() {
        }

    }

}

/*
 * Shows a paged list of posts for one style inside PlanDetailedInfoActivity, whose style supplies
 * the id used in the cache key and the request. Each full reload, on resume or refresh, first
 * shows the page saved for this user and style, then GETs the list. DynamicListCallback then
 * replaces or appends to dynamicList, saves page one back to the cache, records the newest id and
 * advances the start index. Loading more is gated by the loading flag, which the callback clears
 * on success or failure. Rows let the user toggle a praise over HTTP or open the post's detail or
 * reply screen.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.activity.DynamicDetailedActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.PrefsUtils;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.util.TimeFormatter;
import com.nortatia.upup.util.ToastUtils;
import com.nortatia.upup.view.LoadMoreListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的计划管控-动态信息
 */
public class StyleDynamicFragment extends BaseFragment {

    /**
     * Number of items asked for per request, and also the step by which the start index advances
     * after each page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String styleId;
    private String styleName;
    @com.lidroid.xutils.view.annotation.ViewInject(android.R.id.list)
    private LoadMoreListView listView;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.textview_no_dynamic)
    TextView emptyView;
    DynamicAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    private StyleInfo styleInfo;
    /**
     * Taken from the host activity's style in onCreate; its id keys the cache, the request and the
     * stored latest-post id.
     */
    StyleMeta styleMeta;

    /**
     * Background refresh that runs the first-page request off the main thread, then holds the
     * worker for three seconds before the task completes.
     */
    private class RefreshTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer[] params) {
            // Runs on the worker thread, which is why requestDynamicList posts its cache restore
            // to the UI thread.
            requestDynamicList(true, params[0]);
            SystemClock.sleep(3000);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    public interface ListCallback {
        public void onLoadStart();

        public void onLoadFinish();
    }

    /**
     * Backing list handed to the adapter through setItems; it is cleared when page one arrives and
     * appended to for later pages.
     */
    final List<DynamicInfo> dynamicList = new ArrayList<DynamicInfo>();
    /**
     * Start index for the next load-more request. It begins at 1 and grows by PAGE_SIZE after each
     * received page, e.g. 1, then 11, then 21.
     */
    int pageIndex = 1;

    class DynamicAdapter extends GenericListAdapter<DynamicInfo> {

        /**
         * Bitmap loader from the application, used for post pictures; avatars go through
         * AppNavigator instead.
         */
        com.lidroid.xutils.BitmapUtils imageLoader = getGeniusApplication().getBitmapUtils();

        /**
         * Binds one post row, inflating it and filling a ViewHolder only when no recycled view is
         * passed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.dynamic_fragment_list_item, null);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.imageview_vip);
                holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.mediaView = (ImageView) convertView.findViewById(R.id.item_imageview_dynamic_pic);
                holder.praiseCountView = (TextView) convertView.findViewById(R.id.textview_praise);
                holder.replyCountView = (TextView) convertView.findViewById(R.id.textview_reply);
                holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.llayout_praise);
                holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.llayout_reply);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.imageview_praise);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                // Clears the picture left by the post this recycled row showed before, so it is
                // not displayed while the new one loads.
                holder.mediaView.setImageDrawable(null);
            }

            final DynamicInfo info = items.get(position);
            if (info != null) {
                UserMeta userMeta = info.getUserMeta();
                holder.nicknameView.setText(userMeta.getNickname());
                // The VIP badge shows only for users whose title is DA_REN.
                holder.vipIcon.setVisibility(userMeta.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);
                holder.contentView.setText(info.getContent());
                holder.timeView.setText(TimeFormatter.formatPostTime(getActivity(), info.getTimestamp()));
                AppNavigator.loadAvatar(holder.avatarView, info.getUserMeta().getImageThumb());
                EnumData.MediaType mediaType = info.getMediaType();
                String mediaUrl = info.getMediaUrl();
                // The picture shows only for an IMAGE type with a URL.
                if (!EnumData.MediaType.IMAGE.equals(mediaType) || TextUtils.isEmpty(mediaUrl)) {
                    holder.mediaView.setVisibility(View.GONE);
                } else {
                    holder.mediaView.setVisibility(View.VISIBLE);
                    //设置图
                    imageLoader.display(holder.mediaView, mediaUrl);
                    holder.mediaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.openPicturePreview(getActivity(), info.getMediaUrl(), "");
                        }
                    });
                }

                // One listener serves both the praise and reply areas, told apart by the clicked
                // view's id.
                View.OnClickListener actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.llayout_praise:
                                // Shows the host activity's loading indicator, which both outcomes
                                // below hide again through clearActivityCallback.
                                showProgress();
                                String praiseUrl = NetworkUtils.buildApiUrl("praise_dynamic");
                                com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
                                requestParams.addBodyParameter("dynamicid", String.valueOf(info.getId()));
                                // Sends the opposite of the current state, so a praised post is
                                // un-praised and an unpraised one is praised.
                                requestParams.addBodyParameter("praise", String.valueOf(!info.isPraised()));
                                ((BaseActivity) getActivity()).getHttpUtils().send(HttpRequest.HttpMethod.POST, praiseUrl, requestParams, new JsonObjectCallback() {
                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        clearActivityCallback();
                                    }

                                    @Override
                                    public void onJson(JSONObject json) {
                                        // sign is +1 for a new praise and -1 for a removed one.
                                        int sign = 1;
                                        // Hides the loading indicator before the local state is
                                        // flipped.
                                        clearActivityCallback();
                                        if (info.isPraised()) {
                                            info.setIsPraised(false);
                                            sign = -1;
                                            holder.praiseIcon.setImageResource(R.drawable.praise_normal);
                                            // Hands the host activity a callback whose onDismiss
                                            // shows the cancel-praise toast.
                                            setActivityCallback(new BaseActivity.ActionCallback() {
                                                @Override
                                                public void onDismiss() {
                                                    ToastUtils.showShort(getActivity(), R.string.cancel_praise);
                                                }
                                            });
                                        } else {
                                            info.setIsPraised(true);

                                            logEvent("计划详情_动态_动态列表点赞");
                                            holder.praiseIcon.setImageResource(R.drawable.praise_std);
                                            setActivityCallback(new BaseActivity.ActionCallback() {
                                                @Override
                                                public void onDismiss() {
                                                    ToastUtils.showShort(getActivity(), R.string.praise_success);
                                                }
                                            });
                                        }
                                        // The count is a decimal string adjusted by sign, e.g. "5"
                                        // becomes "6" after praising or "4" after un-praising, so
                                        // getPraiseNum must parse as an int.
                                        info.setPraiseNum(String.valueOf(sign + Integer.parseInt(info.getPraiseNum())));
                                        holder.praiseCountView.setText(info.getPraiseNum());

                                    }
                                });
                                break;
                            case R.id.llayout_reply:

                                //用来区分回复点击
                                logEvent("计划详情_动态_动态列表回复");
                                // Opens the detail screen with is_comment set, marking the open as
                                // coming from the reply button.
                                Intent intent = new Intent(getActivity(), DynamicDetailedActivity.class);
                                intent.putExtra("dynamic_id", info.getId());
                                intent.putExtra("is_comment", true);
                                startActivity(intent);

                                break;

                        }
                    }
                };

                //设置点赞数
                holder.praiseCountView.setText(String.valueOf(info.getPraiseNum()));
                //是否点赞
                holder.praiseIcon.setImageResource(info.isPraised() ? R.drawable.praise_std : R.drawable.praise_normal);
                holder.replyCountView.setText(info.getReplyNum() + "");
                // Listeners are set on every bind, so a recycled row acts on the post it currently
                // shows.
                holder.praiseLayout.setOnClickListener(actionListener);
                holder.replyLayout.setOnClickListener(actionListener);

            }

            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // Returns the post id, which the item click handler passes to the detail screen as
            // dynamic_id.
            return items.get(position).getId();
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        private ImageView vipIcon;
        private TextView nicknameView;
        private TextView timeView;
        private TextView contentView;
        private TextView replyCountView;
        private ImageView avatarView;
        private ImageView mediaView;
        TextView praiseCountView;
        private LinearLayout praiseLayout;
        private LinearLayout replyLayout;
        ImageView praiseIcon;

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StyleDynamicFragment.
     */
    public static StyleDynamicFragment newInstance(String param1, String param2) {
        StyleDynamicFragment fragment = new StyleDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public StyleDynamicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            styleId = getArguments().getString(ARG_PARAM1);
            styleName = getArguments().getString(ARG_PARAM2);
        }
        // The host must be PlanDetailedInfoActivity, or the cast throws ClassCastException, and
        // its style must already be set when this fragment is created.
        styleInfo = ((PlanDetailedInfoActivity) getActivity()).getStyleInfo();
        styleMeta = styleInfo.getStyleMeta();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_style_dynamic_message, container, false);
        // Fills the @ViewInject fields listView and emptyView from the inflated layout.
        com.lidroid.xutils.ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DynamicAdapter();
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the adapter's count are not posts and are ignored.
                if (position >= adapter.getCount()) {
                    return;
                }
                logEvent("计划详情_动态_动态列表条目");
                Intent intent = new Intent(getActivity(), DynamicDetailedActivity.class);
                intent.putExtra("dynamic_id", adapter.getItemTitle(position));
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * True while a load-more request is in flight; loadMore sets it, and either callback outcome
     * clears it.
     */
    boolean loading;

    /**
     * Requests the page at pageIndex unless a request is still pending, so repeated scroll
     * triggers send only one request at a time.
     */
    public synchronized void loadMore() {
        if (loading) {
            return;
        }

        loading = true;
        requestDynamicList(false, pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, showing the cached page first.
        requestDynamicList(true, 1);
    }

    /**
     * Keeps the swipe layout so the list callback can stop its spinner, then starts the first-page
     * reload in the background.
     */
    public void refresh(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
        new RefreshTask().execute(1);
    }

    /**
     * Builds a GET for PAGE_SIZE posts from startIndex. When freshCache is true, it first shows
     * the cached first page on the UI thread.
     */
    private synchronized void requestDynamicList(boolean freshCache, int startIndex) {
        // The key is scoped to both the user and the style, so different users and styles do not
        // share cached lists.
        final String cacheKey = getUserId() + "_get_dynamic_list_by_style_" + styleMeta.getId();
        if (freshCache) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restoreFromCache(cacheKey);
                }
            });
        }
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("styleid", String.valueOf(styleMeta.getId()));
        params.addQueryStringParameter("start_index", String.valueOf(startIndex));
        params.addQueryStringParameter("count", String.valueOf(PAGE_SIZE));
        String url = NetworkUtils.buildApiUrl("get_dynamic_list_by_style");
        ((BaseActivity) getActivity()).getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new DynamicListCallback(new DynamicListType(), "dynamic_info_list", startIndex, cacheKey));
    }

    /**
     * Shows the cached list if one exists and is non-empty; otherwise the adapter keeps its
     * current items.
     */
    private void restoreFromCache(String cacheKey) {
        ArrayList<DynamicInfo> infoList = null;
        try {
            // A stored object of another type raises ClassCastException, which is swallowed and
            // treated as no cache.
            infoList = (ArrayList<DynamicInfo>) SerializableStore.loadObject(cacheKey);
        } catch (ClassCastException e) {
        }
        if (infoList != null && infoList.size() > 0) {
            // The adapter gets the cached list itself, not dynamicList; the next page-one response
            // sets dynamicList back.
            adapter.setItems(infoList);
        }
        // Setting the adapter again makes the list redraw from its current items.
        listView.setAdapter(adapter);
    }


    /**
     * Captures the generic type List<DynamicInfo> so the parent callback can parse the response's
     * dynamic_info_list array.
     */
    class DynamicListType extends TypeToken<List<DynamicInfo>> {
    }

    /**
     * Per-request handler that remembers the start index and cache key its request used, since the
     * fragment's fields may have moved on by the time it answers.
     */
    class DynamicListCallback extends ListApiCallback<DynamicInfo> {


        int pageIndex;
        String cacheKey;

        DynamicListCallback(TypeToken type, String key, int page, String cacheKey) {
            super(type, key);
            this.pageIndex = page;
            this.cacheKey = cacheKey;
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Clears the gate and stops both spinners, so a failed page can be requested again by
            // scrolling.
            loading = false;
            listView.finishLoadMore();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onList(ArrayList<DynamicInfo> infoList) {
            //当加载第一页的时候
            if (pageIndex == 1) {
                // Page one replaces the whole list, and the received page becomes the cache for
                // the next restore.
                dynamicList.clear();
                SerializableStore.saveObject(infoList, cacheKey);
                // The first item is taken as the newest post and stored per style as the last seen
                // id.
                if (infoList != null && infoList.size() > 0) {
                    //记录当前最新
                    PrefsUtils.setLastDynamicId(getActivity(), styleMeta.getId(), String.valueOf(infoList.get(0).getId()));
                }
            }

            dynamicList.addAll(infoList);
            //是否为空的情况，显示的
            if (dynamicList.size() == 0) {
                // Shown only when the combined list holds no posts.
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            adapter.setItems(dynamicList);
            adapter.notifyDataSetChanged();
            // An empty page ends the loading of more.
            listView.finishLoadMore();
            listView.setCanLoadMore(infoList.size() != 0);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // The fragment's start index moves one page past this request's, however many items
            // came back; e.g. a response for index 11 sets the next load-more to 21.
            StyleDynamicFragment.this.pageIndex = pageIndex + PAGE_SIZE;
            // Cleared last, after the list and index are updated, so the next loadMore sees the
            // new index.
            loading = false;

        }
    }
}

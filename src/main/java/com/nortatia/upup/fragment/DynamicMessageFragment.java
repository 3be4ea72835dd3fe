/*
 * Shows a paged, swipe-refreshable list of the current user's dynamic posts. onResume requests
 * page 1, which also posts a task that restores a cached list stored under a key built from the
 * user's id, and MyDynamicListCallback receives the page index and that same key. Swipe refresh
 * runs RefreshTask, while load-more, item clicks and scrolling go to listener classes that receive
 * this fragment. DynamicAdapter binds each DynamicInfo to a row and attaches click listeners for
 * the plan name, avatar, media image and the praise and reply areas.
 */
package com.nortatia.upup.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.util.TimeFormatter;
import com.nortatia.upup.view.LoadMoreListViewWithBootView;

import java.util.ArrayList;
import java.util.List;

public class DynamicMessageFragment extends BaseFragment {

    /**
     * Bundle keys for the type and source strings passed to newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Number of dynamics asked for in each request, sent as the count parameter.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefresh;

    @ViewInject(android.R.id.list)
    LoadMoreListViewWithBootView listView;

    DynamicAdapter adapter;
    final List<DynamicInfo> dynamicInfos = new ArrayList<DynamicInfo>();

    int pageIndex = 1;

    /**
     * Type and source from the arguments; both stay null when the fragment has no arguments.
     */
    private String typeKey;
    private String sourceKey;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type Parameter 1.
     * @param source Parameter 2.
     * @return A new instance of fragment DynamicMessageFragment.
     */
    public static DynamicMessageFragment newInstance(String type, String source) {
        DynamicMessageFragment fragment = new DynamicMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, type);
        args.putString(ARG_PARAM2, source);
        fragment.setArguments(args);
        return fragment;
    }

    public DynamicMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeKey = getArguments().getString(ARG_PARAM1);
            sourceKey = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dynamic_message, container, false);
        // Injection fills the @ViewInject fields, so it must run before swipeRefresh is used on
        // the next line.
        ViewUtils.inject(this, view);
        swipeRefresh.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here but attached to the list view only in restoreList.
        adapter = new DynamicAdapter();
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        listView.setOnLoadMoreListener(new DynamicLoadMoreListener(this));
        listView.setOnItemClickListener(new DynamicItemClickListener(this));
        listView.setOnScrollListener(new DynamicScrollListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, which also posts the cached-list restore.
        loadDynamicPage(true, 1);
    }

    @SuppressWarnings("unchecked")
    void restoreList(String key) {
        ArrayList<DynamicInfo> dynamicInfos = null;
        try {
            dynamicInfos = (ArrayList<DynamicInfo>) SerializableStore.loadObject(key);
        } catch (ClassCastException e) {}

        if (dynamicInfos != null && dynamicInfos.size() > 0) {
            adapter.setItems(dynamicInfos);
        }
        // The adapter is set on every call, even when nothing was restored, so the list view ends
        // up showing this adapter.
        listView.setAdapter(adapter);
    }

    /**
     * Sends one page request. The parameter pageIndex hides the field of the same name, so the
     * argument is what goes into start_index. Only firstPage calls post the restore task.
     */
    private void loadDynamicPage(boolean firstPage, int pageIndex) {

        // Per-user key, for example "42_get_my_dynamic_list". The cache task and
        // MyDynamicListCallback both receive it.
        String key = getUserId() + "_get_my_dynamic_list";
        if (firstPage) {
            getActivity().runOnUiThread(new RestoreListTask(this, key));
        }

        String url = NetworkUtils.buildApiUrl("get_my_dynamic_list");
        RequestParams params = new RequestParams();
        // start_index is the place of the page's first dynamic, from 1.
        params.addQueryStringParameter("start_index", String.valueOf(pageIndex));
        params.addQueryStringParameter("count", String.valueOf(PAGE_SIZE));

        // Assumes the host activity is a BaseActivity, whose HttpUtils sends the request.
        final BaseActivity activity = (BaseActivity)getActivity();
        activity.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
                new MyDynamicListCallback(this, new DynamicListTypeToken(this),
                        "dynamic_info_list", pageIndex, key));
    }

    /**
     * Row views looked up once per inflated row and kept in the row's tag. praiseImage and
     * praiseText are package-visible, unlike the other fields, so other classes in this package
     * can reach them.
     */
    static class DynamicViewHolder {
        private ImageView iconImage;
        private ImageView vipImage;
        private TextView nameText;
        private TextView contentText;
        private TextView timeText;
        private TextView planNameText;
        private TextView replyText;
        ImageView praiseImage;
        TextView praiseText;
        private ImageView mediaImage;
        private LinearLayout replyLayout;
        private LinearLayout praiseLayout;
    }

    /**
     * {@link GenericListAdapter} for dynamic info.
     *
     * @see DynamicInfo
     */
    class DynamicAdapter extends GenericListAdapter<DynamicInfo> {
        final DynamicMessageFragment fragment = DynamicMessageFragment.this;
        /**
         * One BitmapUtils taken from the application when the adapter is built, used for the media
         * images.
         */
        BitmapUtils bitmapUtils = getGeniusApplication().getBitmapUtils();

        public DynamicAdapter() {
            super();
        }

        /**
         * Binds the DynamicInfo at position to a row, inflating a new row with a new holder when
         * none is recycled. Every click listener is set again on each bind, so a recycled row does
         * not keep listeners bound to its previous item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DynamicViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new DynamicViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.dynamic_fragment_list_item, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_name);
                viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.imageview_vip);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.item_content);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_time);
                viewHolder.planNameText = (TextView) convertView.findViewById(R.id.item_plan_name);
                viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.item_icon);
                viewHolder.mediaImage = (ImageView) convertView.findViewById(R.id.item_imageview_dynamic_pic);
                viewHolder.praiseText = (TextView) convertView.findViewById(R.id.textview_praise);
                viewHolder.replyText = (TextView) convertView.findViewById(R.id.textview_reply);
                viewHolder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.llayout_praise);
                viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.llayout_reply);
                viewHolder.praiseImage = (ImageView) convertView.findViewById(R.id.imageview_praise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DynamicViewHolder) convertView.getTag();
                // Clears the recycled row's avatar and media bitmaps so the previous item's images
                // are not left on the row.
                viewHolder.iconImage.setImageBitmap(null);
                viewHolder.mediaImage.setImageBitmap(null);
            }
            final DynamicInfo dynamicInfo = this.items.get(position);
            // A null item leaves the recycled row's texts as they were.
            if (dynamicInfo != null) {
                // userMeta and the style meta are used without null checks, so each DynamicInfo
                // must carry both.
                UserMeta userMeta = dynamicInfo.getUserMeta();
                viewHolder.nameText.setText(userMeta.getNickname());
                // The VIP badge shows only for the DA_REN title.
                viewHolder.vipImage.setVisibility(
                        userMeta.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);
                viewHolder.contentText.setText(dynamicInfo.getContent());
                viewHolder.timeText.setText(TimeFormatter.formatPostTime(getActivity(), dynamicInfo.getTimestamp()));
                viewHolder.planNameText.setText("@" + dynamicInfo.getStyleMeta().getName());
                viewHolder.planNameText.setOnClickListener(new PlanClickListener(this, dynamicInfo));
                AppNavigator.loadAvatar(viewHolder.iconImage, userMeta.getImageThumb());
                viewHolder.iconImage.setOnClickListener(new AvatarClickListener(this, userMeta));

                EnumData.MediaType mediaType = dynamicInfo.getMediaType();
                String mediaUrl = dynamicInfo.getMediaUrl();
                // Media shows only for an IMAGE type with a URL.
                if (!EnumData.MediaType.IMAGE.equals(mediaType) || TextUtils.isEmpty(mediaUrl)) {
                    viewHolder.mediaImage.setVisibility(View.GONE);
                } else {
                    viewHolder.mediaImage.setVisibility(View.VISIBLE);
                    bitmapUtils.display(viewHolder.mediaImage, mediaUrl);
                    viewHolder.mediaImage.setOnClickListener(new MyDynamicMediaClickListener(this, dynamicInfo));
                }

                // One listener serves both the praise and reply areas and is given the item and
                // the holder.
                ActionClickListener actionListener = new ActionClickListener(this, dynamicInfo, viewHolder);
                viewHolder.praiseText.setText(String.valueOf(dynamicInfo.getPraiseNum()));
                viewHolder.praiseImage.setImageResource(dynamicInfo.isPraised()
                        ? R.drawable.praise_std : R.drawable.praise_normal);
                viewHolder.replyText.setText("" + dynamicInfo.getReplyNum());
                viewHolder.praiseLayout.setOnClickListener(actionListener);
                viewHolder.replyLayout.setOnClickListener(actionListener);
            }
		
            return convertView;
        }

        /**
         * Returns the id of the item at position: an empty string past the end of the list, and
         * null for a null item. With 3 items, position 3 gives "" and position 0 gives the first
         * item's id.
         */
        @Override
        public String getItemTitle(int position) {
            String id = "";
            if (position >= items.size()) {
                // no data
            } else {
                DynamicInfo dynamicInfo = items.get(position);
                id = dynamicInfo != null ? dynamicInfo.getId() : null;
            }
            return id;
        }
    }

    /**
     * Runs a page request with the index passed to execute, without restoring the cache. It then
     * holds the worker thread for DELAY_MILLIS before onPostExecute runs.
     */
    class RefreshTask extends AsyncTask<Integer, Void, Void> {

        /**
         * 3000 ms, so onPostExecute runs no sooner than three seconds after the request is sent.
         */
        static final int DELAY_MILLIS = 3000;

        @Override
        protected void onPostExecute(Void aVoid) {
            finishLoad(aVoid);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return fetchPage(params);
        }

        protected Void fetchPage(Integer... params) {
            // firstPage is false here even for page 1, so a swipe refresh skips the cache restore.
            loadDynamicPage(false, params[0]);
            try {
                Thread.sleep(DELAY_MILLIS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Ends in AsyncTask's default onPostExecute, which does nothing further.
         */
        protected void finishLoad(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}

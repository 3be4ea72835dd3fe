/*
 * Lists the user's active reminders grouped by style, with a second flat view of every reminder.
 * onViewCreated wires the header list view, its item click listener and its left and right
 * listeners, then creates both adapters and shows the grouped one first. Each onResume requests
 * the reminder groups, and ReminderListCallback fills groupHeads, groupCounts and allReminds and
 * hands them to the adapters. The left and right listeners swap the list view between the grouped
 * and flat adapters.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.Remind;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.util.DensityUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.util.TimeFormatter;
import com.nortatia.upup.view.BadgeView;
import com.nortatia.upup.view.HeaderListView;

import java.util.ArrayList;
import java.util.List;

public class ReminderFragment extends BaseFragment {
    /**
     * These fields are package-visible so the listener and callback classes in this package can
     * read and replace them.
     */
    TextView emptyText;
    HeaderListView listView;
    /**
     * groupHeads and groupCounts run in parallel. Entry i is the first reminder of a non-empty
     * group and the size of that group, and the grouped adapter reads count i for row i.
     */
    ArrayList<Remind> groupHeads;
    ArrayList<Integer> groupCounts;
    /**
     * Every reminder of every group, in response order; this list backs the flat adapter.
     */
    ArrayList<Remind> allReminds;
    GroupedReminderAdapter groupedAdapter;
    ReminderAdapter flatAdapter;
    private BitmapUtils imageLoader;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    public static ReminderFragment newInstance(String param1, String param2) {
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ReminderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyText = (TextView) view.findViewById(R.id.textview_no_remind);
        listView = (HeaderListView) view.findViewById(R.id.listview_reminder);
        // The item click listener reads rows through the list view itself, so it works with
        // whichever adapter the left or right listener has attached.
        listView.setOnItemClickListener(new ReminderItemClickListener(this));
        listView.setLeftOnclickListener(new ReminderLeftClickListener(this));
        listView.setRightOnclickListener(new ReminderRightClickListener(this));

        groupedAdapter = new GroupedReminderAdapter();
        listView.setAdapter(groupedAdapter);
        // Created here but not attached; ReminderRightClickListener attaches it.
        flatAdapter = new ReminderAdapter();

        // Both adapters' getView uses imageLoader. It is set here, before onResume starts the load
        // that gives the adapters their items.
        imageLoader = getGeniusApplication().getBitmapUtils();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every onResume() call; the callback builds new lists each time.
        loadReminders();
    }

    /**
     * Restores reminder lists saved under the two keys through SerializableStore. If the first
     * cast fails, both lists stay null. The adapters get new items only when the group list has at
     * least one entry, but the grouped adapter is reattached either way, so the list returns to
     * grouped mode.
     */
    private void showReminders(String groupKey, String allKey) {
        ArrayList<Remind> groups = null, all = null;
        try {
            groups = (ArrayList<Remind>) SerializableStore.loadObject(groupKey);
            all = (ArrayList<Remind>) SerializableStore.loadObject(allKey);
        } catch (ClassCastException e) {
            // stored data of another type is ignored
        }
        if (groups != null && groups.size() > 0) {
            groupedAdapter.setItems(groups);
            flatAdapter.setItems(all);
        }
        listView.setAdapter(groupedAdapter);
    }


    private void loadReminders() {
        RequestParams params = new RequestParams();
        // No query parameters are sent. The callback reads the nested array stored under
        // remind_list_list.
        String url = NetworkUtils.buildApiUrl("get_active_reminds_in_each_style");
        ((BaseActivity) getActivity()).getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
                new ReminderListCallback(this, new ReminderListTypeToken(this),
                        "remind_list_list"));
    }


    /**
     * Gson mapping for the response shape: a list of groups under remind_list_list, where each
     * group is a list of reminders.
     */
    private class ReminderListResponse {
        @SerializedName("remind_list_list")
        private List<List<Remind>> remindLists;
    }

    /**
     * Shows one row per group, using the style of the group's first reminder and the group size
     * from groupCounts.
     */
    class GroupedReminderAdapter extends GenericListAdapter<Remind> {
        /**
         * Computed from getActivity() when the adapter is constructed.
         */
        private int padding = DensityUtils.dpToPx(getActivity(), 16.0F);

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            GroupViewHolder holder;
            if (view == null) {
                holder = new GroupViewHolder();
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.reminder_fragment_list_item, null);
                holder.title = (TextView) view.findViewById(R.id.item_title);
                holder.content = (TextView) view.findViewById(R.id.item_content);
                holder.count = (TextView) view.findViewById(R.id.item_count);
                holder.time = (TextView) view.findViewById(R.id.item_time);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            Remind remind = items.get(position);
            StyleMeta style = remind.getStyleMeta();
            // When a reminder has no style meta, the image load is skipped and the title is set to
            // null.
            if (style != null) {
                imageLoader.display(holder.icon, style.getImageThumb());
            }
            holder.title.setText(style != null ? style.getName() : null);
            holder.content.setText(remind.getTitle());
            // groupCounts needs an entry for every grouped item. The callback builds both lists in
            // the same loop, so position i matches in each.
            holder.count.setText(String.valueOf(groupCounts.get(position)));
            // Grouped rows show relative time, while flat rows use formatPostTime.
            holder.time.setText(TimeFormatter.formatRelativeTime(getActivity(), remind.getTimestamp()));
            return view;
        }


        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }

    /**
     * Shows one row per reminder, with its tip, its post time and its style thumbnail.
     */
    class ReminderAdapter extends GenericListAdapter<Remind> {
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ReminderViewHolder holder;
            if (view == null) {
                holder = new ReminderViewHolder();
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.reminder_fragment_overview_list_item, null);
                holder.content = (TextView) view
                        .findViewById(R.id.item_content);
                holder.time = (TextView) view.findViewById(R.id.item_time);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.activeView = view.findViewById(R.id.view_activiting);
                view.setTag(holder);
            } else {
                holder = (ReminderViewHolder) view.getTag();
            }

            Remind remind = items.get(position);
            StyleMeta style = remind.getStyleMeta();
            if (style != null) {
                imageLoader.display(holder.icon, style.getImageThumb());
            }
            holder.content.setText(remind.getTip());
            holder.time.setText(TimeFormatter.formatPostTime(getActivity(),
                    remind.getTimestamp()));
            // Every flat row marks its active indicator as selected.
            holder.activeView.setSelected(true);

            return view;
        }


        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }

    }


    private static class GroupViewHolder {
        // 风格标题
        private TextView title;
        // 提醒内容
        private TextView content;
        // 子提醒数量
        private TextView count;
        // 时间
        private TextView time;
        // 风格封面
        private ImageView icon;

        private BadgeView badge;
    }


    private static class ReminderViewHolder {
        private TextView content;
        private TextView time;
        private ImageView icon;
        private View activeView;
    }

}

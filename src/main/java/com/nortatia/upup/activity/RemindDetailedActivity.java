/*
 * Loads one plan's detail and its reminders by the style_id extra and shows them. onPostInit sends
 * two requests: the style info with its dynamic count goes to RemindDetailCallback, and the first
 * page of reminders goes to RemindListCallback. The callbacks reach this screen's package-private
 * fields and views to fill reminds and remindAdapter. The button reads previewing: when it is
 * false, the button asks for the page after the rows already held; when it is true, the button
 * clears it and reloads from index 1.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.Remind;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.http.ApiStringCallback;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.TimeFormatter;

import java.util.ArrayList;

/**
 * 提醒详情: one plan's days, its dynamics count and its coming reminders with their stuff; the
 * button below the list shows the next reminders, and once they show, folds back to the first ones.
 */
public class RemindDetailedActivity extends BaseActivity {
    /**
     * Number of reminders asked for in each request, sent as the count parameter.
     */
    private static final int PAGE_SIZE = 5;

    @ViewInject(R.id.textview_days)
    TextView daysText;
    @ViewInject(R.id.llayout_dynamic)
    View dynamicLayout;
    @ViewInject(R.id.textview_dynamic)
    TextView dynamicButton;
    @ViewInject(R.id.listview_remind)
    ListView remindListView;
    @ViewInject(R.id.button_next_remind)
    Button nextRemindButton;

    /**
     * viewclick reads this flag to choose between folding back and loading more. This class only
     * ever clears it.
     */
    boolean previewing;
    /**
     * Package-private so the list callbacks can fill it. Its size sets the next start index.
     */
    ArrayList<Remind> reminds = new ArrayList<>();
    RemindAdapter remindAdapter;
    String styleName;
    private String styleId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_remind_detailed);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        styleId = getIntent().getStringExtra("style_id");
        // The adapter is attached before any request goes out, so replies can notify it as soon as
        // they arrive.
        remindAdapter = new RemindAdapter();
        remindListView.setAdapter(remindAdapter);
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("styleid", styleId);
        // The reply is parsed as StyleDetail, which holds both the style and its dynamic count.
        getHttpUtils().send(HttpRequest.HttpMethod.GET, NetworkUtils.buildApiUrl("get_style_info_with_dynamic_count"),
                params, new RemindDetailCallback(this, StyleDetail.class, ""));
        loadReminds(1, new RemindListCallback(this, new RemindListTypeToken(this), "remind_list"));
    }

    /**
     * start_index is 1-based, so the first page asks for start_index 1 and count 5.
     */
    private void loadReminds(int startIndex, ApiStringCallback callback) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("styleid", styleId);
        params.addQueryStringParameter("start_index", String.valueOf(startIndex));
        params.addQueryStringParameter("count", String.valueOf(PAGE_SIZE));
        getHttpUtils().send(HttpRequest.HttpMethod.GET, NetworkUtils.buildApiUrl("get_remind_list_by_style"),
                params, callback);
    }

    /**
     * The button below the list.
     */
    public void viewclick(View v) {
        // Folding back clears previewing, puts back the "next" label and reloads the first page
        // through RemindListCallback.
        if (previewing) {
            previewing = false;
            nextRemindButton.setText(R.string.next_reminds);
            loadReminds(1, new RemindListCallback(this, new RemindListTypeToken(this), "remind_list"));
        } else {
            // Starts one past the rows already held. For example, with 5 reminders loaded, this
            // asks for start_index 6 and count 5.
            loadReminds(reminds.size() + 1, new RemindPageCallback(this, new RemindPageTypeToken(this), "remind_list"));
        }
    }

    /**
     * The reply of get_style_info_with_dynamic_count.
     */
    static class StyleDetail {
        @SerializedName("style_info")
        StyleInfo styleInfo;
        /**
         * Gson leaves this at 0 when the reply has no dynamic_count.
         */
        @SerializedName("dynamic_count")
        int dynamicCount;
    }

    class RemindAdapter extends GenericListAdapter<Remind> {
        /**
         * Explicit outer reference, used as the Context for TimeFormatter.
         */
        final RemindDetailedActivity activity = RemindDetailedActivity.this;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are not inflated again, so every view below is set again on each bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.remind_detailed_list_item, null);
            }
            Remind remind = items.get(position);
            ((TextView) convertView.findViewById(R.id.item_title)).setText(remind.getTitle());
            ((TextView) convertView.findViewById(R.id.item_content)).setText(remind.getTip());
            ((TextView) convertView.findViewById(R.id.item_time)).setText(
                    TimeFormatter.formatPostTime(activity, remind.getTimestamp()));
            // A new StuffAdapter is made each time a row is bound, so the nested grid always shows
            // this reminder's stuffs.
            StuffAdapter stuffAdapter = new StuffAdapter();
            stuffAdapter.setItems(remind.getStuffs());
            GridView stuffGrid = (GridView) convertView.findViewById(R.id.gridview_stuff);
            stuffGrid.setAdapter(stuffAdapter);
            // The click listener gets this row's stuff list, so a tap resolves against the
            // reminder shown.
            stuffGrid.setOnItemClickListener(new RemindDetailItemClickListener(this, remind.getStuffs()));
            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // Returns the reminder id, not a title text.
            return items.get(position).getId();
        }
    }

    /**
     * One cell per stuff of a reminder: its picture and name.
     */
    class StuffAdapter extends GenericListAdapter<StuffInfo> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.remind_stuff_item, null);
            }
            StuffInfo stuff = items.get(position);
            // The thumbnail URL is handed to the app's shared BitmapUtils to load into the icon.
            app.getBitmapUtils().display((ImageView) convertView.findViewById(R.id.item_icon), stuff.getImageThumb());
            ((TextView) convertView.findViewById(R.id.item_name)).setText(stuff.getName());
            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // Returns the stuff id, as the reminder adapter does.
            return items.get(position).getId();
        }
    }
}

/*
 * Shows the items linked to one style in three grids: apps, things, and text or video entries.
 * onCreate takes the style from the hosting PlanDetailedInfoActivity and builds three empty
 * adapters, and onCreateView injects the annotated views. onResume attaches the adapters and one
 * shared click listener, then requests the list from the server. StuffListCallback splits the
 * response by type into the three package-visible lists, which StuffItemClickListener also reads
 * by grid position.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanStuffFragment extends BaseFragment {
    /**
     * The annotated fields are filled by ViewUtils.inject in onCreateView, so they are null before
     * that runs.
     */
    @ViewInject(R.id.gridview_app)
    private GridView appGrid;
    @ViewInject(R.id.gridview_thing)
    private GridView thingGrid;
    @ViewInject(R.id.gridview_text)
    private GridView textGrid;
    @ViewInject(R.id.textview_no_stuff)
    TextView emptyText;
    @ViewInject(R.id.llayout_app_title)
    LinearLayout appTitleLayout;
    @ViewInject(R.id.llayout_thing_title)
    LinearLayout thingTitleLayout;
    @ViewInject(R.id.llayout_course_title)
    LinearLayout courseTitleLayout;
    private StyleInfo styleInfo;
    private StyleMeta styleMeta;
    private BitmapUtils imageLoader;

    /**
     * Filled by StuffListCallback and indexed by StuffItemClickListener. The callback hands these
     * same list objects to the adapters, so list position i matches grid position i.
     */
    List<StuffInfo> appList = new ArrayList<StuffInfo>();
    List<StuffInfo> thingList = new ArrayList<StuffInfo>();
    List<StuffInfo> textList = new ArrayList<StuffInfo>();
    AppAdapter appAdapter;
    ApplianceAdapter applianceAdapter;
    CourseAdapter courseAdapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;



    /**
     * Both arguments go into the bundle and are read back in onCreate; null values are allowed.
     */
    public static PlanStuffFragment newInstance(String param1, String param2) {
        PlanStuffFragment fragment = new PlanStuffFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    public PlanStuffFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        imageLoader = getGeniusApplication().getBitmapUtils();
        // The cast requires the host to be a PlanDetailedInfoActivity. Its style info must be
        // non-null, because styleMeta is read from it at once and loadStuffList sends styleMeta's
        // id.
        styleInfo = ((PlanDetailedInfoActivity) getActivity()).getStyleInfo();
        styleMeta = styleInfo.getStyleMeta();
        // The adapters are built here so that the grids can take them when onResume() runs.
        appAdapter = new AppAdapter();
        applianceAdapter = new ApplianceAdapter();
        courseAdapter = new CourseAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_stuff, container, false);
        ViewUtils.inject(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // One listener serves all three grids and tells them apart by the grid's view id.
        StuffItemClickListener listener = new StuffItemClickListener(this);
        appGrid.setAdapter(appAdapter);
        appGrid.setOnItemClickListener(listener);
        thingGrid.setAdapter(applianceAdapter);
        thingGrid.setOnItemClickListener(listener);
        textGrid.setAdapter(courseAdapter);
        textGrid.setOnItemClickListener(listener);

        // Runs on every onResume() call. The callback clears the lists first, so a repeat load replaces
        // the items rather than adding to them.
        loadStuffList();
    }


    private void loadStuffList() {
        String url = NetworkUtils.buildApiUrl("get_stuff_list_by_style");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("styleid", String.valueOf(styleMeta.getId()));
        // The request goes through the activity's HTTP helper, so the host must also be a
        // BaseActivity. The callback parses the array under stuff_info_list using the list type
        // token.
        params.addQueryStringParameter("count", String.valueOf(-1));
        ((BaseActivity) getActivity()).getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
                new StuffListCallback(this, new StuffListTypeToken(this),
                        "stuff_info_list"));
    }


    /**
     * Differs from ApplianceAdapter only in its item layout and in loading the thumbnail rather
     * than the full image.
     */
    class CourseAdapter extends GenericListAdapter<StuffInfo> {

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            StuffViewHolder holder;
            // A new row is inflated only when the grid passes no recycled view. The holder stored
            // as the view's tag lets a recycled row skip the findViewById lookups.
            if (view == null) {
                holder = new StuffViewHolder();
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.stuff_course_list_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.label = (TextView) view.findViewById(R.id.item_label);
                view.setTag(holder);
            } else {
                holder = (StuffViewHolder) view.getTag();
            }

            StuffInfo info = items.get(position);
            imageLoader.display(holder.icon, info.getImageThumb());
            holder.label.setText(info.getName());

            return view;
        }


        @Override
        public String getItemTitle(int position) {
            // Returns the item's id, not its name.
            return items.get(position).getId();
        }
    }


    class ApplianceAdapter extends GenericListAdapter<StuffInfo> {
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            StuffViewHolder holder;
            if (view == null) {
                holder = new StuffViewHolder();
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.stuff_appliance_list_item, null);
                holder.icon = (ImageView) view.findViewById(
                        R.id.item_icon);
                holder.label = (TextView) view.findViewById(
                        R.id.item_label);
                view.setTag(holder);
            } else {
                holder = (StuffViewHolder) view.getTag();
            }

            StuffInfo info = items.get(position);
            // Things show the full image, while the other two grids use the thumbnail.
            imageLoader.display(holder.icon, info.getImage());
            holder.label.setText(info.getName());

            return view;
        }

        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }


    /**
     * Same binding as CourseAdapter, but it inflates the app item layout.
     */
    class AppAdapter extends GenericListAdapter<StuffInfo> {

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            StuffViewHolder holder;
            if (view == null) {
                holder = new StuffViewHolder();
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.stuff_app_list_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.label = (TextView) view.findViewById(R.id.item_label);
                view.setTag(holder);
            } else {
                holder = (StuffViewHolder) view.getTag();
            }

            StuffInfo info = items.get(position);
            imageLoader.display(holder.icon, info.getImageThumb());
            holder.label.setText(info.getName());

            return view;
        }


        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }


    /**
     * Kept on each inflated row through setTag, so rebinding a recycled row only updates the icon
     * and the label.
     */
    private static class StuffViewHolder {
        private ImageView icon;
        private TextView label;
    }
}

/*
 * Shows the signed-in user's plans in a list, together with a row for plan history and rows for
 * creating or joining a plan. Views are wired in two steps: onCreateView injects the annotated
 * fields and hooks up the history row, and onViewCreated finds the list and the create and add
 * rows and builds the adapter. Each onResume first shows the list cached under a per-user key,
 * then requests a fresh list. PlanRequestCallback saves the reply under the same key and updates
 * the adapter, the history row and the empty-state text. The click listeners and the callback
 * reach into this fragment's package-private fields.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;

public class PlanListFragment extends BaseFragment {

    private static final String ARG_PARAM1_KEY = "param1";
    private static final String ARG_PARAM2_KEY = "param2";
    
    private String argument1;
    private String argument2;

    private static final int PAGE_SIZE = 10;
    /**
     * Sent as start_index; nothing in this class changes it, so every request starts at index 1.
     */
    private int pageIndex = 1;

    ListView planList;
    PlanAdapter planAdapter;

    @ViewInject(R.id.llayout_plan_history)
    LinearLayout historyLayout;

    @ViewInject(R.id.textview_no_plan)
    TextView noPlanText;
    @ViewInject(R.id.textview_history_count)
    TextView historyCountText;

    /**
     * One handler serves the history, create and add views and tells them apart by view id; it is
     * built when the fragment is constructed.
     */
    private View.OnClickListener clickListener = new PlanClickHandler(this);
    private RelativeLayout createPlanLayout;
    private RelativeLayout addPlanLayout;

    /**
     * The two strings travel in the arguments bundle, which the framework keeps when it recreates
     * the fragment, and onCreate reads them back.
     */
    public static PlanListFragment newInstance(String param1, String param2) {
        PlanListFragment fragment = new PlanListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1_KEY, param1);
        args.putString(ARG_PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor is needed so the framework can recreate the fragment; setup
     * data comes through newInstance and the arguments.
     */
    public PlanListFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1_KEY);
            argument2   = getArguments().getString(ARG_PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan, container, false);
        // Fills the @ViewInject fields from the inflated view; this must come before historyLayout
        // is used on the next line.
        ViewUtils.inject(this, view);
        historyLayout.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        planList = (ListView) view.findViewById(R.id.listview_plan);
        planList.setOnItemClickListener(new PlanItemClickListener(this));
        createPlanLayout = (RelativeLayout) view.findViewById(R.id.layout_create_plan);
        addPlanLayout = (RelativeLayout) view.findViewById(R.id.layout_add_plan);
        createPlanLayout.setOnClickListener(clickListener);
        addPlanLayout.setOnClickListener(clickListener);
        // The adapter must exist before onResume, because loadPlans fills it and sets it on the
        // list.
        planAdapter = new PlanAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same key is handed to PlanRequestCallback, so the reply it saves replaces the list
        // read here on the next resume.
        String cacheKey = getUserId() + "_get_my_style_list";
        // The cached list goes on screen before the network request, so the list shows content
        // while the reply is pending.
        loadPlans(cacheKey);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addQueryStringParameter("start_index", String.valueOf(pageIndex));
        params.addQueryStringParameter("count", String.valueOf(-1));

        // The callback is given PlanListResponse as the type to build from the reply, an empty api
        // name, and the cache key to save under.
        String url = NetworkUtils.buildApiUrl("get_my_style_list");
        ((BaseActivity) getActivity()).getHttpUtils().configCurrentHttpCacheExpiry(1000L)
                .send(HttpRequest.HttpMethod.GET, url, params, new PlanRequestCallback(this, PlanListResponse.class, "", cacheKey));
    }

    /**
     * Reads the cached list for cacheKey into the adapter and attaches the adapter. If the stored
     * object is not an ArrayList, or its first element is not a StyleMeta, it is deleted from the
     * store and treated as if there were no cache.
     */
    private void loadPlans(String cacheKey) {
        ArrayList<StyleMeta> storedStyleMetas = null;
        try {
            storedStyleMetas = (ArrayList<StyleMeta>) SerializableStore.loadObject(cacheKey);
            if (storedStyleMetas != null && storedStyleMetas.size() > 0) {
                // Reading an element fails with ClassCastException if the cache holds another type
                @SuppressWarnings("unused")
                StyleMeta styleMeta = storedStyleMetas.get(0);
            }
        } catch (ClassCastException e) {
            SerializableStore.deleteObject(cacheKey);
            storedStyleMetas = null;
        }
        // A missing or empty cache leaves the adapter's current items as they are.
        if (storedStyleMetas!= null && storedStyleMetas.size() > 0) {
            planAdapter.setItems(storedStyleMetas);
        }
        // Called on every resume, so the list is attached to the adapter even when nothing was
        // cached.
        planList.setAdapter(planAdapter);
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById calls.
     */
    private static class ViewHolder {
        private ImageView typeIcon;
        private ImageView secretIcon;
        private TextView titleText;
        private TextView cycleText;
        private ImageView iconImage;
    }

    /**
     * An inner class, so it can use the fragment's getActivity, getString and
     * getGeniusApplication. imageLoader is read when the adapter is constructed, which needs the
     * fragment to be attached, as it is in onViewCreated.
     */
    class PlanAdapter extends GenericListAdapter<StyleMeta> {
        BitmapUtils imageLoader = getGeniusApplication().getBitmapUtils();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated only when the list offers no recycled view; a recycled row reuses
            // the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.plan_fragment_list_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
                holder.cycleText = (TextView) convertView.findViewById(R.id.item_cycle_and_task);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.secretIcon = (ImageView) convertView.findViewById(R.id.imageview_plan_secret);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.imageview_plan_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StyleMeta styleMeta = items.get(position);
            holder.titleText.setText(styleMeta.getName());
            // The progress_cycle string is formatted with the plan's progress day and its period.
            holder.cycleText.setText(getString(R.string.progress_cycle, styleMeta.getProgressDay(), styleMeta.getPeriod()));
            // Both visibility states are set explicitly because a recycled row keeps the state of
            // the plan it last showed.
            holder.secretIcon.setVisibility(styleMeta.isPrivate() ? View.VISIBLE : View.GONE);
            // Group plans hide the type icon; personal plans show it with the plan_personal image.
            if (styleMeta.isGroup()) {
                holder.typeIcon.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(R.drawable.plan_personal);
            }
            imageLoader.display(holder.iconImage, styleMeta.getImageThumb());
            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // Returns the plan's id rather than a title; PlanItemClickListener sends this value as
            // the style_id extra.
            return items.get(position).getId();
        }
    }

    /**
     * PlanRequestCallback reads the plan list and the history count from this reply type.
     */
    class PlanListResponse {
        /**
         * Gson's SerializedName maps the JSON keys style_meta_list and history_count onto these
         * two fields.
         */
        @SerializedName("style_meta_list")
        ArrayList<StyleMeta> styleMetaList;
        @SerializedName("history_count")
        int historyCount;

        private PlanListResponse() {}
    }
}

/*
 * Shows a user's list of related people for one relation. newInstance packs the relation, user id
 * and user name into arguments, and onCreateView builds the list and its adapter. Every onResume
 * fetches the whole list from get_user_list_by_relation, swaps it into the adapter, and sets the
 * empty message from the relation and user name. A tap on a row opens the tapped user's page by
 * id.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends, the followed users or the fans of a user (a Relation name); a tap opens that
 * person's page.
 */
public class FriendListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_RELATION = "relation";
    private static final String ARG_USER_ID = "user_id";
    private static final String ARG_USER_NAME = "user_name";

    private ListView listView;
    private TextView emptyText;
    private FriendAdapter adapter;

    /**
     * The relation must be an EnumData.Relation constant name such as "FANS". It is lower-cased
     * for the request and compared with toString, which returns the upper-case name.
     */
    public static FriendListFragment newInstance(String relation, String userId, String userName) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RELATION, relation);
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_USER_NAME, userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);
        listView = (ListView) view.findViewById(R.id.listview_friend);
        emptyText = (TextView) view.findViewById(R.id.textview_no_friend);
        // The adapter is created here, before onResume, so it exists by the time onResume's
        // callback fills it.
        adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final String relation = getArguments().getString(ARG_RELATION);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", getArguments().getString(ARG_USER_ID));
        // Lower-casing "FRIEND" gives "friend", the JSON name that EnumData uses.
        params.addQueryStringParameter("relation", relation.toLowerCase());
        params.addQueryStringParameter("start_index", "1");
        params.addQueryStringParameter("count", "-1");
        ((BaseActivity) getActivity()).getHttpUtils().send(HttpRequest.HttpMethod.GET,
                NetworkUtils.buildApiUrl("get_user_list_by_relation"), params,
                new ListApiCallback<UserMeta>(new TypeToken<List<UserMeta>>() {}, "user_meta_list") {
                    @Override
                    public void onList(ArrayList<UserMeta> list) {
                        // Each load replaces the adapter's items rather than appending to them.
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                        // FRIEND and FANS get their own message; any other relation, CONCERN
                        // included, falls through to the concern message.
                        int empty = EnumData.Relation.FRIEND.toString().equals(relation) ? R.string.who_has_no_friend
                                : EnumData.Relation.FANS.toString().equals(relation) ? R.string.who_has_no_fans
                                : R.string.who_has_no_concern;
                        // The user name fills the placeholder of the chosen string resource.
                        emptyText.setText(getString(empty, getArguments().getString(ARG_USER_NAME)));
                        emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    // A failed request changes nothing: the list and the empty text stay as they
                    // were.
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemTitle returns the user id, which opens that person's page; the host must be a
        // BaseActivity.
        AppNavigator.openOtherPersonalPage(adapter.getItemTitle(position), (BaseActivity) getActivity());
    }

    class FriendAdapter extends GenericListAdapter<UserMeta> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is reused when convertView is given; its child views are looked up by id
            // on every bind because no holder is kept.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.friend_list_item, null);
            }
            UserMeta meta = items.get(position);
            AppNavigator.loadAvatar(convertView.findViewById(R.id.item_icon), meta.getImageThumb());
            ((TextView) convertView.findViewById(R.id.item_name)).setText(meta.getNickname());
            // The badge shows only for the DA_REN title; a null title hides it.
            convertView.findViewById(R.id.imageview_vip).setVisibility(
                    meta.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);
            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }
}

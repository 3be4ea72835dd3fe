/*
 * Shows FriendListFragment under a title naming whose fans, or whose followed users, are listed.
 * The choice comes from the type extra, and user_id and user_name are passed on to the fragment.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;

import com.nortatia.upup.R;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.fragment.FriendListFragment;

/**
 * The users a person follows, or that person's fans (extra type, a Relation name), in one list.
 */
public class PersonListActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_list);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        String userName = getIntent().getStringExtra("user_name");
        // Only an exact match with the FANS name picks the fans title; any other value, null
        // included, gets the followed title. userName fills the format argument.
        setTitle(getString(EnumData.Relation.FANS.toString().equals(type) ? R.string.who_fans : R.string.who_concern, userName));
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.person_list_content,
                    FriendListFragment.newInstance(type, getIntent().getStringExtra("user_id"), userName)).commit();
        }
    }
}

/*
 * Shows one user's friends, followed users and fans as three swipeable tabs. onPostInit reads the
 * owner's id, display name and starting tab from the intent extras, attaches a fragment pager
 * adapter to the view pager and tab strip, and sets the title for the current tab.
 * TabPageChangeListener is registered with this activity, and updateTitle builds a title for each
 * tab index. Each page is a FriendListFragment created for one relation type and the same user id.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.nortatia.upup.R;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.fragment.FriendListFragment;
import com.nortatia.upup.view.SlidingTabLayout;

/**
 * 我的好友界面
 */
public class MyFriendsActivity extends BaseActivity {

    /**
     * The tab indices match the adapter's page positions and the values accepted in the type
     * extra.
     */
    public static final int TAB_FRIENDS = 0;

    public static final int TAB_CONCERN = 1;

    public static final int TAB_FANS = 2;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private String userName;

    private String userId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_friends);
    }

    @Override
    public void initData() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        int pos = 0;
        // Without extras, the first tab is shown and userId stays null.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            userId = bundle.getString("user_id");
            pos = bundle.getInt("type", 0);
            userName = bundle.getString("user_name");
        }
        // userId is read before the adapter is attached because getItem passes it to every list
        // fragment.
        viewPager.setAdapter(new FriendsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(pos);
        tabLayout.setCustomTabColorizer(new TabColorProvider(this));

        // The name defaults to 我 before updateTitle runs, so a missing user_name still yields a
        // full title. For example, type 2 with no name uses who_fans with 我.
        if (TextUtils.isEmpty(userName))
            userName = "我";

        updateTitle(pos);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * 点击View响应事件
     */
    public void viewclick(View v) {
        switch (v.getId()) {
            default:
                // DO Nothing
        }
    }

    void updateTitle(int pos) {
        // Indices other than the three tab constants leave the title unchanged.
        switch (pos) {
            case TAB_FRIENDS:
                setTitle(getString(R.string.who_friend, userName));
                break;
            case TAB_CONCERN:
                setTitle(getString(R.string.who_concern, userName));
                break;
            case TAB_FANS:
                setTitle(getString(R.string.who_fans, userName));
                break;
        }
    }

    private class FriendsPagerAdapter extends FragmentPagerAdapter {

        private static final int POSITION_FRIEND = 0;
        private static final int POSITION_CONCERN = 1;
        private static final int POSITION_FANS = 2;
        /**
         * Page titles come from a string array, and its length sets the page count.
         */
        private String[] titles = MyFriendsActivity.this.getResources().getStringArray(R.array.my_friends_pager_titles);

        public FriendsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Only positions 0 to 2 create a fragment, and each passes its relation as a string,
            // the user id and the fixed label 您.
            switch (position) {
                case POSITION_FRIEND:
                    fragment = FriendListFragment.newInstance(EnumData.Relation.FRIEND.toString(), userId, "您");
                    break;
                case POSITION_CONCERN:
                    fragment = FriendListFragment.newInstance(EnumData.Relation.CONCERN.toString(), userId, "您");
                    break;
                case POSITION_FANS:
                    fragment = FriendListFragment.newInstance(EnumData.Relation.FANS.toString(), userId, "您");
                    break;
            }
            return fragment;
        }

    }

}

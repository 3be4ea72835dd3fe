/*
 * Hosts a three-page swipe pager with a sliding tab strip above it. When the view is created, the
 * adapter builds one child fragment per page, and the tab strip is bound to the pager. The pager
 * then opens on the middle page, and a colorizer and a page listener are attached. The page
 * listener calls back into setBadgeVisible, which creates a small badge on the first tab the first
 * time it is needed, then shows or hides it.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortatia.upup.R;
import com.nortatia.upup.util.DensityUtils;
import com.nortatia.upup.view.BadgeView;
import com.nortatia.upup.view.SlidingTabLayout;

public class MainPagerFragment extends BaseFragment {

    static final String TAG = "SlidingTabsBasicFragment";

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private BadgeView badgeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The cast requires the host activity to be an AppCompatActivity. The adapter also reads
        // its title array from the activity as soon as it is constructed.
        viewPager.setAdapter(new MainPagerAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager()));

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager);
        // This runs after setViewPager so the tab strip follows the pager to index 1, the
        // PlanListFragment page.
        viewPager.setCurrentItem(MainPagerAdapter.TAB_SECOND);

        tabLayout.setCustomTabColorizer(new PagerTabColorizer(this));
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
    }


    public void setBadgeVisible(boolean visible) {
        // The badge is built only on the first show and is anchored to the view of tab 0.
        // tabLayout must already be set, so onViewCreated has to have run first.
        if (visible && badgeView == null) {
            badgeView = new BadgeView(getActivity(), tabLayout.getTabView(0));
            badgeView.setBadgePosition(2);
            badgeView.setBadgeMargins(0, DensityUtils.dpToPx(getActivity(), 13.0F),
                    DensityUtils.dpToPx(getActivity(), 38.0F), 0);
            badgeView.setHeight(10);
            badgeView.setWidth(10);
        }
        if (visible) {
            badgeView.show();
        } else if (badgeView != null) {
            badgeView.hide();
        }
    }

    /**
     * The page count comes from the title array, but getItem maps only indices 0 to 2 to
     * fragments. Any other index returns null.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        private static final int TAB_FIRST = 0;
        private static final int TAB_SECOND = 1;
        private static final int TAB_THIRD = 2;
        /**
         * Read from getActivity() when the adapter is constructed.
         */
        private String[] pageTitles = getActivity().getResources()
                .getStringArray(R.array.main_pager_titles);

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case TAB_FIRST:
                    fragment = ReminderFragment.newInstance("", "");
                    break;
                case TAB_SECOND:
                    fragment = PlanListFragment.newInstance("", "");
                    break;
                case TAB_THIRD:
                    fragment = DynamicMessageFragment.newInstance("", "");
                    break;
            }
            return fragment;
        }
    }
}

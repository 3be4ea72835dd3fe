/*
 * Builds a horizontally scrolling row with one bold TextView per page of a ViewPager's adapter,
 * and draws an underline and dividers over it. setViewPager fills the row and registers a page
 * listener. Taps go through TabClickListener to setCurrentItem. Page changes go through
 * PageListener, which writes the selected index into the inner strip, redraws it and scrolls the
 * row to that tab. The strip paints the line and dividers only once a TabColorizer is set, and
 * asks it for each colour on every draw.
 */
package com.nortatia.upup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatia.upup.util.DensityUtils;

/**
 * A row of tabs over a ViewPager, one per page title, with a line under the current page's tab.
 * Tapping a tab shows its page; swiping the pager moves the line.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The colours of the line under the current tab and of the dividers between tabs.
     */
    public interface TabColorizer {
        /**
         * Asked on each draw for the selected tab only, so the line's colour can differ from tab
         * to tab.
         */
        int getIndicatorColor(int position);

        /**
         * Asked for every tab but the first, and that divider is drawn at the tab's left edge.
         */
        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private TabColorizer colorizer;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the scroll view's width, so the weight-1
        // tabs share that width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        colorizer = tabColorizer;
        // Only the strip needs a redraw, because the colours are read in its onDraw.
        tabStrip.invalidate();
    }

    /**
     * The adapter must already be set on the pager. Its count and titles are read once here, so
     * later adapter changes show only after another call.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // This is 12 dp on each side, e.g. 24 px at density 2 (12 × 2 + 0.5, truncated).
        int padding = DensityUtils.dpToPx(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new TabClickListener(i));
            // A width of 0 with weight 1 gives every tab an equal share of the strip's width.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new PageListener());
    }

    /**
     * The index is the page index, since the tabs are added in page order; ViewGroup.getChildAt
     * gives null outside the range.
     */
    public View getTabView(int position) {
        return tabStrip.getChildAt(position);
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the page at the left of the screen, so the line marks
            // that page's tab.
            tabStrip.selected = position;
            tabStrip.invalidate();
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                // Scrolls so the tab's left edge sits at the row's left, as far as the scroll
                // view's range allows.
                smoothScrollTo(tab.getLeft(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A settled selection goes through the scroll path with a zero offset, so both update
            // the strip the same way.
            onPageScrolled(position, 0, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int lineHeight = DensityUtils.dpToPx(getContext(), 3);
        private final int dividerWidth = DensityUtils.dpToPx(getContext(), 1);
        /**
         * Written by PageListener. It starts at 0, so the first tab is marked before any page
         * change.
         */
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and this makes the strip's own drawing run.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Without a colorizer, only the tabs themselves are drawn.
            if (colorizer == null) {
                return;
            }
            int height = getHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i == selected) {
                    paint.setColor(colorizer.getIndicatorColor(i));
                    // The line is lineHeight tall along the bottom of the selected tab, e.g. 3 dp
                    // gives 6 px at density 2.
                    canvas.drawRect(tab.getLeft(), height - lineHeight, tab.getRight(), height, paint);
                }
                if (i > 0) {
                    paint.setColor(colorizer.getDividerColor(i));
                    // The divider runs from a quarter to three quarters of the height, e.g. from
                    // 24 to 72 px on a 96 px strip.
                    canvas.drawRect(tab.getLeft(), height / 4, tab.getLeft() + dividerWidth, height * 3 / 4, paint);
                }
            }
        }
    }
}

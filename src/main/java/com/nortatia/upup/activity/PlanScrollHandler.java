/*
 * Polls the scroll offset of PlanDetailedInfoActivity and pins or unpins a fixed copy of the style
 * tab group. A matching message whose offset differs from the last one seen reschedules itself 2
 * ms later, so polling stops once two reads agree. Each pass compares the on-screen tops of the
 * in-page tabs and the fixed tabs, then shows or hides the fixed group and its layout. The checked
 * tab and badge state are then copied across to match.
 */
package com.nortatia.upup.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlanScrollHandler extends Handler {

    /**
     * The listener supplies the message code, the last seen offset and the handler used for
     * rescheduling.
     */
    final PlanScrollChangeListener owner;

    PlanScrollHandler(PlanScrollChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Keep polling until the scroll position settles, then pin or unpin the fixed tab bar
        if (msg.what == owner.scrollMessageWhat && owner.lastScrollY != owner.activity.scrollView.getScrollY()) {
            // Rescheduled before lastScrollY is updated, so the next message compares against this
            // pass's offset.
            owner.handler.sendMessageDelayed(owner.handler.obtainMessage(owner.scrollMessageWhat, owner.activity.scrollView), 2);
            owner.lastScrollY = owner.activity.scrollView.getScrollY();
            // Index 1 of each location array is the top y coordinate on screen.
            owner.activity.styleRadioGroup.getLocationOnScreen(owner.activity.tabsLocation);
            owner.activity.fixedStyleRadioGroup.getLocationOnScreen(owner.activity.fixedTabsLocation);
            // Pins when the in-page tabs are at or above the fixed position, e.g. 120 <= 150; the
            // GONE check makes this run only on the transition.
            if (owner.activity.tabsLocation[1] <=  owner.activity.fixedTabsLocation[1] && owner.activity.fixedStyleRadioGroup.getVisibility() == View.GONE) {
                owner.activity.fixedStyleRadioGroup.setVisibility(View.VISIBLE);
                owner.activity.fixLayout.setVisibility(View.VISIBLE);
                // The pinned badge is shown only if the in-page badge was showing.
                if (owner.activity.fixedBadgeView != null && owner.activity.badgeView.isShown()) {
                    owner.activity.fixedBadgeView.show();
                }
                // Detaching the listener while copying the checked id keeps checkedChangeListener
                // from firing for this sync.
                owner.activity.fixedStyleRadioGroup.setOnCheckedChangeListener(null);
                owner.activity.fixedStyleRadioGroup.check(owner.activity.styleRadioGroup.getCheckedRadioButtonId());
                owner.activity.fixedStyleRadioGroup.setOnCheckedChangeListener(owner.activity.checkedChangeListener);
            } else if (owner.activity.fixedTabsLocation[1] <= owner.activity.tabsLocation[1] && owner.activity.fixedStyleRadioGroup.getVisibility() == View.VISIBLE) {
                owner.activity.fixedStyleRadioGroup.setVisibility(View.GONE);
                owner.activity.fixLayout.setVisibility(View.GONE);
                if (owner.activity.fixedBadgeView != null && !owner.activity.badgeView.isShown()) {
                    owner.activity.fixedBadgeView.hide();
                }
                // The in-page group receives the tab chosen on the pinned group, again with its
                // listener detached.
                owner.activity.styleRadioGroup.setOnCheckedChangeListener(null);
                owner.activity.styleRadioGroup.check(owner.activity.fixedStyleRadioGroup.getCheckedRadioButtonId());
                owner.activity.styleRadioGroup.setOnCheckedChangeListener(owner.activity.checkedChangeListener);
            }
        }
    }
}

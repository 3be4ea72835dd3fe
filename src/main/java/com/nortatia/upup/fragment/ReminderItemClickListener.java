/*
 * Opens the reminder detail screen for a tapped row. It logs an analytics event, then passes the
 * style id of the reminder at that position under the style_id extra.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.activity.RemindDetailedActivity;
import com.nortatia.upup.bean.Remind;

class ReminderItemClickListener implements AdapterView.OnItemClickListener {
    final ReminderFragment owner;
    ReminderItemClickListener(ReminderFragment reminderFragment) {
        owner = reminderFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int adapterCount = owner.groupedAdapter.getCount();
        // The row is handled when its position is below the grouped adapter's count, or when the
        // list view returns a non-null item there. The reminder is read from the list view, so it
        // comes from whichever adapter is attached.
        if (position < adapterCount || owner.listView.getItemAtPosition(position) != null) {
            owner.logEvent("首页_提醒列表条目点击");
            Intent intent = new Intent(owner.getActivity(), RemindDetailedActivity.class);
            intent.putExtra("style_id",
                    ((Remind) owner.listView.getItemAtPosition(position))
                            .getStyleMeta().getId());
            owner.startActivity(intent);
        }
    }
}

package com.nortatia.upup.activity;

import android.widget.CompoundButton;

class RingtoneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PlanDetailedInfoActivity activity;

    RingtoneCheckListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.showWaiting();
        // Checked sends mode 0 (open) and unchecked sends mode 1 (close). The waiting popup shows before
        // the request starts.
        activity.setSubscribeMask(isChecked ? 0 : 1);
    }
}

/*
 * Watches the plan period field of the publish fragment. It caps values above the fragment's
 * maximum and, after every change, copies the field's text into the fragment's period and its
 * style meta. An empty field is stored as "0". The watcher writes the fragment's package-private
 * fields directly, so periodEdit and styleMeta must both exist before the text first changes.
 */
package com.nortatia.upup.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.nortatia.upup.util.ToastUtils;

class PeriodTextWatcher implements TextWatcher {
    final PlanPublishFragment publishFragment;

    PeriodTextWatcher(PlanPublishFragment publishFragment) {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only edits that begin past the second character are checked here, and one- or two-digit
        // values cannot exceed 365 anyway; afterTextChanged checks every change, including a paste
        // at the start.
        if (start > 1) {
            int period;
            try {
                period = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                // The field takes digits only, so text that does not parse is over the cap.
                period = Integer.MAX_VALUE;
            }
            if (period > PlanPublishFragment.MAX_PERIOD) {
                publishFragment.periodEdit.setText(String.valueOf(PlanPublishFragment.MAX_PERIOD));
            } else if (period < PlanPublishFragment.MIN_PERIOD) {
                String minPeriod = String.valueOf(PlanPublishFragment.MIN_PERIOD);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.toString().equals("")) {
            publishFragment.period = "0";
        } else {
            int number = 0;
            try {
                // Text that does not parse is a number too long for an int, so it is capped too.
                number = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                number = Integer.MAX_VALUE;
            }
            // Typing 400 shows a toast and replaces the text with 365. That setText runs this
            // watcher again, which now sees 365, passes the check and stores it, so the nesting
            // stops after one level.
            if (number > PlanPublishFragment.MAX_PERIOD) {
                ToastUtils.showShort(publishFragment.getActivity(), "不能大于365");
                publishFragment.periodEdit.setText(String.valueOf(PlanPublishFragment.MAX_PERIOD));
            }
            // Reads the field again instead of using s, because the setText above replaces the
            // field's content; after a cap this stores "365", not the typed value.
            publishFragment.period = publishFragment.periodEdit.getText().toString();
        }
        // Runs for the empty case too, so styleMeta's period always matches the fragment's period
        // field.
        publishFragment.styleMeta.setPeriod(publishFragment.period);
    }
}

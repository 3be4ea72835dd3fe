/*
 * Applies a choice from the privacy dialog: row 1 makes the style private and any other row makes
 * it public. The dialog then closes, and the fragment's privacy label is set to match the new
 * state.
 */
package com.nortatia.upup.fragment;

import android.content.DialogInterface;

import com.nortatia.upup.R;

class PrivacyChoiceListener implements DialogInterface.OnClickListener {
    final PlanPublishFragment publishFragment;

    PrivacyChoiceListener(PlanPublishFragment publishFragment) {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        publishFragment.styleMeta.setIsPrivate(which == 1);
        dialog.dismiss();
        publishFragment.privacyText.setText(publishFragment.styleMeta.isPrivate() ?
                publishFragment.getString(R.string.style_private) : publishFragment.getString(R.string.style_public));
    }
}

/*
 * Applies a loaded style to the edit screen. It stores the style info and its metadata on the
 * activity, takes isGroup from the metadata, checks and locks the matching plan type button, and
 * replaces the content area with a PlanInfoEditFragment built from that info.
 */
package com.nortatia.upup.activity;

import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.fragment.PlanInfoEditFragment;
import com.nortatia.upup.http.ObjectApiCallback;

class StyleInfoCallback extends ObjectApiCallback {

    final UpdateStyleActivity activity;

    StyleInfoCallback(UpdateStyleActivity activity, Class type, String jsonKey) {
        super(type, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(Object o) {
        applyStyleInfo((StyleInfo) o);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
    }

    public void applyStyleInfo(StyleInfo styleInfo) {
        activity.styleInfo = styleInfo;
        activity.styleMeta = activity.styleInfo.getStyleMeta();
        activity.isGroup = activity.styleMeta.isGroup();
        // Checking a button fires the group's change listener if one is set. styleMeta and isGroup
        // are assigned first, so such a listener sees the loaded values.
        activity.categoryGroup.check(activity.isGroup ? R.id.radio_button_group_plan : R.id.radio_button_personal_plan);
        // The group and both buttons are disabled separately, because setEnabled on a RadioGroup
        // does not disable its child buttons.
        activity.categoryGroup.setEnabled(false);
        activity.findViewById(R.id.radio_button_personal_plan).setEnabled(false);
        activity.findViewById(R.id.radio_button_group_plan).setEnabled(false);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        activity.infoFragment = PlanInfoEditFragment.newInstance(activity.styleInfo, "");
        transaction.replace(R.id.content_fragment, activity.infoFragment);
        transaction.commit();
    }
}

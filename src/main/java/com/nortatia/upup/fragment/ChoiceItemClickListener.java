/*
 * Maps a tap in a list dialog of crop apps to the matching entry and starts that entry's intent
 * through the avatar picker.
 */
package com.nortatia.upup.fragment;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * The tapped crop app's intent is started with REQUEST_CROP.
 */
class ChoiceItemClickListener implements DialogInterface.OnClickListener {
    final AvatarPicker avatarPicker;
    final ArrayList<AvatarPicker.CropAppInfo> items;

    ChoiceItemClickListener(AvatarPicker avatarPicker, ArrayList<AvatarPicker.CropAppInfo> items) {
        this.avatarPicker = avatarPicker;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index, so items must list the apps in the same order as the
        // dialog's rows.
        avatarPicker.startActivityForResult(items.get(which).intent, AvatarPicker.REQUEST_CROP);
    }
}

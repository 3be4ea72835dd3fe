package com.nortatia.upup.fragment;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Every element of items must be an AvatarPicker.CropAppInfo. The tapped one's intent is started
 * with REQUEST_CROP.
 */
class ChoiceItemClickListener implements android.content.DialogInterface.OnClickListener {
    final AvatarPicker avatarPicker;
    final ArrayList items;

    ChoiceItemClickListener(AvatarPicker avatarPicker, ArrayList items) {
        this.avatarPicker = avatarPicker;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        avatarPicker.startActivityForResult(((AvatarPicker.CropAppInfo) items.get(which)).intent, AvatarPicker.REQUEST_CROP);
    }
}

/*
 * Passes AddThingActivity's save result to AddTextCallback, where isUpdate picks the edit or add
 * wording.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.bean.StuffInfo;

class AddThingCallback extends AddTextCallback {

    AddThingCallback(AddThingActivity activity, Class<StuffInfo> type, String jsonKey, boolean isUpdate) {
        super(activity, type, jsonKey, isUpdate);
    }
}

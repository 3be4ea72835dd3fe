/*
 * Passes AddVideoCallback's save result to AddTextCallback, where isUpdate picks the edit or add
 * wording.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.bean.StuffInfo;

class AddVideoCallback extends AddTextCallback {

    AddVideoCallback(AddVideoActivity activity, Class<StuffInfo> type, String jsonKey, boolean isUpdate) {
        super(activity, type, jsonKey, isUpdate);
    }
}

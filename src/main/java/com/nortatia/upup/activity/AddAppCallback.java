/*
 * Reports a newly created app stuff through AddTextCallback, always as an addition and never as an
 * update.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.bean.StuffInfo;

class AddAppCallback extends AddTextCallback {

    AddAppCallback(AddAppActivity activity, Class<StuffInfo> type, String jsonKey) {
        super(activity, type, jsonKey, false);
    }
}

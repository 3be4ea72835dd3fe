/*
 * Subclasses Gson's TypeToken so that List<DynamicInfo> survives erasure for list parsing; it also
 * holds the list activity.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.DynamicInfo;

import java.util.List;

class DynamicListTypeToken extends TypeToken<List<DynamicInfo>> {

    final DynamicListActivity activity;

    DynamicListTypeToken(DynamicListActivity activity) {
        this.activity = activity;
    }

}

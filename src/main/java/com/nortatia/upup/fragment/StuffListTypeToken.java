/*
 * Carries the generic type List of StuffInfo, so the list callback can parse the stuff_info_list
 * array into StuffInfo items.
 */
package com.nortatia.upup.fragment;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.StuffInfo;

import java.util.List;

class StuffListTypeToken extends TypeToken<List<StuffInfo>> {
    final PlanStuffFragment owner;

    StuffListTypeToken(PlanStuffFragment planStuffFragment) {
        owner = planStuffFragment;
    }
}

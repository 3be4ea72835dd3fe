/*
 * Gson type token for List<StuffInfo>. It is a subclass so the generic type survives erasure when
 * the stuff list is parsed.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.StuffInfo;

import java.util.List;

class StuffListTypeToken extends TypeToken<List<StuffInfo>> {
    final MyStuffActivity activity;

    StuffListTypeToken(MyStuffActivity activity) {
        this.activity = activity;
    }
}

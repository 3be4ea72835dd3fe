/*
 * Captures List<DynamicInfo> as the TypeToken's type argument through subclassing, and keeps a
 * reference to the fragment it was built with.
 */
package com.nortatia.upup.fragment;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.DynamicInfo;

import java.util.List;

/**
 * Keeps List<DynamicInfo> available at runtime for Gson.
 */
class DynamicListTypeToken extends TypeToken<List<DynamicInfo>> {
    final DynamicMessageFragment fragment;

    DynamicListTypeToken(DynamicMessageFragment fragment) {
        this.fragment = fragment;
    }
}

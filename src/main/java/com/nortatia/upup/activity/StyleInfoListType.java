/*
 * Gson type token subclass that keeps the List<StyleInfo> generic type at runtime for list
 * parsing.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.StyleInfo;

import java.util.List;

class StyleInfoListType extends TypeToken<List<StyleInfo>> {

    final FindingActivity activity;

    StyleInfoListType(FindingActivity activity) {
        super();
        this.activity = activity;
    }
}

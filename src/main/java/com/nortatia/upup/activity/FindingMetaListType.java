/*
 * Gson type token subclass that keeps the List<StyleMeta> generic type at runtime for list
 * parsing.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.StyleMeta;

import java.util.List;

class FindingMetaListType extends TypeToken<List<StyleMeta>> {

    final FindingActivity activity;

    FindingMetaListType(FindingActivity activity) {
        this.activity = activity;
    }
}

/*
 * Gson type token for List<StyleMeta>, so a list callback can parse a JSON array into style
 * metadata.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.StyleMeta;

import java.util.List;

class StyleHistoryMetaListType extends TypeToken<List<StyleMeta>> {

    final StyleHistoryActivity activity;

    StyleHistoryMetaListType(StyleHistoryActivity activity) {
        this.activity = activity;
    }
}

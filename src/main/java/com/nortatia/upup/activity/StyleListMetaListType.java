package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.StyleMeta;

import java.util.List;

/**
 * Subclass of TypeToken so Gson keeps the List<StyleMeta> element type.
 */
class StyleListMetaListType extends TypeToken<List<StyleMeta>> {

    final StyleListActivity activity;

    StyleListMetaListType(StyleListActivity activity) {
        this.activity = activity;
    }
}

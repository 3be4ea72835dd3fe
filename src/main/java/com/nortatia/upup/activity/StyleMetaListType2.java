package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.StyleMeta;

import java.util.List;

/**
 * Subclass of TypeToken so Gson keeps the List<StyleMeta> element type.
 */
class StyleMetaListType2 extends TypeToken<List<StyleMeta>> {

    final StyleListActivity loader;

    StyleMetaListType2(StyleListActivity loader) {
        this.loader = loader;
    }
}

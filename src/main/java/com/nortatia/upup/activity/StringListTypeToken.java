/*
 * Gson type token for a List of String, used for category lists; the activity reference is only
 * stored.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {

    final RegisterSelectCategoryActivity activity;

    StringListTypeToken(RegisterSelectCategoryActivity activity) {
        this.activity = activity;
    }
}

/*
 * Subclasses Gson's TypeToken so that List<SuggestColumn> keeps its generic type at runtime; it
 * also holds the finding activity.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.SuggestColumn;

import java.util.List;

class SuggestColumnTypeToken extends TypeToken<List<SuggestColumn>> {

    final FindingActivity activity;

    SuggestColumnTypeToken(FindingActivity activity) {
        this.activity = activity;
    }

}

/*
 * Shows a plain style list in FindingActivity's suggestion list. Each StyleMeta in the reply is
 * wrapped in a SuggestColumn of type STYLE, since suggestAdapter holds columns. The wrapped list
 * replaces the adapter items and the content layout is shown. When saveToCache is set, that list
 * is also saved under cacheKey. Failure only ends the refresh and leaves the previous items in
 * place.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.SuggestColumn;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;

class StyleMetaCallback extends ListApiCallback<StyleMeta> {

    final FindingActivity activity;
    final boolean saveToCache;
    final String cacheKey;

    StyleMetaCallback(FindingActivity activity, TypeToken typeToken, String jsonKey,
                      boolean saveToCache, String cacheKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
        this.saveToCache = saveToCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.finishRefresh();
    }

    @Override
    public void onList(ArrayList<StyleMeta> results) {
        // Wrapping keeps the reply's order, so position n in the list is style n.
        ArrayList<SuggestColumn> suggestColumns = new ArrayList<SuggestColumn>();
        for (StyleMeta style : results) {
            SuggestColumn column = new SuggestColumn();
            column.setStyleMeta(style);
            column.setType(EnumData.SuggestionColumnType.STYLE);
            suggestColumns.add(column);
        }
        activity.finishRefresh();
        activity.suggestAdapter.setItems(suggestColumns);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.suggestAdapter.notifyDataSetChanged();
        // What gets cached is the column list, not the raw StyleMeta list.
        if (saveToCache) {
            SerializableStore.saveObject(suggestColumns, cacheKey);
        }
    }
}

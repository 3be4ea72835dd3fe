/*
 * Handles the reply to the plan list request made in PlanListFragment.onResume. The reply object
 * is cast to PlanListResponse. Its plan list is saved under the cache key the fragment read from,
 * and then the fragment's history row, empty-state text and list are updated. A failed request
 * changes nothing, so whatever the cache showed stays on screen.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;

class PlanRequestCallback extends ObjectApiCallback {
    final PlanListFragment planFragment;
    final String cacheKey;

    /**
     * responseType and apiName go to ObjectApiCallback. cacheKey must be the key loadPlans reads,
     * or the saved list is never shown.
     */
    PlanRequestCallback(PlanListFragment planListFragment, Class responseType, String apiName, String cacheKey) {
        super(responseType, apiName);
        this.planFragment = planListFragment;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onObject(Object responseInfo) {
        handleResponse((PlanListFragment.PlanListResponse) responseInfo);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    public void handleResponse(PlanListFragment.PlanListResponse response) {
        ArrayList<StyleMeta> newStyleMetas = response.styleMetaList;
        // Saved before any view is touched, so the next onResume shows this list from the cache.
        SerializableStore.saveObject(newStyleMetas, cacheKey);

        // A count of 0 hides the history row; a count of 3 shows it with history_style_count
        // formatted with 3.
        if (response.historyCount == 0) {
            planFragment.historyLayout.setVisibility(View.GONE);
        } else {
            planFragment.historyLayout.setVisibility(View.VISIBLE);
            planFragment.historyCountText.setText(planFragment.getString(R.string.history_style_count, response.historyCount));
        }

        // An empty list shows the no-plan text and hides the list, leaving the adapter's earlier
        // items in place.
        if (newStyleMetas.size() == 0) {
            planFragment.noPlanText.setVisibility(View.VISIBLE);
            planFragment.planList.setVisibility(View.GONE);
        } else {
            planFragment.noPlanText.setVisibility(View.GONE);
            planFragment.planList.setVisibility(View.VISIBLE);
            planFragment.planAdapter.setItems(newStyleMetas);
            planFragment.planAdapter.notifyDataSetChanged();
        }
    }
}

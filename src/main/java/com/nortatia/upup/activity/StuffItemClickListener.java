/*
 * Handles taps in the three stuff grids of the my-stuff screen, app, thing and text, picking the
 * tapped item from the list behind that grid. In select mode a tap toggles the item in the shared
 * selectedStuffs list and shows or hides its check mark. Otherwise the tap opens the edit popup
 * for the item, which is kept in selectedStuff.
 */
package com.nortatia.upup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.R;

class StuffItemClickListener implements AdapterView.OnItemClickListener {
    final MyStuffActivity activity;

    StuffItemClickListener(MyStuffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's view id decides which list the position refers to; a tap in any other adapter
        // view does nothing.
        switch (parent.getId()) {
            case R.id.gridview_app:
                // selectedStuff is set even in select mode, so it always holds the last tapped
                // item.
                activity.selectedStuff = activity.appStuffs.get(position);
                if (activity.isSelectMode) {
                    // indexOfStuff gives the item's place in the selection, and a negative result
                    // means it is not selected yet. Example: tapping an item already at index 2
                    // removes entry 2 and hides its check mark.
                    int index = activity.indexOfStuff(activity.selectedStuffs, activity.selectedStuff);
                    if (index >= 0) {
                        activity.selectedStuffs.remove(index);
                        // The check mark is changed on the tapped row view directly, not through
                        // the adapter.
                        view.findViewById(R.id.imageview_stuff_checked).setVisibility(View.GONE);
                    } else {
                        activity.selectedStuffs.add(activity.selectedStuff);
                        view.findViewById(R.id.imageview_stuff_checked).setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.showEditStuffPopup();
                }
                break;
            case R.id.gridview_thing:
                activity.selectedStuff = activity.thingStuffs.get(position);
                if (activity.isSelectMode) {
                    int index = activity.indexOfStuff(activity.selectedStuffs, activity.selectedStuff);
                    if (index >= 0) {
                        activity.selectedStuffs.remove(index);
                        view.findViewById(R.id.imageview_stuff_checked).setVisibility(View.GONE);
                    } else {
                        activity.selectedStuffs.add(activity.selectedStuff);
                        view.findViewById(R.id.imageview_stuff_checked).setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.showEditStuffPopup();
                }
                break;
            // This grid shows textStuffs, which holds both text and video items.
            case R.id.gridview_text:
                activity.selectedStuff = activity.textStuffs.get(position);
                if (activity.isSelectMode) {
                    int index = activity.indexOfStuff(activity.selectedStuffs, activity.selectedStuff);
                    if (index >= 0) {
                        activity.selectedStuffs.remove(index);
                        view.findViewById(R.id.imageview_stuff_checked).setVisibility(View.GONE);
                    } else {
                        activity.selectedStuffs.add(activity.selectedStuff);
                        view.findViewById(R.id.imageview_stuff_checked).setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.showEditStuffPopup();
                }
                break;
        }
    }
}

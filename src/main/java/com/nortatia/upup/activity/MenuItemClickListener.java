/*
 * Forwards a click on a view to MainActivity.onOptionsItemSelected with the stored MenuItem, so
 * the view shares the menu's item handling.
 */
package com.nortatia.upup.activity;

import android.view.MenuItem;
import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final MainActivity activity;
    final MenuItem item;

    MenuItemClickListener(MainActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(item);
    }
}

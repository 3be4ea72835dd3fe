/*
 * Click listener that forwards each click on the toolbar cancel view to the activity's
 * onToolbarCancel hook.
 */
package com.nortatia.upup.activity;

import android.view.View;

class ToolbarCancelListener implements View.OnClickListener {

	final BaseActivity activity;
	
	ToolbarCancelListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onToolbarCancel();
	}
	
}

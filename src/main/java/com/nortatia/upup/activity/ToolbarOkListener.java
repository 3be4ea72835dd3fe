/*
 * Click listener that passes each click on the toolbar ok view, with the clicked view, to the
 * activity's onToolbarOk hook.
 */
package com.nortatia.upup.activity;

import android.view.View;

class ToolbarOkListener implements View.OnClickListener {

	final BaseActivity activity;
	
	ToolbarOkListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onToolbarOk(v);
	}

}

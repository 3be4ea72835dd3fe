/*
 * Runs when the channel popup closes and sets the activity window's alpha back to 1, undoing the
 * 0.4 dimming that showChannelPopup applied.
 */
package com.nortatia.upup.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final PlanInfoEditFragment fragment;

	PopupDismissListener(PlanInfoEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		fragment.getActivity().getWindow().setAttributes(lp);
	}
}

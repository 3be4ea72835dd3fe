/*
 * Shows a short toast after each title edit that leaves 18 or more characters.
 */
package com.nortatia.upup.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.nortatia.upup.util.ToastUtils;

class TitleLengthWatcher implements TextWatcher {

	private CharSequence lastText;
	final PlanInfoEditFragment fragment;

	TitleLengthWatcher(PlanInfoEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length counts the Editable's chars, so the warning appears as soon as the 18th is
		// typed, and the text itself is not cut.
		if (fragment.titleEdit.getText().length() >= 18) {
			ToastUtils.showShort(fragment.getActivity(), "标题最多18字");
		}
	}
}

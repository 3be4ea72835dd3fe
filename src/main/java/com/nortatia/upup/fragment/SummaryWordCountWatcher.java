/*
 * Keeps the summary's character counter current and warns once the summary reaches 800 characters.
 */
package com.nortatia.upup.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

class SummaryWordCountWatcher implements TextWatcher {

	private CharSequence lastText;
	final PlanInfoEditFragment fragment;

	SummaryWordCountWatcher(PlanInfoEditFragment fragment) {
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
		// Formats word_count with the current length and 800, so 120 typed characters give the
		// arguments 120 and 800.
		fragment.summaryWordCountText.setText(
			fragment.getString(R.string.word_count, fragment.summaryEdit.getText().length(), 800));
		// A toast shows after every edit that leaves the length at or above 800, not just the
		// first.
		if (fragment.summaryEdit.getText().length() >= 800) {
			ToastUtils.showShort(fragment.getActivity(), fragment.getString(R.string.summary_word_count, 800));
		}
	}
}

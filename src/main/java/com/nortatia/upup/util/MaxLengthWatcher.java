/*
 * Text watcher that shows a short toast whenever an edit leaves the EditText at or above
 * maxLength. AppNavigator.limitInputLength attaches it together with a LengthFilter of the same
 * length, so in that use the text stops at the limit and the toast explains why.
 */
package com.nortatia.upup.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class MaxLengthWatcher implements TextWatcher {
    final int maxLength;
    final Context context;
    final EditText editText;
    final String toastMessage;

    private CharSequence lastText;

    MaxLengthWatcher(EditText editText, int maxLength, Context context, String toastMessage) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.context = context;
        this.toastMessage = toastMessage;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s, which holds the same text. With maxLength 20, typing the
        // 20th character shows the toast, and deleting back to 19 does not.
        if (editText.getText().length() >= maxLength) {
            ToastUtils.showShort(context, toastMessage);
        }
    }
}

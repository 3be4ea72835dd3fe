/*
 * Checks the age typed into a dialog. An age in range is sent as the third updateUserInfo argument
 * and the dialog closes; otherwise a toast is shown and the dialog stays open.
 */
package com.nortatia.upup.activity;

import android.view.View;
import android.widget.EditText;

import com.nortatia.upup.util.ToastUtils;

class AgeConfirmClickListener implements View.OnClickListener {

    final UserInfoActivity activity;
    final EditText input;
    final android.support.v7.app.AlertDialog dialog;

    AgeConfirmClickListener(UserInfoActivity activity, EditText input, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String ageString = input.getText().toString();
        int age;
        try {
            age = Integer.parseInt(ageString);
        } catch (NumberFormatException e) {
            // not a number: treated as out of range
            age = -1;
        }
        // Accepts 6 to 80 inclusive: "5" and "81" are rejected, "6" and "80" pass.
        if(age>80 || age < 6){
            ToastUtils.showShort(activity, "年龄必须在6岁~80岁");
        }else{
            // The typed text is stored and sent as it was entered, so "07" goes out as "07" even
            // though it parsed as 7.
            activity.pendingValue = ageString;
            activity.updateUserInfo(null, null, activity.pendingValue, null);
            dialog.cancel();
        }
    }
}

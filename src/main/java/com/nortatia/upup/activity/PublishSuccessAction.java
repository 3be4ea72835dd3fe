/*
 * Runs after a successful publish's waiting dialog is dismissed, returning RESULT_OK to the caller
 * and closing the publishing screen.
 */
package com.nortatia.upup.activity;

import android.app.Activity;

class PublishSuccessAction implements BaseActivity.ActionCallback {

    final PublishResponseCallback owner;

    PublishSuccessAction(PublishResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}

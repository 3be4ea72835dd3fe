/*
 * Handles the reply to a ringtone on or off request, where mode 0 opens it and 1 closes it.
 * Success stores the mode in the plan's subscribe mask. Success and failure both dismiss the
 * waiting popup with an action that shows the matching result toast.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class RingtoneToggleCallback extends JsonObjectCallback {
    final PlanDetailedInfoActivity activity;
    final int mode;

    RingtoneToggleCallback(PlanDetailedInfoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onJson(JSONObject json) {
        activity.styleInfo.setSubscribeMask(mode);
        activity.dismissWaitingWithCallback(new RingtoneResultAction(this));
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        super.onFailure(e, strMsg);
        // Modes other than 0 and 1 never dismiss the waiting popup here.
        switch (mode){
            case 0:
                activity.dismissWaitingWithCallback(new RingtoneOpenFailAction(this));
                break;
            case 1:
                activity.dismissWaitingWithCallback(new RingtoneCloseFailAction(this));
                break;
        }
    }
}

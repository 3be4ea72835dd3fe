/*
 * Timer task for the splash screen. Once a run is scheduled more than 1500 ms after the activity's
 * startTime, it posts message 0 to the activity's handler and stops both the timer and itself.
 */
package com.nortatia.upup.activity;

import android.os.Message;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses the scheduled time of splashTask, not the current clock. With startTime 0, a run
        // scheduled at 1600 fires and one at 1500 does not.
        long scheduledTime = activity.splashTask.scheduledExecutionTime();
        long elapsed = scheduledTime - activity.startTime;
        if (elapsed > 1500L) {
            Message msg = new Message();
            msg.what = 0;
            activity.handler.sendMessage(msg);
            activity.timer.cancel();
            this.cancel();
        }
    }
}

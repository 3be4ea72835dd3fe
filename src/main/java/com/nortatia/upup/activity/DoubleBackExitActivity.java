/*
 * Requires two back presses within two seconds to leave the app. The first press sets a flag,
 * shows a toast and schedules a message that clears the flag; a second press while the flag is set
 * broadcasts a finish-all.
 */
package com.nortatia.upup.activity;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class DoubleBackExitActivity extends BaseActivity {

    private boolean backPressed = false;
    ExitHandler exitHandler = new ExitHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        if (!backPressed) {
            backPressed = true;
            ToastUtils.showShort(this, "再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AppNavigator.broadcastFinishAll(this);
        }
    }

    static class ExitHandler extends Handler {

        /**
         * Held weakly so a pending delayed message does not keep a finished activity reachable; a
         * null get means the activity is gone and nothing is reset.
         */
        WeakReference<DoubleBackExitActivity> activityRef;

        ExitHandler(DoubleBackExitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoubleBackExitActivity activity = activityRef.get();
            if (activity != null) {
                activity.backPressed = false;
            }
        }

    }


}

/*
 * Starts ForegroundService in answer to two broadcasts: the system's boot-completed action and the
 * custom "com.nortatia.upup.destroy" action that ForegroundService sends from its own onDestroy,
 * so the service is brought back after it is destroyed.
 */
package com.nortatia.upup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortatia.upup.service.ForegroundService;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        // Both branches end in the same startService call; the destroy action is what closes the
        // restart loop with ForegroundService.
        if (intent.getAction().equals("com.nortatia.upup.destroy")) {
            startForegroundService(context);

        } else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {//开机启动
            System.out.println("手机开机了....");
            startForegroundService(context);
        }
	}

    private void startForegroundService(Context context){
        Intent foregroundService = new Intent(context, ForegroundService.class);
        context.startService(foregroundService);
    }
}

/*
 * A sticky service that initialises the JPush SDK when it is created. When it is destroyed, it
 * broadcasts the destroy action, which BootReceiver answers by starting it again.
 */
package com.nortatia.upup.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

public class ForegroundService extends Service
{
	private static final String TAG = "ForegroundService";
	
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is not read.
		return START_STICKY;
	}
	
	//在onDestroy()中发送广播重启service
	@Override
	public void onDestroy() {
		//取消前台Service状态
		stopForeground(true);

		//发送的广播, 由开机广播接收者监听到, 从而开启自己
		sendBroadcast(new Intent("com.nortatia.upup.destroy"));
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

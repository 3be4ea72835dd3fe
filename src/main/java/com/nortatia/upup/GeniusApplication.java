/*
 * Starts analytics and push services when the process starts, exposes itself through the static
 * appContext for getInstance, and serves the current user either from an in-memory mock or from
 * SessionStore depending on MockData.useMockData. getInstance casts appContext, so it returns null
 * before onCreate has run.
 */
package com.nortatia.upup;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.BitmapUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.init.AppInitializer;
import com.nortatia.upup.prefs.SessionStore;

public class GeniusApplication extends Application {
	private BitmapUtils bitmapUtils;
	public static Context appContext;
	private UserInfo userInfo;
	private boolean debug = true;

	private String userId;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;

		// Analytics with UMeng
		MobclickAgent.openActivityDurationTrack(false);

		// Analytics with TalkingData
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		// Push with JPush
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		AppInitializer.getInstance().init(getApplicationContext());
	}

	public UserInfo getUserInfo() {
		// In mock mode the sample user is built once and kept in the field, so later calls return
		// the same object until setUserInfo replaces it; otherwise each call goes to SessionStore
		// and the field is ignored.
		if (MockData.useMockData) {
			if (userInfo == null) {
				userInfo = new UserInfo();
				userInfo.setUserMeta(new UserMeta("0", "Tom", EnumData.Sex.MALE,
						"http://images.example/avatar/100",
						EnumData.Relation.SELF));
			}

			return userInfo;
		}

		return SessionStore.getInstance().loadUser();
	}

	public void setUserInfo(UserInfo userInfo) {
		if (MockData.useMockData) {
			this.userInfo = userInfo;
			return;
		}

		SessionStore.getInstance().saveUserInfo(userInfo);
	}

	public BitmapUtils getBitmapUtils() {
		// Built on the first request and reused after that.
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(this);
		return bitmapUtils;
	}

	public static GeniusApplication getInstance() {
		return (GeniusApplication) appContext;
	}

	public String getRegistrationId() {
		return JPushInterface.getRegistrationID(this);
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}

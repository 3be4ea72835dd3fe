package com.nortatia.upup.init;

import android.content.Context;

/**
 * The last step of the application's start. The SDKs are set up in GeniusApplication.onCreate,
 * and the app has nothing else to set up here.
 */
public class AppInitializer {
    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
    }
}

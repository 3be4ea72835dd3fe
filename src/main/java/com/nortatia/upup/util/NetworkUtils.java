/*
 * Builds API request URLs and reports network availability. A URL is a base followed by the
 * request name, and a mock flag chooses both the base and a .json suffix. The three availability
 * checks get a NetworkInfo from the system ConnectivityManager through the application instance
 * and report isAvailable, treating a missing NetworkInfo as no network.
 */
package com.nortatia.upup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.MockData;

public class NetworkUtils {
    /**
     * The base depends on the global MockData.useMockData. The live base is the setting (system
     * property) upup.api.base when it is set. In mock mode the request name gets
     * ".json" appended, e.g. "login" becomes "login.json" after the mock base.
     */
    public static String buildApiUrl(String requestType) {
        StringBuilder sb = new StringBuilder(MockData.useMockData ? "http://203.0.113.8:23456/test/untitled1/website/"
                : System.getProperty("upup.api.base", "https://www.appserver.example/api/"));
        sb.append(requestType);
        if (MockData.useMockData)
            sb.append(".json");
        return sb.toString();
    }

    /**
     * Built the same way as buildApiUrl, but the caller picks mock or live instead of the global
     * MockData.useMockData. For example, buildUrl("login", false) gives the live base followed by
     * login, with no suffix.
     */
    public static String buildUrl(String requestType, boolean useMockUrl) {
        StringBuilder sb = new StringBuilder(useMockUrl ? "http://203.0.113.8:23456/test/untitled1/website/"
                : System.getProperty("upup.api.base", "https://www.appserver.example/api/"));
        sb.append(requestType);
        if (useMockUrl)
            sb.append(".json");
        return sb.toString();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) GeniusApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null and the result is false. isAvailable reports
        // that a connection is possible, not that one is established.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info != null){
            return info.isAvailable();
        }
        return false;
    }

    public static boolean isWifiAvailable() {
        ConnectivityManager cm = (ConnectivityManager) GeniusApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device does not support, and the null
        // check turns that into false.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(info != null){
            return info.isAvailable();
        }
        return false;
    }

    public static boolean isMobileAvailable() {
        ConnectivityManager cm = (ConnectivityManager) GeniusApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(info != null){
            return info.isAvailable();
        }
        return false;
    }

}

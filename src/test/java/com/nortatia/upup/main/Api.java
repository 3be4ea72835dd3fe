package com.nortatia.upup.main;

import com.nortatia.upup.TestSupport;
import com.nortatia.upup.bean.UserInfo;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test data made on the server stand-in as any user, in a session of its own (the app's is left alone). */
final class Api {
    private Api() {
    }

    /** A POST of name/value pairs as the user; fails the test on a FAIL reply. */
    static JSONObject as(UserInfo user, String api, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server().apiBase() + api).openConnection();
        http.setRequestProperty("Cookie", "sid=" + TestSupport.server().signIn(user.getPhone()));
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject json = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!"OK".equals(json.getString("status"))) throw new AssertionError(api + ": " + json);
        return json;
    }

    /** A plan of the user (who follows it from today) with one task a day at 23:59 and the given stuff ids; returns its id. */
    static String plan(UserInfo user, String title, String... stuffIds) throws Exception {
        String[] params = {"title", title, "period", "3", "task-0-title", title + "任务", "task-0-mode", "everyday",
                "task-0-tip", title + "提示", "task-0-hour", "23", "task-0-minute", "59"};
        String[] all = java.util.Arrays.copyOf(params, params.length + 2 * stuffIds.length);
        for (int i = 0; i < stuffIds.length; i++) {
            all[params.length + 2 * i] = "task-0-stuffid-" + i;
            all[params.length + 2 * i + 1] = stuffIds[i];
        }
        return as(user, "create_style", all).getString("styleid");
    }
}

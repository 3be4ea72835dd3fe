package com.nortatia.upup.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.bean.UserMeta;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's API callbacks over HttpUtils, against a small server on 127.0.0.1 that records each
 * request and gives the answer the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbacksTest {
    private HttpServer server;
    private String base;
    private int code;
    private String reply;
    private String request;
    private com.lidroid.xutils.d http;
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " cookie="
                    + exchange.getRequestHeaders().getFirst("Cookie") + " type=" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        // configured as BaseActivity configures it
        http = new com.lidroid.xutils.d();
        http.a(new PreferencesCookieStore(GeniusApplication.getInstance()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(HttpMethod method, String api, RequestParams params, int status, String answer,
                      ApiStringCallback callback) {
        code = status;
        reply = answer;
        int before = results.size();
        http.send(method, base + api, params, callback);
        TestSupport.idleUntil(() -> results.size() > before);
    }

    private ObjectApiCallback<UserMeta> userCallback() {
        return new ObjectApiCallback<UserMeta>(UserMeta.class, "user_meta") {
            @Override
            public void onObject(UserMeta meta) {
                results.add("object " + meta.getId() + " " + meta.getNickname());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                results.add("failure " + error.getMessage() + " " + msg);
            }
        };
    }

    @Test
    public void answersReachTheirCallbacksAsObjectsAndLists() throws Exception {
        RequestParams query = new RequestParams();
        query.addQueryStringParameter("user_id", "7");
        send(HttpMethod.GET, "get_user_info", query, 200,
                "{\"status\":\"OK\",\"user_meta\":{\"id\":\"7\",\"nickname\":\"小明\"}}", userCallback());
        assertEquals("object 7 小明", results.get(0));
        assertTrue(request, request.startsWith("GET /api/get_user_info?user_id=7 cookie=null"));

        // "200" counts as OK; the session cookie the server set goes with the next request
        RequestParams form = new RequestParams();
        form.addBodyParameter("nickname", "阿花");
        send(HttpMethod.POST, "get_user_list", form, 200,
                "{\"status\":\"200\",\"user_list\":[{\"id\":\"1\",\"nickname\":\"甲\"},{\"id\":\"2\",\"nickname\":\"乙\"}]}",
                new ListApiCallback<UserMeta>(new TypeToken<ArrayList<UserMeta>>() {}, "user_list") {
                    @Override
                    public void onList(ArrayList<UserMeta> list) {
                        results.add("list " + list.size() + " " + list.get(1).getNickname());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
        assertEquals("list 2 乙", results.get(1));
        assertTrue(request, request.startsWith("POST /api/get_user_list cookie=sid=s1 type=application/x-www-form-urlencoded"));
        assertTrue(request, request.endsWith("\nnickname=%E9%98%BF%E8%8A%B1"));

        // a file among the parameters makes a multipart body
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), "PNG-BYTES".getBytes(StandardCharsets.UTF_8));
        RequestParams upload = new RequestParams();
        upload.addBodyParameter("file", picture);
        upload.addBodyParameter("policy", "p1");
        send(HttpMethod.POST, "upload", upload, 200,
                "{\"status\":\"OK\",\"user_meta\":{\"id\":\"8\",\"nickname\":\"\"}}", userCallback());
        assertTrue(request, request.contains("type=multipart/form-data; boundary="));
        assertTrue(request, request.contains("name=\"file\"; filename=\"" + picture.getName() + "\""));
        assertTrue(request, request.contains("\r\n\r\nPNG-BYTES\r\n"));
        assertTrue(request, request.contains("name=\"policy\"\r\n\r\np1\r\n"));
    }

    @Test
    public void failuresReachTheFailureHookWithTheServersCodeAndMessage() {
        send(HttpMethod.GET, "get_user_info", null, 200,
                "{\"status\":\"FAIL\",\"error_code\":\"E_USER_NOT_EXIST\",\"message\":\"用户不存在\"}", userCallback());
        assertEquals("failure E_USER_NOT_EXIST 用户不存在", results.get(0));

        // the server's own HTTP error, too
        send(HttpMethod.GET, "get_user_info", null, 500, "", userCallback());
        assertTrue(results.get(1), results.get(1).startsWith("failure "));
    }
}

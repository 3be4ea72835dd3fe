/*
 * Tests the app's ObjectApiCallback and ListApiCallback by sending real HttpUtils GET requests to
 * a local HttpServer, whose status code and body are set before each request. send stores the
 * wanted answer in code and reply, fires the request, and runs the loopers until the callback has
 * appended a line to results. Each test therefore reads results by the index of its call. The
 * server is started before every test and stopped after it, on a port the system picks.
 */
package com.nortatia.upup.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.bean.UserMeta;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's API callbacks over HttpUtils, against a small server on 127.0.0.1 that gives the
 * answer the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbacksTest {
    private HttpServer server;
    /**
     * Status and body for the next answer; send writes them on the test thread and the server's
     * handler thread reads them.
     */
    private int code;
    private String reply;
    /**
     * One line per callback invocation, in call order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which send reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, including the /api/x that send requests.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // With an empty reply the length is 0, which HttpServer treats as a chunked body
            // rather than as no body.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(int status, String answer, ApiStringCallback callback) {
        code = status;
        reply = answer;
        // Waiting for the list to grow past its current size, instead of for any result, keeps an
        // earlier call's line from ending this wait.
        int before = results.size();
        new HttpUtils().send(HttpMethod.GET, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/x", callback);
        TestSupport.idleUntil(() -> results.size() > before);
    }

    private ObjectApiCallback<UserMeta> userCallback() {
        // Reads the object under the user_meta key of a JSON reply as a UserMeta.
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
    public void answersReachTheirCallbacksAsObjectsAndLists() {
        // A reply with status OK and a user_meta object reaches onObject, giving "object 7 小明".
        send(200, "{\"status\":\"OK\",\"user_meta\":{\"id\":\"7\",\"nickname\":\"小明\"}}", userCallback());
        assertEquals("object 7 小明", results.get(0));

        // "200" counts as OK
        send(200, "{\"status\":\"200\",\"user_list\":[{\"id\":\"1\",\"nickname\":\"甲\"},{\"id\":\"2\",\"nickname\":\"乙\"}]}",
                new ListApiCallback<UserMeta>(new TypeToken<ArrayList<UserMeta>>() {}, "user_list") {
                    @Override
                    public void onList(ArrayList<UserMeta> list) {
                        results.add("list " + list.size() + " " + list.get(1).getNickname());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
        // This is the second call's line: a list of size 2 whose second element's nickname is 乙.
        assertEquals("list 2 乙", results.get(1));
    }

    @Test
    public void failuresReachTheFailureHookWithTheServersCodeAndMessage() {
        // A FAIL status reaches onFailure, with error_code as the exception message and the
        // message field as msg.
        send(200, "{\"status\":\"FAIL\",\"error_code\":\"E_USER_NOT_EXIST\",\"message\":\"用户不存在\"}", userCallback());
        assertEquals("failure E_USER_NOT_EXIST 用户不存在", results.get(0));

        // the server's own HTTP error, too
        send(500, "", userCallback());
        // Only the prefix is checked, because the text of an HTTP-level error comes from the
        // library; the line itself serves as the assertion message.
        assertTrue(results.get(1), results.get(1).startsWith("failure "));

        // an answer without the object asked for
        send(200, "{\"status\":\"OK\",\"user_meta\":null}", userCallback());
        // Status OK with a null user_meta still goes to onFailure rather than onObject.
        assertTrue(results.get(2), results.get(2).startsWith("failure "));
    }
}

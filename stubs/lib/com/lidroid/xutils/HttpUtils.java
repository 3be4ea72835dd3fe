// Stand-in for xUtils' HttpUtils: real HTTP over HttpURLConnection off the main
// thread, with the cookie store sent and updated, the answer delivered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private CookieStore cookieStore;

    public void configCookieStore(CookieStore store) {
        cookieStore = store;
    }

    /** Responses are not cached here. */
    public void configHttpCacheSize(int cacheSize) {
    }

    /** Responses are not cached here. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callback) {
        send(method, url, null, callback);
    }

    /**
     * Returns nothing here, so a request can't be cancelled; xUtils returns an HttpHandler for
     * that.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         RequestCallBack<T> callback) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            encode(query, params.getQueryStringParams());
        }
        String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        callback.setRequestUrl(fullUrl);
        callback.onStart();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                @SuppressWarnings("unchecked")
                T body = (T) request(method, fullUrl, params);
                main.post(() -> callback.onSuccess(new ResponseInfo<>(body)));
            } catch (HttpException e) {
                main.post(() -> callback.onFailure(e, e.getMessage()));
            }
        });
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            String cookies = cookieHeader(connection.getURL());
            if (!cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (method == HttpRequest.HttpMethod.POST) {
                connection.setDoOutput(true);
                writeBody(connection, params == null ? List.of() : params.getBodyParams());
            }
            int code = connection.getResponseCode();
            storeCookies(connection);
            if (code >= 300) {
                throw new HttpException(connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            HttpException error = new HttpException(e.toString());
            error.initCause(e);
            throw error;
        }
    }

    private static void encode(StringBuilder out, List<Object[]> pairs) {
        for (Object[] pair : pairs) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(URLEncoder.encode((String) pair[0], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1].toString(), StandardCharsets.UTF_8));
        }
    }

    /** A form body, or a multipart one when a file is among the parameters. */
    private static void writeBody(HttpURLConnection connection, List<Object[]> pairs) throws IOException {
        boolean multipart = false;
        for (Object[] pair : pairs) {
            multipart |= pair[1] instanceof File;
        }
        if (!multipart) {
            StringBuilder form = new StringBuilder();
            encode(form, pairs);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "----xUtilsBoundary" + System.nanoTime();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Object[] pair : pairs) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(pair[0]).append('"');
                if (pair[1] instanceof File) {
                    head.append("; filename=\"").append(((File) pair[1]).getName())
                            .append("\"\r\nContent-Type: application/octet-stream");
                }
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                out.write(pair[1] instanceof File ? Files.readAllBytes(((File) pair[1]).toPath())
                        : String.valueOf(pair[1] == null ? "" : pair[1]).getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private String cookieHeader(URL url) {
        StringBuilder header = new StringBuilder();
        if (cookieStore == null) {
            return "";
        }
        Date now = new Date();
        for (Cookie cookie : cookieStore.getCookies()) {
            String domain = cookie.getDomain();
            boolean hostMatches = domain == null || url.getHost().equalsIgnoreCase(domain)
                    || url.getHost().endsWith(domain.startsWith(".") ? domain : "." + domain);
            boolean pathMatches = cookie.getPath() == null || url.getPath().startsWith(cookie.getPath());
            // The secure flag is never checked here, so a secure cookie is sent over plain HTTP
            // too; HttpClient's cookie matching sends it only over HTTPS.
            if (hostMatches && pathMatches && !cookie.isExpired(now)) {
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }

    private void storeCookies(HttpURLConnection connection) {
        if (cookieStore == null) {
            return;
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                for (HttpCookie parsed : HttpCookie.parse(value)) {
                    BasicClientCookie cookie = new BasicClientCookie(parsed.getName(), parsed.getValue());
                    cookie.setDomain(parsed.getDomain() != null ? parsed.getDomain() : connection.getURL().getHost());
                    cookie.setPath(parsed.getPath() != null ? parsed.getPath() : "/");
                    if (parsed.getMaxAge() >= 0) {
                        cookie.setExpiryDate(new Date(System.currentTimeMillis() + parsed.getMaxAge() * 1000));
                    }
                    cookieStore.addCookie(cookie);
                }
            }
        }
    }
}

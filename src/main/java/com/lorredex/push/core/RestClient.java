/*
 * Sends JSON requests to the push REST API with OkHttp and parses the answers into org.json
 * values. execute runs one request on the calling thread: it collects headers from the client's
 * request filter and the access token, serializes the body, and turns any non-2xx answer into an
 * HttpError carrying the status code. enqueue runs execute on a shared thread pool and reports to
 * a callback. Repositories made by createRepository make their calls through this adapter, and all
 * instances share the HTTP client and the pool.
 */
package com.lorredex.push.core;

import android.content.Context;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The push client's HTTP+JSON adapter for its REST API: resources under a base URL ending in "/api/",
 * the API key as the Authorization header, JSON bodies in and out.
 */
public class RestClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One OkHttp client is shared by all instances so connections are pooled; connecting may take
     * up to 15 seconds and each read up to 30.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * A cached pool creates threads as needed, so enqueued requests run concurrently with no
     * ordering between them.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    /** An answer other than 2xx. */
    public static class HttpError extends IOException {
        /**
         * Callers can branch on the status; SaveInstallationTask recreates the installation on a
         * 404.
         */
        public final int statusCode;

        public HttpError(int statusCode, String message) {
            super("HTTP " + statusCode + ": " + message);
            this.statusCode = statusCode;
        }
    }

    private final Context context;
    private final String baseUrl;
    private String accessToken;

    public RestClient(Context context, String baseUrl) {
        this.context = context;
        // The slash is added only when missing, so a base ending in api becomes api/ and a path of
        // installation joins as api/installation.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Repository<Model> createRepository(String name) {
        return new Repository<>(this, name);
    }

    public boolean isConnected() {
        return NetworkUtils.isConnected(context);
    }

    /**
     * Sends the request on the calling thread.
     *
     * @param body a Map, List, array or org.json value, or null
     * @return the answer's JSON (JSONObject or JSONArray), or null when it is empty
     */
    public Object execute(String method, String path, Object body) throws IOException {
        Map<String, String> headers = new HashMap<>();
        AdpPushClient client = AdpPushClient.pushClientInstance;
        // Filter headers are collected first, so the access token below replaces any Authorization
        // header a filter set.
        if (client != null) client.beforeSend().beforeSend(headers);
        if (accessToken != null) headers.put("Authorization", accessToken);

        Request.Builder request = new Request.Builder().url(baseUrl + path);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        RequestBody requestBody = null;
        if (body != null) {
            try {
                // Serialization failures are rethrown as IOException, so callers handle a single
                // exception type.
                requestBody = RequestBody.create(JSON, String.valueOf(JsonSerializer.toJson(body)));
            } catch (Exception e) {
                throw new IOException("Cannot write request body", e);
            }
        } else if ("POST".equals(method) || "PUT".equals(method)) {
            // OkHttp rejects POST and PUT without a body, so an empty JSON object is sent; other
            // methods go without a body.
            requestBody = RequestBody.create(JSON, "{}");
        }
        request.method(method, requestBody);
        ChabokLog.d(ChabokLog.TAG, method + " " + baseUrl + path);

        // try-with-resources closes the response, which releases the connection even when an error
        // is thrown.
        try (Response response = HTTP.newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            // The body is read before the status check so that HttpError carries the server's
            // text.
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                throw new HttpError(response.code(), text);
            }
            // A blank successful answer, such as a 204, yields null rather than an error.
            if (text.trim().isEmpty()) return null;
            try {
                Object value = new JSONTokener(text).nextValue();
                // A bare string, number or boolean also yields null; only objects and arrays are
                // returned.
                return (value instanceof JSONObject || value instanceof JSONArray) ? value : null;
            } catch (Exception e) {
                throw new IOException("Unreadable answer: " + text, e);
            }
        }
    }

    /**
     * Sends the request on the adapter's io thread and reports the answer's JSON to the callback
     * (which may be null) on that thread.
     */
    @SuppressWarnings("unchecked")
    public void enqueue(final String method, final String path, final Object body, final Callback callback) {
        // The callback runs on the pool thread, not the main thread, so any UI work must be posted
        // by the callback itself.
        IO.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = execute(method, path, body);
                } catch (Exception e) {
                    // Failures are logged here as well as passed on; with a null callback the
                    // outcome is only logged.
                    ChabokLog.e(ChabokLog.TAG, method + " " + path + " failed: " + e.getMessage());
                    if (callback != null) callback.onFailure(e);
                    return;
                }
                if (callback != null) callback.onSuccess(result);
            }
        });
    }
}

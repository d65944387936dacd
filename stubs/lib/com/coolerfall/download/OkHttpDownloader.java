// Part of the stand-in for the HTTP download manager (com.coolerfall.download, not served by any
// registry): opens the download's HTTP GET through the given OkHttp client.
package com.coolerfall.download;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloader {
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client == null ? new OkHttpClient() : client);
    }

    Response get(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).get().build()).execute();
    }
}

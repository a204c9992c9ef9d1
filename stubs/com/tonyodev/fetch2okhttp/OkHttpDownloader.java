// Working replacement for Fetch2's OkHttpDownloader: makes Fetch's HTTP requests through the given
// OkHttpClient.
package com.tonyodev.fetch2okhttp;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * GET url, from byte offset {@code from} when it is above 0 (a resumed download).
     */
    public Response execute(String url, long from) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (from > 0) {
            builder.header("Range", "bytes=" + from + "-");
        }
        return client.newCall(builder.build()).execute();
    }
}

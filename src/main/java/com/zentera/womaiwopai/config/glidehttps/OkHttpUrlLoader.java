/*
 * Lets Glide fetch images for GlideUrl models through a given OkHttpClient. Factory gives the one
 * client it was built with to each loader it builds, and each loader makes a fresh
 * OkHttpStreamFetcher per request. The fetcher runs a blocking call, returns the body's stream,
 * and closes the body later in cleanup. Cancel may arrive from another thread and aborts the call
 * in flight.
 */
package com.zentera.womaiwopai.config.glidehttps;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loads picture URLs through this OkHttp client instead of HttpUrlConnection.
 */
public class OkHttpUrlLoader implements StreamModelLoader<GlideUrl> {

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    private static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * Marked volatile so that a cancel on another thread sees the call set by loadData.
         */
        private volatile Call call;
        /**
         * Kept so cleanup can close it after Glide has read the stream; it is also set when the
         * response fails.
         */
        private ResponseBody responseBody;

        OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
            // Copies the GlideUrl's headers onto the request, so headers set on the model reach
            // the server.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(requestBuilder.build());
            // execute blocks the calling thread until the response arrives.
            Response response = call.execute();
            responseBody = response.body();
            // Any status outside 200–299, such as 404, ends as an IOException "Request failed with
            // code: 404". The body stays in responseBody, so cleanup still closes it.
            if (!response.isSuccessful() || responseBody == null) {
                throw new IOException("Request failed with code: " + response.code());
            }
            return responseBody.byteStream();
        }

        @Override
        public void cleanup() {
            if (responseBody != null) {
                responseBody.close();
            }
        }

        @Override
        public String getId() {
            // Glide uses this as the cache id, so two GlideUrls with the same cache key share
            // cached data.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // Reads the volatile field once, so the null check and the cancel act on the same
            // call; before loadData has run there is nothing to cancel.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }
    }
}

/*
 * Stand-in for the com.zhy.http.okhttp client library, which is not served: only the calls this
 * app makes, handed on to okhttp3. The system property "okhttp.map", as "prefix=replacement",
 * sends requests whose URL starts with prefix to replacement instead (e.g. a loopback stand-in).
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

/**
 * Builds okhttp3 requests from the builder calls and runs them asynchronously on one shared
 * client. Results reach the callback on the Android main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static Builder get() {
        return new Builder();
    }

    public static Builder postString() {
        return new Builder();
    }

    /** Collects a GET, or with content a POST. */
    public static class Builder {
        private final Request.Builder request = new Request.Builder();
        private String url;
        private String content;
        private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            String map = System.getProperty("okhttp.map", "");
            int eq = map.indexOf('=');
            if (eq > 0 && url.startsWith(map.substring(0, eq))) {
                url = map.substring(eq + 1) + url.substring(eq);
            }
            request.url(url);
            if (content != null) {
                request.post(RequestBody.create(mediaType, content));
            }
            return new RequestCall(request.build());
        }
    }

    /** Runs the request; the callback hears onBefore, onResponse or onError, then onAfter on the main thread. */
    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void execute(final Callback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            // Every callback here gets id 0, because this builder has no way to set an id, unlike
            // the library's id(int).
            callback.onBefore(request, 0);
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    main.post(() -> {
                        callback.onError(call, e, 0);
                        callback.onAfter(0);
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        Object result = callback.parseNetworkResponse(r, 0);
                        main.post(() -> {
                            callback.onResponse(result, 0);
                            callback.onAfter(0);
                        });
                    } catch (Exception e) {
                        main.post(() -> {
                            callback.onError(call, e, 0);
                            callback.onAfter(0);
                        });
                    }
                }
            });
        }
    }
}

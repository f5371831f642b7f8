/* Stand-in for the com.ansen.http download helper, which no registry serves: only what the app calls. */
package com.ansen.http.net;

import android.util.Log;

import com.ansen.http.entity.HttpConfig;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads with okhttp on its own threads and reports the progress to the listener. */
public class HTTPCaller {
    private static final HTTPCaller instance = new HTTPCaller();
    private final OkHttpClient client = new OkHttpClient();
    private HttpConfig httpConfig = new HttpConfig();

    public static HTTPCaller getInstance() {
        return instance;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    public void downloadFile(final String url, final String saveFilePath, Headers headers, final ProgressUIListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            builder.headers(headers);
        }
        if (httpConfig.isAgent()) {
            builder.header("User-Agent", System.getProperty("http.agent", "Android"));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("download failed: " + url + ": " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    log("download failed: " + url + ": " + response.code());
                    response.close();
                    return;
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long start = System.currentTimeMillis();
                File file = new File(saveFilePath);
                file.getParentFile().mkdirs();
                // This stub calls the listener on OkHttp's worker thread, unlike the coreprogress
                // library, which delivers ProgressUIListener callbacks on the main thread, so code
                // here must not touch views.
                listener.onUIProgressStart(total);
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long millis = Math.max(1, System.currentTimeMillis() - start);
                        listener.onUIProgressChanged(done, total, total > 0 ? (float) done / total : -1, done * 1000f / millis);
                    }
                }
                log("downloaded: " + url + " -> " + saveFilePath);
                listener.onUIProgressFinish();
            }
        });
    }

    private void log(String msg) {
        if (httpConfig.isDebug()) {
            Log.d(httpConfig.getTagName(), msg);
        }
    }
}

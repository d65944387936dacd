// Stand-in for the HTTP download manager (com.coolerfall.download.DownloadManager, the 1.x API
// with destinationFilePath; not served by any registry). A working replacement: requests run on a
// pool of threadPoolSize threads, highest priority first; each one downloads with OkHttp into the
// destination file, retries retryTime times, and reports start, progress, success or failure to
// its callback on the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    private static final AtomicInteger ids = new AtomicInteger();

    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DownloadManager(Builder builder) {
        downloader = builder.downloader;
        executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the request and returns its id, which every callback carries.
     */
    public int add(DownloadRequest request) {
        int id = ids.incrementAndGet();
        executor.execute(new Task(id, request));
        return id;
    }

    private final class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        @Override
        public void run() {
            int statusCode = 0;
            String message = "";
            for (int attempt = 0; attempt <= request.retryTime; attempt++) {
                if (attempt > 0) SystemClock.sleep(request.retryIntervalMillis);
                try (Response response = downloader.get(request.url)) {
                    statusCode = response.code();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        message = "HTTP " + statusCode + " " + response.message();
                        if (statusCode >= 400 && statusCode < 500) break;
                        continue;
                    }
                    save(body);
                    post(() -> callback().onSuccess(id, request.destinationFilePath));
                    return;
                } catch (IOException e) {
                    message = e.getMessage() == null ? e.toString() : e.getMessage();
                }
            }
            final int code = statusCode;
            final String error = message;
            post(() -> callback().onFailure(id, code, error));
        }

        private void save(ResponseBody body) throws IOException {
            final long total = body.contentLength();
            post(() -> callback().onStart(id, total));
            File target = new File(request.destinationFilePath);
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            File temp = new File(target.getPath() + ".tmp");
            long written = 0;
            long lastReport = SystemClock.uptimeMillis();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= request.progressIntervalMillis) {
                        lastReport = now;
                        final long done = written;
                        post(() -> callback().onProgress(id, done, total));
                    }
                }
            }
            final long done = written;
            post(() -> callback().onProgress(id, done, total < 0 ? done : total));
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        }

        private DownloadCallback callback() {
            return request.downloadCallback;
        }

        private void post(Runnable runnable) {
            if (request.downloadCallback != null) mainHandler.post(runnable);
        }
    }

    public static final class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        /** The requests need no context: files go to their absolute destination paths. */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = Math.max(1, threadPoolSize);
            return this;
        }

        public DownloadManager build() {
            if (downloader == null) downloader = OkHttpDownloader.create(null);
            return new DownloadManager(this);
        }
    }
}

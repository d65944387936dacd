// Part of the stand-in for the HTTP download manager (com.coolerfall.download, not served by any
// registry): the listener of one request. The manager calls it on the main thread.
package com.coolerfall.download;

public abstract class DownloadCallback {
    public abstract void onStart(int downloadId, long totalBytes);

    public abstract void onProgress(int downloadId, long bytesWritten, long totalBytes);

    public abstract void onSuccess(int downloadId, String filePath);

    public abstract void onFailure(int downloadId, int statusCode, String errMsg);
}

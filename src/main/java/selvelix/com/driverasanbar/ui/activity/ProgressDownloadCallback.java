package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.ui.dialog.ProgressDownloadDialog;

/**
 * A download followed in its screen's download dialog: the size and the bytes written, in
 * megabytes; dismissProgress closes the dialog when the download ends.
 */
public abstract class ProgressDownloadCallback extends com.coolerfall.download.DownloadCallback {

    public static final long MEGABYTE = 1024 * 1024;

    /**
     * The screen's download dialog; null when there is none.
     */
    public abstract ProgressDownloadDialog progressDialog();

    @Override
    public void onStart(int downloadId, long totalBytes) {
        if (progressDialog() != null) {
            progressDialog().setTotal((int) (totalBytes / MEGABYTE));
        }
    }

    @Override
    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
        if (progressDialog() != null) {
            progressDialog().setWritten((int) (bytesWritten / MEGABYTE));
        }
    }

    public void dismissProgress() {
        if (progressDialog() != null && progressDialog().isShowing()) {
            progressDialog().dismiss();
        }
    }
}

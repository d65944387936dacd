package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.R;

/**
 * Follows the direct app download of the update screen: progress in the download dialog, then the
 * install; a failed download shows an error.
 */
public class ActivityDownloadCallback extends com.coolerfall.download.DownloadCallback {

    public static final long MEGABYTE = 1024 * 1024;

    public final UpdateActivity activity;

    public ActivityDownloadCallback(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int downloadId, long totalBytes) {
        if (activity.progressDialog != null) {
            activity.progressDialog.setTotal((int) (totalBytes / MEGABYTE));
        }
    }

    @Override
    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
        if (activity.progressDialog != null) {
            activity.progressDialog.setWritten((int) (bytesWritten / MEGABYTE));
        }
    }

    @Override
    public void onSuccess(int downloadId, String filePath) {
        dismissProgress();
        UpdateActivity.installApk(activity, filePath);
    }

    @Override
    public void onFailure(int downloadId, int statusCode, String errMsg) {
        dismissProgress();
        activity.showError(activity.getString(R.string.network_message_error));
    }

    public void dismissProgress() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}

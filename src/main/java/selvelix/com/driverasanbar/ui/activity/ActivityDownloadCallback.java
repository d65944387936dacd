package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.ProgressDownloadDialog;

/**
 * Follows the direct app download of the update screen: progress in the download dialog, then the
 * install; a failed download shows an error.
 */
public class ActivityDownloadCallback extends ProgressDownloadCallback {

    public final UpdateActivity activity;

    public ActivityDownloadCallback(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public ProgressDownloadDialog progressDialog() {
        return activity.progressDialog;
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
}

package selvelix.com.driverasanbar.ui.activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import selvelix.com.driverasanbar.ui.dialog.ProgressDownloadDialog;
import selvelix.com.driverasanbar.utilities.AppUtils;

/**
 * Follows the Google Play services package download of the main screen: progress in the download
 * dialog, then, when the file matches the checksum the server gave (MD5, hex), the install; a
 * failed download or a wrong file is reported to the server's log link.
 */
public class DownloadCallback extends ProgressDownloadCallback {

    public final MainActivity activity;

    public DownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public ProgressDownloadDialog progressDialog() {
        return activity.progressDialog;
    }

    @Override
    public void onSuccess(int downloadId, String filePath) {
        dismissProgress();
        activity.apkPath = filePath;
        if (!AppUtils.isEmpty(activity.fileChecksum) && !activity.fileChecksum.equalsIgnoreCase(md5(new File(filePath)))) {
            new File(filePath).delete();
            MainActivity.sendUpdateErrorLog(activity, "checksum mismatch");
            return;
        }
        MainActivity.installApk(activity);
    }

    @Override
    public void onFailure(int downloadId, int statusCode, String errMsg) {
        dismissProgress();
        MainActivity.sendUpdateErrorLog(activity, errMsg);
    }

    /**
     * The file's MD5 in lower-case hex, or "" when it cannot be read.
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            AppUtils.logException(e);
            return "";
        }
    }
}

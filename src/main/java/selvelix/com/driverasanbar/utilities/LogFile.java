package selvelix.com.driverasanbar.utilities;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import selvelix.com.SelvelixApplication;

/**
 * The app's log file, "abLog.txt" in the app's files folder. Errors are appended to it; the
 * developer screen shows its size, deletes it, copies it to Downloads and shares it.
 */
public final class LogFile {
    public static final String FILE_NAME = "abLog.txt";

    private LogFile() {
    }

    public static String getLogFilePath() {
        Context context = SelvelixApplication.getContext();
        return new File(context.getFilesDir(), FILE_NAME).getPath();
    }

    /**
     * Appends one timestamped entry; failures to write are ignored so logging never breaks a caller.
     */
    public static synchronized void append(String text) {
        if (SelvelixApplication.getContext() == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        try (Writer writer = new FileWriter(getLogFilePath(), true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException ignored) {
        }
    }

    /**
     * Copies the log file to the public Downloads folder under the same name.
     */
    @SuppressWarnings("deprecation")
    public static synchronized void copy() throws IOException {
        File source = new File(getLogFilePath());
        if (!source.exists()) throw new IOException("no log file");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downloads.isDirectory() && !downloads.mkdirs()) throw new IOException("cannot create " + downloads);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(downloads, FILE_NAME))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }

    public static synchronized void deleteFile() {
        File file = new File(getLogFilePath());
        if (file.exists()) file.delete();
    }
}

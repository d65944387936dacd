/*
 * Binds the written and total text views and the progress bar of a ProgressDownloadDialog, and
 * clears those fields on unbind. When only the dialog is passed, it searches the decor view of the
 * dialog's window.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProgressDownloadDialog_ViewBinding implements Unbinder {

    public ProgressDownloadDialog target;

    @UiThread
    public ProgressDownloadDialog_ViewBinding(ProgressDownloadDialog dialog) {
        // The decor view only contains the download_progress layout after setContentView in
        // onCreate.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public ProgressDownloadDialog_ViewBinding(ProgressDownloadDialog target, View source) {
        this.target = target;

        target.written = Utils.findRequiredViewAsType(source, R.id.written, "field 'written'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgressDownloadDialog target = this.target;
        if (target == null) {
            // Throws on a second unbind because target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.written = null;
        target.total = null;
        target.progressBar = null;
    }
}

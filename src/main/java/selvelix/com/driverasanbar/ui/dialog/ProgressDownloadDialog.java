/*
 * Non-cancelable dialog that shows download progress in megabytes. setTotal sets the bar's maximum
 * and the total label, and setWritten sets the progress and the written label. Both setters need
 * the views bound in onCreate, so they work only after the dialog has been created by its first
 * show.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ProgressDownloadDialog extends Dialog {

    public Context context;

    @BindView(R.id.written)
    public TextView written;

    @BindView(R.id.total)
    public TextView total;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public ProgressDownloadDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.download_progress);
        ButterKnife.bind(this);

        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false);
    }

    /**
     * Values are whole megabytes: for example, setTotal(25) followed by setWritten(10) shows
     * "10MB" of "25MB" and fills the bar 40%.
     */
    public void setTotal(int total) {
        progressBar.setMax(total);
        this.total.setText(String.valueOf(total) + "MB");
    }

    public void setWritten(int progress) {
        this.progressBar.setProgress(progress);
        this.written.setText(String.valueOf(progress) + "MB");
    }

    @Override
    public void show() {
        super.show();
    }
}

/*
 * Binds the retry button of a NoInternetActivity; a click posts a DelayedRetryRunnable for the
 * activity after 800 milliseconds. The one-argument constructor binds against the decor view of
 * the activity's window. unbind detaches the listener and throws if called again.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoInternetActivity_ViewBinding implements Unbinder {

    public NoInternetActivity target;

    public View btnRetryView;

    @UiThread
    public NoInternetActivity_ViewBinding(NoInternetActivity target) {
        // The decor view only holds the layout after setContentView, which onCreate calls before
        // ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoInternetActivity_ViewBinding(final NoInternetActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.img_view_try_again_no_conn, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.img_view_try_again_no_conn, "field 'btnRetry'", Button.class);
        btnRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // new Handler() uses the looper of the calling thread, which for a click is the
                // main thread, so the runnable runs there.
                new Handler().postDelayed(new DelayedRetryRunnable(target), 800L);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
    }
}

/*
 * Binds the title and content text views of a GeneralMessageNotificationDialog and makes the close
 * button dismiss it; unbind reverses both steps.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GeneralMessageNotificationDialog_ViewBinding implements Unbinder {

    public GeneralMessageNotificationDialog target;

    /**
     * Kept only so unbind can remove the close listener, because the dialog has no field for the
     * close button.
     */
    public View btnCloseView;

    @UiThread
    public GeneralMessageNotificationDialog_ViewBinding(final GeneralMessageNotificationDialog target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnClose'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralMessageNotificationDialog target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.content = null;

        // Removing the listener drops the captured reference to the dialog held by the anonymous
        // listener.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}

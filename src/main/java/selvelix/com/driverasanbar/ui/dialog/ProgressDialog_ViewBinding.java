/*
 * Binds the splashAnimateImage view of a ProgressDialog and clears that field on unbind. When only
 * the dialog is given, it searches the decor view of the dialog's window.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProgressDialog_ViewBinding implements Unbinder {

    public ProgressDialog target;

    @UiThread
    public ProgressDialog_ViewBinding(ProgressDialog dialog) {
        // The decor view contains the layout only after setContentView, so this constructor must
        // run after it.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
        this.target = target;

        target.splashAnimateImage = Utils.findRequiredViewAsType(source, R.id.splashAnimateImage, "field 'splashAnimateImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgressDialog target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.splashAnimateImage = null;
    }
}

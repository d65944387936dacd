/*
 * Binds the four views of a GpsDialog and routes the accept and deny button clicks straight to the
 * dialog's gpsDialogInterface. The binding does not dismiss the dialog itself and leaves that to
 * the interface. unbind clears the dialog's fields and both listeners, and it throws if called
 * again.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GpsDialog_ViewBinding implements Unbinder {

    public GpsDialog target;

    public View btnAcceptView;
    public View btnDenyView;

    @UiThread
    public GpsDialog_ViewBinding(final GpsDialog target, View source) {
        this.target = target;

        // The accept button is both a field and a click target, so it is looked up once, cast to
        // Button, and the raw view is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.custom_dialog_btn_accept, "field 'btnAccept' and method 'acceptClick'");
        target.btnAccept = Utils.castView(view, R.id.custom_dialog_btn_accept, "field 'btnAccept'", Button.class);
        btnAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // gpsDialogInterface is read at click time, so it can be set after binding but
                // must not be null when the user clicks.
                target.gpsDialogInterface.accept();
            }
        });
        view = Utils.findRequiredView(source, R.id.custom_dialog_btn_deny, "field 'btnDeny' and method 'denyClick'");
        target.btnDeny = Utils.castView(view, R.id.custom_dialog_btn_deny, "field 'btnDeny'", Button.class);
        btnDenyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gpsDialogInterface.deny();
            }
        });
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.custom_dialog_desc, "field 'txtDesc'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.custom_dialog_title, "field 'txtTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GpsDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the destroyed view hierarchy be collected while the dialog
        // object lives on.
        target.btnAccept = null;
        target.btnDeny = null;
        target.txtDesc = null;
        target.txtTitle = null;

        btnAcceptView.setOnClickListener(null);
        btnAcceptView = null;
        btnDenyView.setOnClickListener(null);
        btnDenyView = null;
    }
}

/*
 * Wires a FinishAcceptLoadDialog to its inflated layout. The constructor looks up each required
 * view under the source root, stores it in the dialog's fields, and attaches debounced click
 * listeners to the send, cancel, call-owner and driver-name views. Send logs an accept event, asks
 * the dialog's finishLoadListener to finish the load, then dismisses. Cancel logs a cancel event
 * and dismisses, and the other two both run CallReceiverClick. unbind undoes all of this once,
 * clearing the dialog's fields and the four listeners.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.utilities.Analytics;

public class FinishAcceptLoadDialog_ViewBinding implements Unbinder {
    public FinishAcceptLoadDialog target;

    /**
     * These clickable views are kept here so unbind can detach their listeners; the other bound
     * views are only stored on the target.
     */
    public View btnSendView;
    public View btnCancelView;
    public View callOwnerView;
    public View driverNameLayoutView;

    @UiThread
    public FinishAcceptLoadDialog_ViewBinding(final FinishAcceptLoadDialog target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws, naming the given field, if the id is missing or
        // the view has another type. A layout change that drops one of these ids therefore breaks
        // dialog creation instead of leaving a null field.
        target.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
        target.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
        target.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
        target.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
        target.loadNumber = Utils.findRequiredViewAsType(source, R.id.loadNumber, "field 'loadNumber'", TextView.class);
        target.loadType = Utils.findRequiredViewAsType(source, R.id.loadType, "field 'loadType'", TextView.class);
        target.loadWeight = Utils.findRequiredViewAsType(source, R.id.loadWeight, "field 'loadWeight'", TextView.class);
        target.loadDescription = Utils.findRequiredViewAsType(source, R.id.loadDescription, "field 'loadDescription'", TextView.class);
        // btnSend is both a field and a click target, so the view is looked up once untyped, then
        // cast to Button, and the raw view is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'btnSend'");
        target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
        btnSendView = view;
        // DebouncingOnClickListener suppresses a rapid repeat click, so a double tap does not send
        // two finish requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The analytics event needs getActivity(), so it is sent before dismiss starts
                // removing the dialog.
                target.appAnalytics.sendEvent(target.getActivity(), Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.FinishLoadDialogAccept, "", 0.0F);
                target.finishLoadListener.finishLoadRequest();
                target.dismiss();
            }
        });
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", IconTextView.class);
        // Only checks that the sub layout exists; the view itself is not kept.
        Utils.findRequiredViewAsType(source, R.id.subLayout, "field 'subLayout'", LinearLayout.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.truckAndLoaderTypeTextView = Utils.findRequiredViewAsType(source, R.id.truckAndLoaderType, "field 'truckAndLoaderTypeTextView'", TextView.class);
        target.finishMessageTextView = Utils.findRequiredViewAsType(source, R.id.finishMessageTextView, "field 'finishMessageTextView'", TextView.class);
        // The dialog has no field for btnCancel; only its listener is bound, with the view kept
        // here for unbind.
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnClose'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appAnalytics.sendEvent(target.getActivity(), Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.FinishLoadDialogCancel, "", 0.0F);
                target.dismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.callOwner, "method 'CallReceiverClick'");
        callOwnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.CallReceiverClick();
            }
        });
        // The call-owner icon and the driver-name row both start the same call action.
        view = Utils.findRequiredView(source, R.id.driverNameLayout, "method 'CallReceiverClick'");
        driverNameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.CallReceiverClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishAcceptLoadDialog target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so the guard above trips on any later call.
        this.target = null;

        target.loadingTime = null;
        target.sourceProvince = null;
        target.destinationProvince = null;
        target.owner = null;
        target.loadNumber = null;
        target.loadType = null;
        target.loadWeight = null;
        target.loadDescription = null;
        target.btnSend = null;
        target.arrow = null;
        target.layout = null;
        target.truckAndLoaderTypeTextView = null;
        target.finishMessageTextView = null;

        // Removing the listeners drops the anonymous listeners, which capture the dialog, from the
        // views.
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        callOwnerView.setOnClickListener(null);
        callOwnerView = null;
        driverNameLayoutView.setOnClickListener(null);
        driverNameLayoutView = null;
    }
}

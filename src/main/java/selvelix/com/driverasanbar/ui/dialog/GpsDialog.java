/*
 * Dialog asking the user to turn location on, with title, description and button texts supplied
 * through setters before it is shown. onViewCreated applies those values and registers a receiver
 * for location-provider change broadcasts on the host activity. When such a broadcast arrives and
 * AppUtils.hasGps reports true, the dialog calls gpsDialogInterface.accept() without any click.
 * onDestroy unregisters the receiver, and the binding class wires the accept and deny buttons to
 * the same interface.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.service.GpsLocationReceiver;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

public class GpsDialog extends BaseActivityDialogFragment {
    @BindView(R.id.custom_dialog_title)
    public TextView txtTitle;
    @BindView(R.id.custom_dialog_desc)
    public TextView txtDesc;
    @BindView(R.id.custom_dialog_btn_accept)
    public Button btnAccept;
    @BindView(R.id.custom_dialog_btn_deny)
    public Button btnDeny;
    /**
     * These default to empty strings so the views get empty text, not null, when a setter is
     * skipped.
     */
    public String btnAcceptText = "";
    public String btnDenyText = "";
    public String txtTitleText = "";
    public String txtDescText = "";
    /**
     * Passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    public int visibleDeny = View.VISIBLE;
    public GpsDialogInterface gpsDialogInterface;

    /**
     * This runs on each provider-change broadcast, so accept() may be called more than once while
     * the dialog lives; gpsDialogInterface must be set before the view is created.
     */
    public GpsLocationReceiver gpsLocationReceiver = new GpsLocationReceiver() {
        @Override
        public void onChange() {
            if (AppUtils.hasGps(getAppCompatActivity())) {
                gpsDialogInterface.accept();
            }
        }
    };

    public GpsDialog() {

    }

    public void setVisibleDeny(int visibleDeny) {
        this.visibleDeny = visibleDeny;
    }

    public int getVisibleDeny() {
        return visibleDeny;
    }

    public void setBtnAcceptText(String btnAcceptText) {
        this.btnAcceptText = btnAcceptText;
    }

    public void setBtnDenyText(String btnDenyText) {
        this.btnDenyText = btnDenyText;
    }

    public void setTxtTitleText(String txtTitleText) {
        this.txtTitleText = txtTitleText;
    }

    public void setTxtDescText(String txtDescText) {
        this.txtDescText = txtDescText;
    }

    public void setGpsDialogInterface(GpsDialogInterface gpsDialogInterface) {
        this.gpsDialogInterface = gpsDialogInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // for example when the activity was null in onViewCreated; the catch swallows that.
        try {
            if (getAppCompatActivity() != null)
                getAppCompatActivity().unregisterReceiver(gpsLocationReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        btnAccept.setText(btnAcceptText);
        btnDeny.setText(btnDenyText);
        txtDesc.setText(txtDescText);
        txtTitle.setText(txtTitleText);
        btnDeny.setVisibility(visibleDeny);

        // PROVIDERS_CHANGED_ACTION fires when location providers are switched on or off; the
        // receiver itself decides the outcome through hasGps.
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_PROVIDER_CHANGED);
        if (getAppCompatActivity() != null)
            getAppCompatActivity().registerReceiver(gpsLocationReceiver, intentFilter);
    }

    public void setVisibleCancelBtn(int visibleDeny) {
    }

    /**
     * Implemented by the caller: accept runs on the accept click and when location comes on, and
     * deny runs on the deny click.
     */
    public interface GpsDialogInterface {
        void accept();

        void deny();
    }
}

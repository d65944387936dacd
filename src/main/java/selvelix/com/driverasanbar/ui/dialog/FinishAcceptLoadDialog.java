/*
 * Dialog that shows a finish message and, when reservingLoad is set, a summary of a Load, with a
 * call action to its sender. Callers set the load, message, flag and listener through setters
 * before the view is created, because onViewCreated reads them only once. After filling the views
 * it reports the load as seen through loadHelper and ignores both the result and any error.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import selvelix.com.driverasanbar.network.model.load.Load;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.android.support.AndroidSupportInjection;
import butterknife.OnClick;

import selvelix.com.driverasanbar.utilities.CallHelper;
import selvelix.com.driverasanbar.utilities.AppUtils;

public class FinishAcceptLoadDialog extends BaseActivityDialogFragment implements DialogInterface.OnCancelListener {
    @BindView(R.id.arrow)
    public IconTextView arrow;
    @BindView(R.id.btnSend)
    public Button btnSend;
    @BindView(R.id.loadNumber)
    public TextView loadNumber;
    @BindView(R.id.owner)
    public TextView owner;
    @BindView(R.id.loadingTime)
    public TextView loadingTime;
    @BindView(R.id.sourceProvince)
    public TextView sourceProvince;
    @BindView(R.id.destinationProvince)
    public TextView destinationProvince;
    @BindView(R.id.loadType)
    public TextView loadType;
    @BindView(R.id.loadWeight)
    public TextView loadWeight;
    @BindView(R.id.loadDescription)
    public TextView loadDescription;
    @BindView(R.id.truckAndLoaderType)
    public TextView truckAndLoaderTypeTextView;
    @BindView(R.id.finishMessageTextView)
    public TextView finishMessageTextView;
    @BindView(R.id.layout)
    public LinearLayout layout;
    /**
     * May be null; then the summary is not filled, no seen report is sent and the call action does
     * nothing.
     */
    public Load load;
    public FinishLoadListener finishLoadListener;
    public boolean reservingLoad = false;
    public String finishMessage = "";

    /**
     * Cancelling this dialog runs nothing here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onAttach(Context context) {
        // Injection happens before super.onAttach, so members used later, such as loadHelper, are
        // ready.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_finish_accept_load, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // The arrow is hidden every time this dialog is shown.
        arrow.setVisibility(View.GONE);
        finishMessageTextView.setText(finishMessage);
        // The load summary shows only while reservingLoad is true.
        layout.setVisibility(reservingLoad ? View.VISIBLE : View.GONE);
        // The button text follows the same flag: yes_start_return_load when reserving, plain yes
        // otherwise.
        btnSend.setText(getString(reservingLoad ? R.string.yes_start_return_load : R.string.yes));
        if (load != null) {
            // The numeric id is turned into a string before AppUtils.showLoadNumber formats it for
            // display.
            loadNumber.setText(AppUtils.showLoadNumber(String.valueOf(load.getId())));
            owner.setText(load.getSender());
            loadingTime.setText(load.getLoadingTime());
            sourceProvince.setText(load.getSource());
            destinationProvince.setText(load.getDestnation());
            loadType.setText(load.getLoadType());
            loadWeight.setText(load.getLoadWeight());
            loadDescription.setText(load.getDescription());
            truckAndLoaderTypeTextView.setText(load.getTruckType());

        }

        // The try catches only exceptions thrown while the request is set up; errors from the
        // request itself go to the empty error callback and are dropped.
        try {
            if (load != null) {
                String id = String.valueOf(load.getId());
                loadHelper.seenLoad(id).subscribe(result -> {

                }, error -> {

                });
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * Tapping either the call button or the driver-name row starts a call to the sender.
     */
    @OnClick({R.id.callOwner, R.id.driverNameLayout})
    public void CallReceiverClick() {
        // Without a load, or with a load whose sender phone is null, the tap does nothing.
        if (load == null) {
            return;
        }
        if (load != null && load.getSenderPhone() != null) {
            // Each tap makes a new CallHelper with the current activity.
            CallHelper callHelper = new CallHelper(getActivity());
            callHelper.calling(load.getSenderPhone());
        }

    }


    public void setFinishLoad(FinishLoadListener finishLoadListener) {
        this.finishLoadListener = finishLoadListener;
    }


    /**
     * Shown as the dialog's main text; the empty default leaves the view blank.
     */
    public void setFinishMessage(String finishMessage) {
        this.finishMessage = finishMessage;
    }


    public void setItem(Load load) {
        this.load = load;
    }


    /**
     * Controls both whether the load summary shows and which text the send button gets.
     */
    public void setReservingLoad(boolean reservingLoad) {
        this.reservingLoad = reservingLoad;
    }


}

/*
 * Shows the driver's current shipping load and reserved load as two cards, each with an
 * empty-state view, driven by a check status that reports whether each load exists. loadShipping
 * and loadReserving each read the check status, toggle the cards through showLoadState, and then
 * fetch their load only if the status reports it and none is cached; otherwise they end the chain
 * with CustomException.BREAK. The shippingLoading and reservingLoading flags stop overlapping
 * requests until each request's onHideLoading clears them. Finishing a load clears both cached
 * loads and reloads them. An IS_FINISH_LOAD argument opens the finish dialog once, after the
 * reserving request ends.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.utilities.exception.CustomException;

import selvelix.com.driverasanbar.network.model.load.Load;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import selvelix.com.driverasanbar.utilities.CallHelper;
import selvelix.com.driverasanbar.utilities.LocationHelper;
import selvelix.com.driverasanbar.utilities.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.ErrorDialogHelper;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;

import selvelix.com.driverasanbar.ui.dialog.FinishLoadDialog;

public class CarriedLoadFragment extends BaseFragment {
    /**
     * Set when loadShipping starts and cleared in its callback's onHideLoading; while true,
     * further loadShipping calls return at once, so retries and argument changes cannot start a
     * second request.
     */
    public boolean shippingLoading = false;
    public boolean reservingLoading = false;
    /**
     * Cached shipping load; while non-null, loadShipping re-toggles the cards but skips fetching
     * the load again. Cleared by onFinishLoad.
     */
    public Load shippingLoad;
    public Load reservingLoad;

    /**
     * Holds the per-resume location containers that onResume adds, and is disposed once in
     * onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.load_carried)
    public LinearLayout loadCarried;

    @BindView(R.id.emptyListCarried)
    public LinearLayout emptyListCarried;
    @BindView(R.id.btnFinishLoad)
    public Button btnFinishLoad;
    @BindView(R.id.load_reserved)
    public LinearLayout loadReserved;
    @BindView(R.id.emptyListReserved)
    public LinearLayout emptyListReserved;

    /**
     * Shown by showLoadState only when a reserved load exists without a shipping load.
     */
    @BindView(R.id.errorViewToReserveToStart)
    public LinearLayout errorViewToReserveToStart;

    @BindView(R.id.loadNumber)
    public TextView loadNumber;
    @BindView(R.id.loadNumberReserve)
    public TextView loadNumberReserve;

    @BindView(R.id.loadingTime)
    public TextView loadingTime;
    @BindView(R.id.loadingTimeReserve)
    public TextView loadingTimeReserve;

    @BindView(R.id.sourceProvince)
    public TextView sourceProvince;
    @BindView(R.id.sourceProvinceReserve)
    public TextView sourceProvinceReserve;

    @BindView(R.id.destinationProvince)
    public TextView destinationProvince;
    @BindView(R.id.destinationProvinceReserve)
    public TextView destinationProvinceReserve;

    @BindView(R.id.loadType)
    public TextView loadType;
    @BindView(R.id.loadTypeReserve)
    public TextView loadTypeReserve;

    @BindView(R.id.totalDistance)
    public TextView totalDistance;
    @BindView(R.id.totalDistanceReserve)
    public TextView totalDistanceReserve;

    @BindView(R.id.loadWeight)
    public TextView loadWeight;
    @BindView(R.id.loadWeightReserve)
    public TextView loadWeightReserve;

    @BindView(R.id.loadDescription)
    public TextView loadDescription;
    @BindView(R.id.loadDescriptionReserve)
    public TextView loadDescriptionReserve;

    @BindView(R.id.truckAndLoaderType)
    public TextView truckAndLoaderTypeTextView;
    @BindView(R.id.truckAndLoaderTypeReserve)
    public TextView truckAndLoaderTypeReserve;

    @BindView(R.id.owner)
    public TextView owner;
    @BindView(R.id.ownerReserve)
    public TextView ownerReserve;

    @BindView(R.id.distanceLayout)
    public RelativeLayout distanceLayout;
    @BindView(R.id.distanceLayoutReserve)
    public RelativeLayout distanceLayoutReserve;

    /**
     * Bound to two support buttons; logs an analytics event before starting the support call.
     */
    @OnClick({R.id.btnCallSupport, R.id.callToSupportBtn})
    public void CallSupportClick() {
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.CallSupport,
                Analytics.AnalyticsAction.CallSupportFromCarriedPage, "", 0);
        new CallHelper(getAppCompatActivity()).callSupport();
    }

    /**
     * Builds a new dialog on each call. The message is the shipping load's finish message when
     * that is non-null and non-empty, else the default string; reservingLoad is passed as it
     * stands, possibly null.
     */
    public final FinishLoadDialog createFinishDialog() {
        return new FinishLoadDialog(getAppCompatActivity(), shippingLoad != null && shippingLoad.getFinishMessage() != null && !shippingLoad.getFinishMessage().isEmpty() ? shippingLoad.getFinishMessage() : getString(R.string.finish_load_dialog_message),
                reservingLoad, new FinishLoadDialog.FinishListener() {
            @Override
            public void onFinishLoad() {
                // A finished load refreshes the status remotely, while an error reloads from the
                // local status.
                // The finished load's cards are dropped so both are fetched again.
                shippingLoad = null;
                reservingLoad = null;
                loadShipping(true);
                loadReserving(true);
            }

            @Override
            public void onClickedForFinish() {
                // Hides all five state views while finishing, so no stale card stays visible; the
                // next showLoadState call restores them.
                emptyListCarried.setVisibility(View.GONE);
                loadCarried.setVisibility(View.GONE);
                emptyListReserved.setVisibility(View.GONE);
                loadReserved.setVisibility(View.GONE);
                errorViewToReserveToStart.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // needUpdate false reuses the local status. The cached loads are kept, so only a
                // missing load is fetched again; cached cards are just re-toggled.
                loadShipping(false);
                loadReserving(false);
            }
        });
    }

    /**
     * Factory that stores the flag under the same key that createArguments writes and the
     * reserving onHideLoading reads and removes.
     */
    public static CarriedLoadFragment create(boolean isFinishLoad) {
        CarriedLoadFragment carriedLoadFragment = new CarriedLoadFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FINISH_LOAD", isFinishLoad);
        carriedLoadFragment.setArguments(bundle);
        return carriedLoadFragment;
    }

    /**
     * Maps the two status flags onto the views. (false,false) shows only the empty carried view;
     * (true,false) shows the carried card and the empty reserved view; (true,true) shows both
     * cards; (false,true) shows the reserved card and the error view.
     */
    public final void showLoadState(boolean isLoadStatus, boolean isReservingLoad) {
        emptyListCarried.setVisibility(!isLoadStatus && !isReservingLoad ? View.VISIBLE : View.GONE);
        loadCarried.setVisibility(isLoadStatus ? View.VISIBLE : View.GONE);
        emptyListReserved.setVisibility(isLoadStatus && !isReservingLoad ? View.VISIBLE : View.GONE);
        loadReserved.setVisibility(isReservingLoad ? View.VISIBLE : View.GONE);
        // Visible only in the reserved-without-shipping case: for (false,true) the first condition
        // is false and isReservingLoad gives VISIBLE; every other pair gives GONE.
        errorViewToReserveToStart.setVisibility(isLoadStatus && isReservingLoad ? View.GONE : (isReservingLoad ? View.VISIBLE : View.GONE));

        // The button text depends only on whether a reserved load exists.
        btnFinishLoad.setText(getString(isReservingLoad ? R.string.loading_end : R.string.finish_load));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carry, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the loads start, because their callbacks write into the bound
        // views.
        ButterKnife.bind(this, view);
        loadShipping(false);
        loadReserving(false);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null && getView() != null) {
            loadShipping(false);
            loadReserving(false);
        }
    }

    public final void loadShipping(final boolean needUpdate) {
        if (shippingLoading)
            return;

        shippingLoading = true;
        // Both loads call showLoading, and each request calls hideLoading in its own
        // onHideLoading.
        showLoading();
        // needUpdate is passed straight to the status lookup; both loads read the same status
        // independently.
        accountHelper.getLocalCheckStatus(needUpdate)
                .flatMap(checkStatus -> {
                    // Runs for every status read, even when the load is already cached, so the
                    // card layout always follows the latest status.
                    showLoadState(checkStatus.isLoadStatus(), checkStatus.isReservingLoad());
                    // Fetches only when the status reports a shipping load and none is cached;
                    // otherwise the thrown BREAK turns the chain into an error, so onSuccess is
                    // not called for this request.
                    if (checkStatus.isLoadStatus() && shippingLoad == null)
                        return loadHelper.loadShipping();
                    else
                        throw new CustomException(CustomException.BREAK);
                })
                .subscribe(new ResponseCallback<Load>() {

                    @Override
                    public void onHideLoading() {
                        // Clearing the flag here lets the retry actions and later calls start
                        // loadShipping again.
                        shippingLoading = false;
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        // The retry reloads only cards whose load is still null; the shipping
                        // reload keeps this request's needUpdate, the reserving reload uses false.
                        ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> {
                            if (shippingLoad == null)
                                loadShipping(needUpdate);
                            if (reservingLoad == null)
                                loadReserving(false);
                        });
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), () -> {
                            if (shippingLoad == null)
                                loadShipping(needUpdate);
                            if (reservingLoad == null)
                                loadReserving(false);
                        });
                    }

                    @Override
                    public void onUnknownError(int code, String message, String error) {
                        // Shows an error dialog from the code and message; nothing is reloaded.
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(Load shipping) {
                        // Assigns and tests in one step: a result is cached and shown, while a
                        // null result clears the cache and leaves the card's earlier text in
                        // place.
                        if ((shippingLoad = shipping) != null) {
                            loadNumber.setText(AppUtils.showLoadNumber(shipping.getNumber()));
                            loadingTime.setText(shippingLoad.getLoadingTime());
                            sourceProvince.setText(shippingLoad.getSource());
                            destinationProvince.setText(shippingLoad.getDestnation());
                            loadType.setText(shippingLoad.getLoadType());
                            // Hides the distance row when the distance is null or empty; the text
                            // is still set, so a later load with a distance shows it.
                            distanceLayout.setVisibility(shippingLoad.getDistance() != null && !shippingLoad.getDistance().isEmpty() ? View.VISIBLE : View.GONE);
                            totalDistance.setText(shippingLoad.getDistance());
                            loadWeight.setText(shippingLoad.getLoadWeight());
                            loadDescription.setText(shippingLoad.getDescription());
                            truckAndLoaderTypeTextView.setText(shippingLoad.getTruckType());
                            owner.setText(shippingLoad.getSender());
                        }
                    }
                });
    }

    /**
     * Mirrors loadShipping for the reserved card, with its own flag, cache and views.
     */
    public final void loadReserving(final boolean needUpdate) {
        if (reservingLoading)
            return;

        reservingLoading = true;
        showLoading();
        accountHelper.getLocalCheckStatus(needUpdate)
                .flatMap(checkStatus -> {
                    showLoadState(checkStatus.isLoadStatus(), checkStatus.isReservingLoad());
                    if (checkStatus.isReservingLoad() && reservingLoad == null)
                        return loadHelper.loadReserving();
                    else
                        throw new CustomException(CustomException.BREAK);
                })
                .subscribe(new ResponseCallback<Load>() {

                    @Override
                    public void onHideLoading() {
                        reservingLoading = false;

                        // Opens the finish dialog when the fragment was created for finishing a load
                        Bundle args = getArguments();
                        if (args != null) {
                            // Runs after the reserving request ends, so the dialog receives any
                            // reserving load just fetched; the shipping request may still be
                            // pending, in which case the default finish message is used.
                            boolean isFinishLoad = args.getBoolean("IS_FINISH_LOAD", false);
                            if (isFinishLoad)
                                finishLoadClick();
                            // Only once: later reloads of this fragment do not reopen it.
                            args.remove("IS_FINISH_LOAD");
                        }
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        // Mirrors the shipping retry: here the reserving reload keeps needUpdate
                        // and the shipping reload uses false.
                        ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> {
                            if (shippingLoad == null)
                                loadShipping(false);
                            if (reservingLoad == null)
                                loadReserving(needUpdate);
                        });

                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), () -> {
                            if (shippingLoad == null)
                                loadShipping(false);
                            if (reservingLoad == null)
                                loadReserving(needUpdate);
                        });
                    }

                    @Override
                    public void onUnknownError(int code, String message, String error) {
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(Load reserving) {
                        // Same assign-and-test as the shipping card: a null result clears
                        // reservingLoad but leaves the previous text.
                        if ((reservingLoad = reserving) != null) {
                            loadNumberReserve.setText(AppUtils.showLoadNumber(reserving.getNumber()));
                            loadingTimeReserve.setText(reservingLoad.getLoadingTime());
                            sourceProvinceReserve.setText(reservingLoad.getSource());
                            destinationProvinceReserve.setText(reservingLoad.getDestnation());
                            loadTypeReserve.setText(reservingLoad.getLoadType());
                            // Hides the reserved distance row when the distance is null or empty.
                            distanceLayoutReserve.setVisibility(reservingLoad.getDistance() != null && !reservingLoad.getDistance().isEmpty() ? View.VISIBLE : View.GONE);
                            totalDistanceReserve.setText(reservingLoad.getDistance());
                            loadWeightReserve.setText(reservingLoad.getLoadWeight());
                            loadDescriptionReserve.setText(reservingLoad.getDescription());
                            truckAndLoaderTypeReserve.setText(reservingLoad.getTruckType());
                            ownerReserve.setText(reservingLoad.getSender());
                        }
                    }
                });
    }

    /**
     * Bound to the finish button and also called from the reserving onHideLoading; each call logs
     * an event and opens a newly built dialog.
     */
    @OnClick(R.id.btnFinishLoad)
    public void finishLoadClick() {
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Load_Finish,
                Analytics.AnalyticsAction.FinishLoadButton, "", 0);
        createFinishDialog().finishLoadClick();
    }

    /**
     * Logs the call with the load id, then asks the server to count the broker call; the response
     * carries the phone number to dial. No flag guards this, so repeated taps start parallel
     * requests.
     */
    public final void callOwner(String loadId) {
        showLoading();

        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                Analytics.AnalyticsAction.CALL_OWNER, loadId, 0);

        loadHelper.countBrokerCall(loadId).subscribe(new ResponseCallback<String>() {
            @Override
            public void onHideLoading() {
                hideLoading();
            }

            @Override
            public void onNetworkError() {
                // Network errors and retries both rerun the whole method, so the analytics event
                // is sent again on each retry.
                ErrorDialogHelper.retry(getAppCompatActivity(), () -> {
                    callOwner(loadId);
                });
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getAppCompatActivity(), () -> {
                    callOwner(loadId);
                });
            }

            @Override
            public void onUnknownError(int code, String message, String error) {
                ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
            }

            @Override
            public void onSuccess(String phoneNumber) {
                // The response can arrive after the fragment is detached; with no context the call
                // is skipped.
                if (getContext() == null)
                    return;

                CallHelper callHelper = new CallHelper(getContext());
                callHelper.calling(phoneNumber);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing also disposes every per-resume location container still held.
        if (!disposables.isDisposed())
            disposables.dispose();
    }

    @Override
    public BaseFragment reInit() {
        return new CarriedLoadFragment();
    }

    @Override
    public void checkStatusUpdate(CheckStatus checkStatus) {
        super.checkStatusUpdate(checkStatus);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Kept in the fragment's container too, which onDestroy disposes.
        CompositeDisposable disposables = new CompositeDisposable();
        this.disposables.add(disposables);
        // Each resume asks for one location: the first location or error disposes the inner
        // container, ending the subscription, and the location value is not used here.
        disposables.add(LocationHelper.getInstance()
                .getCurrentLocation(getAppCompatActivity(), true)
                .subscribe(
                        location -> disposables.dispose(),
                        throwable -> disposables.dispose()
                ));
    }

    /**
     * Builds the same bundle as create, for passing to setArguments on an existing instance; if
     * its view exists, both loads rerun.
     */
    public static Bundle createArguments(boolean isFinishLoad) {
        final Bundle args = new Bundle();
        args.putBoolean("IS_FINISH_LOAD", isFinishLoad);
        return args;
    }
}

/*
 * Runs a load's finish and start requests for a host activity, which must be a BaseActivity
 * because its loadHelper and accountHelper are reached by casting it. Each request shows the
 * shared ProgressDialog, and the callback's onHideLoading dismisses it. Errors go to
 * ErrorDialogHelper, whose retry action calls the same request method again. Results reach
 * whichever listener the chosen constructor set: a FinishListener hears of the click, success and
 * errors, while a FinishLoadDialogListener gets the success message or a failure.
 */
package selvelix.com.driverasanbar.ui.dialog;

import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.network.ApiResponse;
import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.helper.LoadHelper;
import selvelix.com.driverasanbar.network.model.load.Load;
import selvelix.com.driverasanbar.ui.activity.BaseActivity;
import selvelix.com.driverasanbar.utilities.AppUtils;

/**
 * Runs the finish-load flow for a screen (not a dialog itself): asks for confirmation in a
 * FinishAcceptLoadDialog, then sends the finish request and reports the result to the listener.
 * Also starts a reserved load. The load helper is the hosting BaseActivity's.
 */
public class FinishLoadDialog {

    public final AppCompatActivity activity;
    public final String finishMessage;
    /**
     * Shown in the confirmation dialog; null tells that dialog there is no reserved load, through
     * setReservingLoad(false).
     */
    public final Load reservingLoad;
    /**
     * Each constructor sets one of these two listeners and leaves the other null unless it is
     * assigned later, so every use checks for null.
     */
    public FinishLoadDialogListener dialogListener;
    public FinishListener finishListener;

    public FinishLoadDialog(AppCompatActivity activity, String finishMessage, Load reservingLoad, FinishLoadDialogListener listener) {
        this.activity = activity;
        this.finishMessage = finishMessage;
        this.reservingLoad = reservingLoad;
        this.dialogListener = listener;
    }

    public FinishLoadDialog(AppCompatActivity activity, String finishMessage, Load reservingLoad, FinishListener listener) {
        this.activity = activity;
        this.finishMessage = finishMessage;
        this.reservingLoad = reservingLoad;
        this.finishListener = listener;
    }

    /**
     * A host activity that is not a BaseActivity throws ClassCastException here, on the first
     * request.
     */
    public LoadHelper getLoadHelper() {
        return ((BaseActivity) activity).loadHelper;
    }

    /**
     * Shows the confirmation; a confirmed finish sends the request.
     */
    public void finishLoadClick() {
        FinishAcceptLoadDialog dialog = new FinishAcceptLoadDialog();
        dialog.setFinishMessage(finishMessage);
        dialog.setItem(reservingLoad);
        dialog.setReservingLoad(reservingLoad != null);
        // A FinishListener hears of the confirmation before the request and its loading dialog
        // start.
        dialog.setFinishLoad(() -> {
            if (finishListener != null) {
                finishListener.onClickedForFinish();
            }
            finishLoad();
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    public void finishLoad() {
        ProgressDialog.showLoading(activity);
        getLoadHelper().finishLoad().subscribe(new ResponseCallback<String>() {
            @Override
            public void onHideLoading() {
                ProgressDialog.hideLoading();
            }

            @Override
            public void onNetworkError() {
                // onFailure runs before the error dialog, so listeners hear of each failed
                // attempt; retrying from the dialog starts a new request with its own loading
                // dialog.
                onFailure();
                ErrorDialogHelper.showNetworkConnection(activity, FinishLoadDialog.this::finishLoad);
            }

            @Override
            public void onRetry() {
                onFailure();
                ErrorDialogHelper.retry(activity, FinishLoadDialog.this::finishLoad);
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                onFailure();
                ErrorDialogHelper.errorHandling(activity, code, message);
            }

            @Override
            public void onSuccess(String message) {
                if (finishListener != null) {
                    finishListener.onFinishLoad();
                } else {
                    // The driver's status changed: fetched again (the carried tab's listener does
                    // so itself), MainActivity's carried sticky follows it.
                    ((BaseActivity) activity).accountHelper.getLocalCheckStatus(true).subscribe(status -> {
                    }, AppUtils::logException);
                }
                // Runs whichever branch above was taken, so this listener gets the server's
                // message in both cases.
                if (dialogListener != null) {
                    dialogListener.OnSuccess(message);
                }
            }
        });
    }

    /**
     * Starts the reserved load; the server's answer is shown in a ReserveToStartDialog, whose
     * button opens the carried-load tab.
     */
    public void reserveToStart() {
        ProgressDialog.showLoading(activity);
        getLoadHelper().reserveToStart().subscribe(new ResponseCallback<ApiResponse>() {
            @Override
            public void onHideLoading() {
                ProgressDialog.hideLoading();
            }

            @Override
            public void onNetworkError() {
                // Here a network or retry error does not call onFailure; only an unknown error
                // tells the listeners.
                ErrorDialogHelper.showNetworkConnection(activity, FinishLoadDialog.this::reserveToStart);
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(activity, FinishLoadDialog.this::reserveToStart);
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                onFailure();
                ErrorDialogHelper.errorHandling(activity, code, message);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // A FinishListener also hears onFinishLoad when a reserved load starts, before the
                // result dialog appears.
                if (finishListener != null) {
                    finishListener.onFinishLoad();
                }
                ReserveToStartDialog dialog = new ReserveToStartDialog();
                // A null response still shows the dialog without setting its title or text; a null
                // title or message becomes an empty string.
                if (response != null) {
                    dialog.setTitle(response.getTitle() == null ? "" : response.getTitle());
                    dialog.setDesc(response.getMessage() == null ? "" : response.getMessage());
                }
                dialog.show(activity.getSupportFragmentManager());
            }
        });
    }

    /**
     * Calls every listener that is set; with either constructor only one of them is normally
     * present.
     */
    public void onFailure() {
        if (finishListener != null) {
            finishListener.onError();
        }
        if (dialogListener != null) {
            dialogListener.OnFailure();
        }
    }

    /**
     * For callers that want the success message the finish request returns, or a plain failure
     * signal.
     */
    public interface FinishLoadDialogListener {
        void OnSuccess(String successMessage);

        void OnFailure();
    }

    /**
     * For callers that follow the whole flow: onClickedForFinish on confirmation, onFinishLoad
     * after a successful finish or start, onError for failures passed through onFailure.
     */
    public interface FinishListener {
        void onFinishLoad();

        void onClickedForFinish();

        void onError();
    }
}

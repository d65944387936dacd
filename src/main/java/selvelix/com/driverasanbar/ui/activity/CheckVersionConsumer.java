package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.app.NewFeature;

/**
 * Handles the splash screen's version check: a forced update opens UpdateActivity; otherwise the
 * version info is kept for the main screen and the status check routes on.
 */
public class CheckVersionConsumer extends ResponseCallback<NewFeature> {

    public final SplashActivity caller;

    public CheckVersionConsumer(SplashActivity caller) {
        this.caller = caller;
    }

    @Override
    public void onHideLoading() {
        caller.hideLoading();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(caller, () -> SplashActivity.checkAppVersion(caller));
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(caller, () -> SplashActivity.checkAppVersion(caller));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.retry(caller, () -> SplashActivity.checkAppVersion(caller));
    }

    @Override
    public void onSuccess(NewFeature newFeature) {
        if (caller.isFinishing()) {
            return;
        }
        if (newFeature != null && newFeature.isForce()) {
            caller.startActivity(UpdateActivity.createIntent(caller, newFeature));
            caller.finish();
        } else {
            caller.openActivity.setCheckVersionItem(newFeature);
            caller.checkStatus(false);
        }
    }
}

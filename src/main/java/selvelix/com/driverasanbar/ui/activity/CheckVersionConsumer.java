package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.model.app.NewFeature;

/**
 * Handles the splash screen's version check: a forced update opens UpdateActivity; otherwise the
 * version info is kept for the main screen and the status check routes on, by the status the
 * backend gives now, not one kept from an earlier fetch. A server error offers the check again.
 */
public class CheckVersionConsumer extends ActivityCallback<SplashActivity, NewFeature> {

    public CheckVersionConsumer(SplashActivity caller) {
        super(caller, () -> SplashActivity.checkAppVersion(caller));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.retry(activity, retry);
    }

    @Override
    public void onSuccess(NewFeature newFeature) {
        if (activity.isFinishing()) {
            return;
        }
        if (newFeature != null && newFeature.isForce()) {
            activity.startActivity(UpdateActivity.createIntent(activity, newFeature));
            activity.finish();
        } else {
            activity.openActivity.setCheckVersionItem(newFeature);
            activity.checkStatus(true);
        }
    }
}

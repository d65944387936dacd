package selvelix.com.driverasanbar.ui.activity;

import android.content.Intent;
import android.net.Uri;

import selvelix.com.driverasanbar.network.model.financial.PaymentResponse;
import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.ToastUtils;

/**
 * Handles the online wallet top-up: opens the payment page the server returns, or shows its
 * message when there is no page.
 */
public class WalletIncreaseObserver extends ActivityCallback<WalletIncreaseActivity, PaymentResponse> {

    public WalletIncreaseObserver(WalletIncreaseActivity activity, long amount, int loadId) {
        super(activity, () -> WalletIncreaseActivity.increaseWallet(activity, amount, loadId));
    }

    @Override
    public void onSuccess(PaymentResponse response) {
        if (response == null) {
            return;
        }
        if (!AppUtils.isEmpty(response.getLink())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLink())));
        } else if (!AppUtils.isEmpty(response.getMessage())) {
            ToastUtils.makeText(activity, response.getMessage());
        }
    }
}

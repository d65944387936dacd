/*
 * Handles the result of a FinancialDialog order, using ScreenCallback with a retry that repeats
 * FinancialDialog.requestOrder with the same dialog and link. Its activity is the dialog's own, so
 * it is null once the dialog is detached.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.network.ScreenCallback;
import selvelix.com.driverasanbar.network.model.financial.PaymentResponse;
import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.ToastUtils;

/**
 * Handles FinancialDialog's order: closes the dialog, then opens the payment page the server
 * returns, or shows its message when there is no page to pay on.
 */
public class OrderSubscriber extends ScreenCallback<PaymentResponse> {

    public final FinancialDialog dialog;

    public OrderSubscriber(FinancialDialog dialog, String link) {
        super(() -> FinancialDialog.requestOrder(dialog, link));
        this.dialog = dialog;
    }

    @Override
    public void onHideLoading() {
        dialog.hideLoading();
    }

    @Override
    public void onSuccess(PaymentResponse response) {
        AppCompatActivity activity = getActivity();
        // The activity is read before dismissal so the payment page can still be opened from it;
        // dismiss is called only while the dialog is added.
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        if (activity == null || response == null) {
            return;
        }
        // A link wins over a message; with neither, nothing is shown once the dialog has closed.
        if (!AppUtils.isEmpty(response.getLink())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLink())));
        } else if (!AppUtils.isEmpty(response.getMessage())) {
            ToastUtils.makeText(activity, response.getMessage());
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return (AppCompatActivity) dialog.getActivity();
    }
}

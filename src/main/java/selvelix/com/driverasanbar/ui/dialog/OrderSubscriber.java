package selvelix.com.driverasanbar.ui.dialog;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.financial.PaymentResponse;
import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.ToastUtils;

/**
 * Handles FinancialDialog's order: closes the dialog, then opens the payment page the server
 * returns, or shows its message when there is no page to pay on.
 */
public class OrderSubscriber extends ResponseCallback<PaymentResponse> {

    public final FinancialDialog dialog;
    public final String link;

    public OrderSubscriber(FinancialDialog dialog, String link) {
        this.dialog = dialog;
        this.link = link;
    }

    @Override
    public void onHideLoading() {
        dialog.hideLoading();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(getActivity(), () -> FinancialDialog.requestOrder(dialog, link));
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(getActivity(), () -> FinancialDialog.requestOrder(dialog, link));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.errorHandling(getActivity(), code, message);
    }

    @Override
    public void onSuccess(PaymentResponse response) {
        AppCompatActivity activity = getActivity();
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        if (activity == null || response == null) {
            return;
        }
        if (!AppUtils.isEmpty(response.getLink())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLink())));
        } else if (!AppUtils.isEmpty(response.getMessage())) {
            ToastUtils.makeText(activity, response.getMessage());
        }
    }

    public AppCompatActivity getActivity() {
        return (AppCompatActivity) dialog.getActivity();
    }
}

/*
 * Shows the message carried in a DuplicateCodeData and, when asked, sends its accept and remove
 * values to accountHelper.exchange. On success it opens LoginActivity with the same two values and
 * closes this screen. Network and retry failures open a dialog whose action calls
 * exchangeNationalCode again. Other errors go to the shared error handler.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.ErrorAction;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.DuplicateCodeData;

import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;

public class DuplicateNationalCodeActivity extends BaseActivity {
    @BindView(R.id.descriptionNationalCode)
    public TextView descriptionNationalCode;

    /**
     * Null until onCreate finds the extra; while it is null, exchangeNationalCode returns without
     * doing anything.
     */
    public DuplicateCodeData duplicateData;

    /**
     * The key must match the string onCreate reads, or the screen gets no data.
     */
    public static Intent createIntent(Context context, DuplicateCodeData duplicateCodeData) {
        return new Intent(context, DuplicateNationalCodeActivity.class)
                .putExtra("DUPLICATE_NATIONAL_CODE", duplicateCodeData);
    }

    public final void exchangeNationalCode() {
        if (duplicateData == null) return;
        // The loading indicator shown here is hidden through the callback's onHideLoading.
        showLoading();
        accountHelper.exchange(duplicateData.getUserAccept(), duplicateData.getUserRemove())
                .subscribe(new ResponseCallback<ChangeMobileResponse>() {
                    @Override
                    public void onHideLoading() {
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        // The dialog's action re-enters this method, so each retry shows loading
                        // again and sends a fresh request.
                        ErrorDialogHelper.showNetworkConnection(getCurrentActivity(), () -> exchangeNationalCode());
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getCurrentActivity(), () -> exchangeNationalCode());
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        // Other failures pass their code, message and detail to the shared handler
                        // together with ErrorAction.Register.
                        ErrorDialogHelper.errorHandling(getCurrentActivity(), code, message, detail, ErrorAction.Register);
                    }

                    @Override
                    public void onSuccess(ChangeMobileResponse obj) {
                        // Both account values are forwarded to the login screen, and finish then
                        // removes this screen from the back stack.
                        startActivity(LoginActivity.createIntent(getCurrentActivity(), duplicateData.getUserAccept(), duplicateData.getUserRemove()));
                        finish();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_national);
        ButterKnife.bind(this);
        // Without the extra, duplicateData stays null and the description keeps the text from the
        // layout.
        if (getIntent() != null && getIntent().getSerializableExtra("DUPLICATE_NATIONAL_CODE") != null) {
            duplicateData = (DuplicateCodeData) getIntent().getSerializableExtra("DUPLICATE_NATIONAL_CODE");
            descriptionNationalCode.setText(duplicateData.getMessage());
        }
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}

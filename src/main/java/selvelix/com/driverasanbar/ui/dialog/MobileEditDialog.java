/*
 * Dialog where the user enters a new mobile number. The accept click trims the text and shows an
 * error if the result is empty. Otherwise it calls accountHelper.changeMobile and shows a loading
 * state while the request runs. On success it opens ChangeMobileActivity with the trimmed number
 * and dismisses. Network and retry errors offer a retry that reruns acceptClick, other errors go
 * to ErrorDialogHelper.errorHandling, and Dagger injection runs in onAttach.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.ChangeMobileActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import selvelix.com.driverasanbar.network.ErrorAction;

import dagger.android.support.AndroidSupportInjection;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;

public class MobileEditDialog extends BaseActivityDialogFragment {

    @BindView(R.id.mobileEditText)
    public EditText mobileEditText;

    public MobileEditDialog() {

    }

    public MobileEditDialog setCallBack(MobileEditDialogCallback callBack) {
        return this;
    }

    @OnClick(R.id.imgAccept)
    public void acceptClick() {

        // A number made only of spaces counts as empty: for example, "  " trims to "" and shows
        // the mobile_null message without sending a request.
        if (mobileEditText.getText().toString().trim().isEmpty()) {
            ErrorDialogHelper.showError(getAppCompatActivity(), getActivity().getString(R.string.mobile_null));
        } else {

            showLoading();

            // The result arrives through ResponseCallback, whose hooks below map the loading,
            // network, retry, unknown-error and success outcomes to UI actions.
            accountHelper.changeMobile(mobileEditText.getText().toString().trim())
                    .subscribe(new ResponseCallback<ChangeMobileResponse>() {
                                   @Override
                                   public void onHideLoading() {
                                       hideLoading();
                                   }

                                   @Override
                                   public void onNetworkError() {
                                       // Passes acceptClick itself as the retry action, so a retry
                                       // reruns the whole flow, including the empty check and a
                                       // new request.
                                       ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), MobileEditDialog.this::acceptClick);
                                   }

                                   @Override
                                   public void onRetry() {
                                       ErrorDialogHelper.retry(getAppCompatActivity(), MobileEditDialog.this::acceptClick);
                                   }

                                   @Override
                                   public void onUnknownError(int code, String message, String detail) {
                                       ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message, detail, ErrorAction.ChangeMobile);
                                   }

                                   @Override
                                   public void onSuccess(ChangeMobileResponse successResponse) {


                                       // The dialog may have been detached while the request ran;
                                       // without this check startActivity would be called on null.
                                       if (getActivity() == null)
                                           return;
                                       getActivity().startActivity(ChangeMobileActivity.createIntent(getActivity(), mobileEditText.getText().toString().trim()));

                                       dismiss();
                                   }
                               }

                    );
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, the order dagger.android's support injection
        // expects for fragments.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobile_edit_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public interface MobileEditDialogCallback {
    }

}

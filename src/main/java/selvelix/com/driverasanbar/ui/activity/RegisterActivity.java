/*
 * Collects a mobile number and an optional referral code, checks terms acceptance and the number's
 * format, then sends a RegisterRequest through accountHelper. On success it opens LoginActivity
 * with the same number and closes itself. A referral code passed to createIntent is prefilled into
 * the code field. Terms state lives in tacAccepted, which the checkmark views wired in the binding
 * class toggle, and onClick refuses to register while it is false. An SMS-receive permission
 * request is made on creation when the manifest declares it, and its subscription is disposed in
 * onDestroy.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.ValidationUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.ErrorDialogHelper;

import selvelix.com.driverasanbar.network.model.account.RegisterResponse;

import selvelix.com.driverasanbar.network.model.account.RegisterRequest;

import selvelix.com.driverasanbar.network.ErrorAction;

public class RegisterActivity extends BaseActivity {

    /**
     * Extra key shared by createIntent, which writes it, and onCreate, which reads it.
     */
    public static final String REAGENT_CODE = "REAGENT_CODE";
    @BindView(R.id.edtLoginRegisterPhone)
    public EditText edtLoginRegisterPhone;
    @BindView(R.id.regentCodeEditText)
    public EditText regentCodeEditText;
    @BindView(R.id.loginLogo)
    public ImageView loginLogoImageView;
    @BindView(R.id.checkTacPrivacyTrue)
    public IconTextView checkTacPrivacyTrue;
    @BindView(R.id.checkTacPrivacyFalse)
    public IconTextView checkTacPrivacyFalse;
    @BindView(R.id.arrow_reagent)
    public IconTextView arrow_reagent;

    /**
     * Starts true and is set to true again in onCreate; only the two terms checkmark handlers
     * change it.
     */
    public boolean tacAccepted = true;
    /**
     * Holds the permission subscription so onDestroy can dispose it.
     */
    public CompositeDisposable permissionDisposables = new CompositeDisposable();

    public static Intent createIntent(Context context, String regentCode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // Codes that AppUtils.isEmpty reports as empty are left out, so onCreate finds no extra
        // and leaves the field as it is.
        if (!AppUtils.isEmpty(regentCode)) {
            intent.putExtra(REAGENT_CODE, regentCode);
        }
        return intent;
    }

    /**
     * These four methods run as end actions of the 100 ms fade animations set up in the binding
     * class, so a checkmark's visibility changes only after its alpha animation finishes.
     */
    public void hideCheckTacTrue() {
        checkTacPrivacyTrue.setVisibility(View.GONE);
    }

    public void hideCheckTacFalse() {
        checkTacPrivacyFalse.setVisibility(View.GONE);
    }

    public void showCheckTacFalse() {
        checkTacPrivacyFalse.setVisibility(View.VISIBLE);
    }

    public void showCheckTacTrue() {
        checkTacPrivacyTrue.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.login_register_button)
    public void onClick() {
        // Terms are checked first, so missing acceptance is reported even when the number is also
        // blank.
        if (!tacAccepted) {
            showError(getString(R.string.force_tac));

            return;
        }
        // The trimmed text is tested for emptiness before its format, so a blank field gets the
        // mobile_null message rather than invalide_mobile.
        if (!TextUtils.isEmpty(edtLoginRegisterPhone.getText().toString().trim())) {
            if (ValidationUtils.isMobile(edtLoginRegisterPhone.getText().toString().trim())) {
                register();

            } else {
                showError(getString(R.string.invalide_mobile));
            }
        } else {
            showError(getString(R.string.mobile_null));
        }


    }

    @OnClick({R.id.arrow_reagent, R.id.show_reagent})
    public void onClickReagent() {
        // The field's own visibility is the toggle state: opening it turns the arrow 180 degrees
        // about X, and closing it turns the arrow back to 0.
        if (regentCodeEditText.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(arrow_reagent).rotationX(0).start();
            regentCodeEditText.setVisibility(View.GONE);
        } else {
            ViewCompat.animate(arrow_reagent).rotationX(180).start();
            regentCodeEditText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // RECEIVE_SMS is requested only if the manifest declares it, and the granted flag is
        // ignored.
        if (AppUtils.hasPermissionInManifest(this, Manifest.permission.RECEIVE_SMS)) {
            Disposable disposable = new com.tbruyelle.rxpermissions2.RxPermissions(this)
                    .request(Manifest.permission.RECEIVE_SMS)
                    .subscribe(granted -> {
                    });
            permissionDisposables.add(disposable);
        }

        edtLoginRegisterPhone.requestFocus();
        tacAccepted = true;
        edtLoginRegisterPhone.setTypeface(Typeface.DEFAULT);

        // Prefills the referral code passed through createIntent.
        if (!AppUtils.isEmpty(getIntent().getStringExtra(REAGENT_CODE))) {
            regentCodeEditText.setText(getIntent().getStringExtra(REAGENT_CODE));
        }
    }

    public final void register() {
        RegisterRequest registerRequest = new RegisterRequest();
        // Both values pass through AppUtils.getEnglishText. onSuccess applies the same conversion
        // to the phone field when building the LoginActivity intent.
        registerRequest.setMobile(AppUtils.getEnglishText(edtLoginRegisterPhone.getText().toString().trim()));
        registerRequest.setReagentCode(AppUtils.getEnglishText(regentCodeEditText.getText().toString().trim()));


        // Paired with hideLoading, which the callback calls from onHideLoading.
        showLoading();
        accountHelper.register(registerRequest).subscribe(new ResponseCallback<RegisterResponse>() {
            @Override
            public void onHideLoading() {
                hideLoading();
            }

            @Override
            public void onNetworkError() {
                // Both the network error and retry dialogs re-run register through callRegister,
                // which rebuilds the request from the current field contents.
                ErrorDialogHelper.showNetworkConnection(RegisterActivity.this, () -> callRegister(RegisterActivity.this));
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(RegisterActivity.this, () -> callRegister(RegisterActivity.this));
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                // Other failures go to ErrorDialogHelper with the Register action, and no retry is
                // wired here.
                ErrorDialogHelper.errorHandling(RegisterActivity.this, code, message, detail, ErrorAction.Register);
            }

            @Override
            public void onSuccess(RegisterResponse data) {
                // The number is read again from the field and converted as before, then this
                // screen finishes so back does not return to it.
                startActivity(LoginActivity.createIntent(RegisterActivity.this, AppUtils.getEnglishText(edtLoginRegisterPhone.getText().toString().trim())));
                finish();
            }
        });
    }

    /**
     * Static helper through which the error dialog lambdas call register on the given activity.
     */
    public static void callRegister(RegisterActivity activity) {
        activity.register();
    }

    @Override
    public void onBackPressed() {
        // Back closes the app through closeApp instead of returning to an earlier screen.
        closeApp();
    }


    @Override
    public void onDestroy() {
        // Disposing stops the permission subscription from delivering its result after the
        // activity is destroyed.
        permissionDisposables.dispose();
        super.onDestroy();
    }
}

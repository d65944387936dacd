/*
 * Signs a driver in with a password typed or received for a mobile number passed in the launching
 * intent, and can ask the server to resend that password. login() and sendForgotPasswordRequest()
 * both show a loading state, call accountHelper, and route failures to retry or error dialogs that
 * call back into the static retry helpers. While a resend is pending, the resend button is
 * disabled and a countdown is shown. countDownListener.onFinish() is the single place that
 * re-enables the button, both when the countdown ends and on every resend failure. The activity
 * registers on the default EventBus in onStart and unregisters only in onDestroy. Any String
 * posted there fills the password field and submits it.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import selvelix.com.driverasanbar.utilities.Analytics.AnalyticsAction;
import selvelix.com.driverasanbar.utilities.Analytics.AnalyticsCategory;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import selvelix.com.driverasanbar.utilities.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

import selvelix.com.driverasanbar.network.ErrorAction;

import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

import ir.samanjafari.easycountdowntimer.CountDownInterface;

import org.greenrobot.eventbus.ThreadMode;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;

public class LoginActivity extends BaseActivity {

    /**
     * Intent extra keys. Each is written by a createIntent overload and read back in onCreate, so
     * the two must stay identical.
     */
    public static final String MOBILEEXSTRA = "MOBILE_EXSTRA";
    public static final String USER_ACCEPT = "USER_ACCEPT";
    public static final String USER_REMOVE = "USER_REMOVE";
    @BindView(R.id.send_password_editText)
    public EditText editText;
    @BindView(R.id.send_password_reset_password_btn)
    public TextView sendPasswordButton;
    @BindView(R.id.easyCountDownTextView)
    public EasyCountDownTextview countDownTextView;
    public CompositeDisposable permissionDisposables = new CompositeDisposable();
    public String  mobileExtra;
    public String userAccept;
    public String userRemove;
    @BindView(R.id.loginLogo)
    public ImageView loginLogoImageView;
    /**
     * onTick is left empty. onFinish undoes what retryForgotPassword does to the button: it
     * re-enables it, restores black text, and hides the countdown. Failure callbacks also call it
     * directly, so the button is freed without waiting for the timer.
     */
    public CountDownInterface countDownListener = new CountDownInterface() {
        @Override
        public void onTick(long count) {

        }

        @Override
        public void onFinish() {
            sendPasswordButton.setEnabled(true);
            sendPasswordButton.setTextColor(getResources().getColor(R.color.black));
            countDownTextView.setVisibility(View.GONE);
        }
    };

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    /**
     * Login for a known mobile number. USER_ACCEPT and USER_REMOVE are absent from this intent, so
     * they read back as null.
     */
    public static Intent createIntent(Context context, String mobile) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(MOBILEEXSTRA, mobile);
        return intent;
    }

    /**
     * Login without a mobile number. mobileExtra reads back as null, and login() then sends null
     * for it.
     */
    public static Intent createIntent(Context context, String userAccept, String userRemove) {

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(USER_ACCEPT, userAccept);
        intent.putExtra(USER_REMOVE, userRemove);

        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String code) {
        editText.setText(code);
        saveClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        // ButterKnife.bind must come after it so the bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        appAnalytics.sendEvent(this, AnalyticsCategory.Login, AnalyticsAction.LoginView, "", 0f);

        if (getIntent() != null) {
            mobileExtra = getIntent().getStringExtra(MOBILEEXSTRA);
            userAccept = getIntent().getStringExtra(USER_ACCEPT);
            userRemove = getIntent().getStringExtra(USER_REMOVE);
        }
        // The permission is requested only when the manifest declares it. The result is ignored,
        // and the subscription is kept only so onDestroy can dispose it.
        if (AppUtils.hasPermissionInManifest(this, "android.permission.RECEIVE_SMS")) {
            io.reactivex.disposables.Disposable permissionDisposable = new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.RECEIVE_SMS).subscribe(granted -> {
            });
            permissionDisposables.add(permissionDisposable);
        }
        // Attaches the listener whose onFinish re-enables the resend button once the countdown
        // started in sendForgotPasswordRequest runs out.
        countDownTextView.setOnTick(countDownListener);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // The timer is stopped on destroy so it does not run after the views are gone.
        countDownTextView.stopTimer();
        if (!permissionDisposables.isDisposed())
            permissionDisposables.dispose();

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @OnClick(R.id.send_password_button)
    public void saveClick() {
        // A blank or whitespace-only entry shows an error and sends no request.
        if (editText.getText().toString().trim().isEmpty()) {
            showError(getString(R.string.password_empty));
        } else {
            login();

        }
    }

    public final void login() {

        // Loading stays visible until the callback's onHideLoading. On success, checkStatus(true)
        // decides what happens next.
        showLoading();
        accountHelper
                .login(
                        mobileExtra != null ? AppUtils.getEnglishText(mobileExtra) : null,
                        userAccept,
                        AppUtils.getEnglishText(editText.getText().toString().trim()))
                .subscribe(
                        new ResponseCallback<Boolean>() {

                            @Override
                            public void onHideLoading() {
                                hideLoading();
                            }

                            @Override
                            public void onRetry() {
                                // Retrying re-runs login(), which reads the password field again,
                                // so an edit made meanwhile is used.
                                ErrorDialogHelper.retry(LoginActivity.this, () -> retryLogin(LoginActivity.this));
                            }

                            @Override
                            public void onNetworkError() {
                                ErrorDialogHelper.showNetworkConnection(LoginActivity.this, () -> retryLogin(LoginActivity.this));
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                //Analytics
                                appAnalytics.sendEvent(getCurrentActivity(), AnalyticsCategory.Login, AnalyticsAction.LoginSuccess, "", 0f);
                                checkStatus(true);
                            }

                            @Override
                            public void onUnknownError(int code, String message, String detail) {
                                //Analytics
                                appAnalytics.sendEvent(getCurrentActivity(), AnalyticsCategory.Login, AnalyticsAction.LoginFailed, "", 0f);
                                ErrorDialogHelper.errorHandling(LoginActivity.this, code, message, detail, ErrorAction.Login);
                            }
                        });

    }

    /**
     * Static so the dialog lambdas and other callers can trigger login on a given activity
     * instance.
     */
    public static void retryLogin(LoginActivity activity) {
        activity.login();
    }

    public final void sendForgotPasswordRequest() {
        showLoading();
        accountHelper
                .forgotPassword(mobileExtra, userAccept, userRemove)
                .subscribe(
                        new ResponseCallback<ChangeMobileResponse>() {

                            @Override
                            public void onHideLoading() {
                                hideLoading();
                            }

                            @Override
                            public void onRetry() {
                                countDownListener.onFinish();
                                ErrorDialogHelper.retry(LoginActivity.this, () -> retryForgotPassword(LoginActivity.this));
                            }

                            @Override
                            public void onNetworkError() {
                                countDownListener.onFinish();
                                ErrorDialogHelper.showNetworkConnection(LoginActivity.this, () -> retryForgotPassword(LoginActivity.this));
                            }

                            @Override
                            public void onSuccess(ChangeMobileResponse response) {
                                showError(getString(R.string.repeat_password), getString(R.string.send_sms_password));
                                countDownTextView.setVisibility(View.VISIBLE);
                                // The button stays disabled from the tap until this countdown ends
                                // and its onFinish runs.
                                countDownTextView.setTime(0, 1, 0);
                                countDownTextView.startTimer();

                            }

                            @Override
                            public void onUnknownError(int code, String message, String detail) {
                                countDownListener.onFinish();
                                // Failures here are reported with ErrorAction.Register, not Login.
                                ErrorDialogHelper.errorHandling(LoginActivity.this, code, message, detail, ErrorAction.Register);
                            }
                        });
    }

    /**
     * Also the click handler of the resend button, wired by LoginActivity_ViewBinding.
     */
    public static void retryForgotPassword(LoginActivity activity) {
        // A tap or a retry holds the button; a failure or the countdown's end frees it.
        activity.sendPasswordButton.setEnabled(false);
        activity.sendPasswordButton.setTextColor(activity.getResources().getColor(R.color.gray_light));
        activity.sendForgotPasswordRequest();
    }

}

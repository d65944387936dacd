/*
 * Lets a driver confirm a new mobile number with a code, reusing the login layout. The number
 * comes in through createIntent. requestChangeMobile asks the server for a code and passes the
 * result to ChangeMobileObserver. finalizeMobileChange sends the number with the entered code and
 * closes the screen on success. A String posted on the default EventBus fills the code field and
 * submits it at once, because BaseActivity registers the screen in onStart.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

import ir.samanjafari.easycountdowntimer.CountDownInterface;

import selvelix.com.driverasanbar.ui.activity.ChangeMobileObserver;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;

public class ChangeMobileActivity extends BaseActivity {

    /**
     * Intent extra key for the number; onCreate copies it into mobile.
     */
    public static final String MOBILEEXSTRA = "MOBILE_EXSTRA";
    @BindView(R.id.easyCountDownTextView)
    public EasyCountDownTextview countDownTextView;
    @BindView(R.id.send_password_reset_password_btn)
    public TextView sendPasswordButton;
    @BindView(R.id.loginLogo)
    public ImageView loginLogoImageView;
    @BindView(R.id.send_password_editText)
    public EditText editText;
    /**
     * onCreate replaces this with the intent extra, which is null when the extra is absent.
     */
    public String mobile = "";

    /**
     * Static and taking the activity, so code outside the class can start the request. It shows
     * the loading dialog first and hands the response to ChangeMobileObserver.
     */
    public static void requestChangeMobile(ChangeMobileActivity activity) {
        activity.showLoading();
        activity.accountHelper.changeMobile(activity.mobile).subscribe(new ChangeMobileObserver(activity));
    }

    public static void callFinalizeMobileChange(ChangeMobileActivity activity) {
        activity.finalizeMobileChange();
    }

    /**
     * The code of the SMS that SmsReceiver read, entered and sent as if typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String code) {
        // Any String event posted on the default bus while the screen is registered lands here, so
        // the code is set and sent without a button press.
        editText.setText(code);
        callFinalizeMobileChange(this);
    }

    public static Intent createIntent(Context context, String mobile) {
        Intent intent = new Intent(context, ChangeMobileActivity.class);
        intent.putExtra(MOBILEEXSTRA, mobile);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // getStringExtra returns null without the extra, so mobile can end up null and be passed
        // to both requests as such.
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra(MOBILEEXSTRA);
        }

        // The tick callback does nothing; only the end of the countdown changes the screen.
        countDownTextView.setOnTick(new CountDownInterface() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Only when the countdown finishes is the send button enabled, turned black and
                // the timer hidden.
                sendPasswordButton.setEnabled(true);
                sendPasswordButton.setTextColor(getResources().getColor(R.color.black));
                countDownTextView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void finalizeMobileChange() {
        showLoading();
        // The entered code is trimmed, so surrounding spaces from typing or pasting are not sent.
        accountHelper.changeMobileFinalize(mobile, editText.getText().toString().trim())
                .subscribe(new ResponseCallback<ChangeMobileResponse>() {
                    @Override
                    public void onHideLoading() {
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        // The retry lambdas call finalizeMobileChange again, which rereads the
                        // code field, so an edit made before retrying is used.
                        ErrorDialogHelper.showNetworkConnection(ChangeMobileActivity.this, () -> finalizeMobileChange());
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(ChangeMobileActivity.this, () -> finalizeMobileChange());
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        ErrorDialogHelper.errorHandling(ChangeMobileActivity.this, code, message);
                    }

                    @Override
                    public void onSuccess(ChangeMobileResponse data) {
                        // Success only closes the screen; the response body is not read.
                        finish();
                    }
                });

    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}

/*
 * Common base for the app's screens. Dagger injects shared helpers and settings before onCreate,
 * and the locale wrapper is applied in attachBaseContext. Each screen is registered on the default
 * EventBus from onStart until onDestroy to receive check-status and logout events. checkStatus
 * fetches the account status and stores it in OpenActivityHelper; openActivityHandler then starts
 * the screen that helper picks and closes this one. Subscriptions added to disposables are
 * disposed on destroy.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.GeneralMessageNotificationDialog;
import selvelix.com.driverasanbar.ui.dialog.ProgressDialog;

import com.lorredex.push.AdpPushClient;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import selvelix.com.driverasanbar.network.model.notification.NotificationMessage;

import selvelix.com.driverasanbar.utilities.OpenActivityHelper;

import selvelix.com.driverasanbar.utilities.ToastUtils;

import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.FirebaseProperties;
import selvelix.com.driverasanbar.utilities.LogoutHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import selvelix.com.driverasanbar.utilities.LocationDataHandler;
import selvelix.com.driverasanbar.utilities.LocationInitializer;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.utilities.LogoutEvent;
import selvelix.com.driverasanbar.utilities.exception.CustomException;

import selvelix.com.driverasanbar.utilities.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selvelix.com.driverasanbar.network.helper.AccountHelper;
import selvelix.com.driverasanbar.network.helper.AppHelper;
import selvelix.com.driverasanbar.network.helper.AsanKhedmatHelper;
import selvelix.com.driverasanbar.network.helper.FinancialHelper;
import selvelix.com.driverasanbar.network.helper.LoadHelper;
import selvelix.com.driverasanbar.network.helper.SuggestionHelper;
import selvelix.com.driverasanbar.network.helper.TicketHelper;

import selvelix.com.driverasanbar.ui.enums.MainTab;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;

import selvelix.com.driverasanbar.utilities.LocaleWrapper;

public abstract class BaseActivity extends AppCompatActivity implements HasAndroidInjector {

    public static final String CURRENT_ACTIVITY_FLOW_MESSAGE = "CURRENT_ACTIVITY_FLOW_MESSAGE";

    /**
     * Key of a Parcelable intent extra that backPress starts in place of the normal back step.
     */
    public static final String BACK_INTENT = "BACK_INTENT";
    @Inject
    public DispatchingAndroidInjector<Object> dispatchingInjector;
    @Inject
    public AccountHelper accountHelper;
    @Inject
    public AppSettings appSettings;
    @Inject
    public AppHelper appHelper;
    @Inject
    public FinancialHelper financialHelper;
    @Inject
    public LoadHelper loadHelper;
    @Inject
    public SuggestionHelper suggestionHelper;
    @Inject
    public Analytics appAnalytics;
    @Inject
    public TicketHelper ticketHelper;
    @Inject
    public LocationInitializer locationInitialize;
    @Inject
    public AsanKhedmatHelper asanKhedmatHelper;
    @Inject
    public LocationDataHandler locationDataHandler;
    /**
     * Held so the callbacks in sendTokenOneSignal can dispose of their own subscription.
     */
    public Disposable oneSignalSubscription;
    @Inject
    public OpenActivityHelper openActivity;
    /**
     * Stays empty until a check-status event brings a non-empty shared load id; a later null or
     * empty id keeps the last stored one.
     */
    public String sharedLoadId = "";
    /**
     * Set to true for two seconds after the first closeApp call; a second call within that window
     * exits.
     */
    public boolean exitPending = false;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Resources and strings of this activity are read through the context LocaleWrapper
        // returns.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    public void backPress(Intent intent) {
        // A null intent, or one without the extra, falls through to the normal back step;
        // otherwise the carried intent is started and this screen finishes.
        if (intent != null && intent.getParcelableExtra(BACK_INTENT) != null) {
            startActivity(intent.getParcelableExtra(BACK_INTENT));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void checkStatus(boolean refresh) {
        // The splash screen shows no loading dialog while the status is fetched, because
        // getCurrentActivity returns the subclass instance.
        if (!(getCurrentActivity() instanceof SplashActivity)) {
            showLoading();
        }
        // refresh is passed to the helper and captured by the retry lambdas, so every retry
        // repeats the same kind of request.
        accountHelper.getLocalCheckStatus(refresh)
                .subscribe(new ResponseCallback<CheckStatus>() {
                    @Override
                    public void onHideLoading() {
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        ErrorDialogHelper.showNetworkConnection(BaseActivity.this, () -> checkStatus(refresh));
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(BaseActivity.this, () -> checkStatus(refresh));
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        // Not logged in still moves on to the next screen, but without storing a
                        // new check status. The handler then uses whatever status it already held.
                        if (code == CustomException.NOT_LOGIN) {
                            openActivityHandler();
                        } else {
                            ErrorDialogHelper.errorHandling(BaseActivity.this, code, message);
                        }
                    }

                    @Override
                    public void onSuccess(CheckStatus data) {
                        openActivity.setCheckStatusItem(data);
                        openActivityHandler();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void checkStatusUpdate(CheckStatus status) {
        if (status.isLoadStatus() && !appSettings.isCarriedLoad() && appSettings.isShowMainActivity()) {
            startActivity(MainActivity.createIntent(BaseActivity.this, null, MainTab.CarriedLoad));
        }
        appSettings.setCarriedLoad(status.isLoadStatus());
        if (status.getSharedLoadId() != null && !status.getSharedLoadId().isEmpty()) {
            this.sharedLoadId = status.getSharedLoadId();
        }
    }

    public void closeApp() {
        // On a second call within two seconds, the hook runs, the home screen is started, this
        // activity finishes and the process exits.
        if (exitPending) {
            onBackPressedClose();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
            System.exit(0);
        } else {
            exitPending = true;
            ToastUtils.makeText(this, getString(R.string.exit_message));
            // The flag resets after 2000 ms, so a back press later than that shows the toast again
            // instead of exiting.
            new Handler().postDelayed(() -> exitPending = false, 2000);
        }
    }

    /**
     * Empty hook for subclasses; closeApp runs it just before leaving the app.
     */
    public void onBackPressedClose() {

    }

    public void dialogLoadDeleted(String title, String description) {
        CustomDialog dialog = new CustomDialog();
        dialog.setTxtTitleText(title);
        dialog.setTxtDescText(description);
        dialog.setBtnAcceptText(getString(R.string.accept));
        // The deny and cancel buttons are hidden, and all three listener callbacks only dismiss
        // the dialog.
        dialog.setBtnDenyText("");
        dialog.setVisibleCancelBtn(View.GONE);
        dialog.setVisibleDeny(View.GONE);

        dialog.setCustomDialogInterface(new CustomDialog.AcceptDenyListener() {
            @Override
            public void deny() {
                dialog.dismiss();
            }

            @Override
            public void accept() {
                dialog.dismiss();
            }

            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager());

    }

    // handle location in all activity
    public void handleLocationInitialize(boolean openSettingsIfGpsOff) {
        locationInitialize.initializeLocation(openSettingsIfGpsOff);
    }

    public void hideLoading() {
        ProgressDialog.hideLoading();
    }

    public abstract BaseActivity getCurrentActivity();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are filled before any
        // subclass code that follows its own super.onCreate call.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any error dialog shown for this activity, then disposes the tracked
        // subscriptions; a disposed CompositeDisposable also disposes anything added to it later.
        ErrorDialogHelper.dismiss(this);
        if (!disposables.isDisposed()) disposables.dispose();
        // This unregistration pairs with the guarded registration in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLogout(LogoutEvent event) {
        new LogoutHandler(this, appSettings);
    }

    @Override
    public void onResume() {
        AndroidInjection.inject(this);
        super.onResume();
        try {
            // The screen name is the class name without its package, plus Page, with every
            // "Activity" removed. For example,
            // selvelix.com.driverasanbar.ui.activity.ChangeMobileActivity becomes
            // ChangeMobileActivityPage and then ChangeMobilePage. Failures are logged, not thrown.
            appAnalytics.sendScreenView(this, (getClass().getName().replace(this.getClass().getPackage().getName() + ".", "") + "Page")
                    .replace("Activity", ""));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard matters because EventBus throws when the same object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void openActivityHandler() {
        // The shared helper receives the context, the screen kind and the login state before
        // handler() is asked for the deep link and the next intent.
        openActivity.setContext(this);
        openActivity.setSplashActivity(AppUtils.equalClass(SplashActivity.class, this.getClass().getSimpleName()));
        openActivity.setTutorialActivity(AppUtils.equalClass(TutorialActivity.class, this.getClass().getSimpleName()));
        openActivity.setLogin(appSettings.isLogin());
        String deepLink = openActivity.handler().getUrlDeepLink();
        // A deep link is sent through appHelper only for a logged-in user. The result and any
        // error are ignored, and the subscription is tracked so onDestroy disposes it.
        if (!AppUtils.isEmpty(deepLink) && appSettings.isLogin()) {
            Disposable subscription = appHelper.setDeepLinkLog(deepLink).subscribe(data -> {

            }, error -> {

            });
            disposables.add(subscription);
        }
        // Starts the chosen screen and finishes this one, so this activity leaves the back stack.
        startActivity(openActivity.handler().startIntent());
        finish();
    }

    public void sendTokenOneSignal() {
        // Sends the push user id, the push token and the device's ANDROID_ID. The subscription
        // disposes itself on success or error instead of being added to disposables.
        oneSignalSubscription = accountHelper.oneSignalToken(AdpPushClient.get().getUserId(), AppUtils.getPushToken(),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).subscribe(response -> {
            oneSignalSubscription.dispose();
        }, error -> {
            error.printStackTrace();
            oneSignalSubscription.dispose();
        });
    }

    public void setFirebaseProperties() {
        FirebaseProperties fp = FirebaseProperties.getInstance(this);
        Disposable subscription = accountHelper.getLocalUser(false)
                .retry(1000 * 10)
                .subscribe(user -> {
                    // A missing licence type is stored as 0.
                    fp.setLicenceType(user.getDrivingLicenceType() == null ? 0 : user.getDrivingLicenceType().getIntValue());
                    fp.setIntelligenceCard(user.getIntelligenceCardNumber());
                    fp.setUserId(appSettings.getUserId());
                }, error -> {
                });
        disposables.add(subscription);
        // This runs at once, without waiting for the user lookup above.
        fp.setFlavorProperty();
    }

    public void showError(String message) {
        ErrorDialogHelper.showError(this, message);
    }

    public void showError(String title, String message) {
        ErrorDialogHelper.showError(this, title, message);
    }

    public void showGeneralNotificationDialog(NotificationMessage notificationMessage) {
        GeneralMessageNotificationDialog dialog = new GeneralMessageNotificationDialog();
        dialog.setGeneralMessageNotification(notificationMessage);
        dialog.show(getSupportFragmentManager());
    }

    public void showLoading() {
        ProgressDialog.showLoading(this);
    }

    public void openLoadDetail(String loadId, Analytics.AnalyticsSource source) {
        startActivity(LoadDetailActivity.createIntent(this, loadId, source));
    }

}

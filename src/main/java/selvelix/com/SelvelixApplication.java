/*
 * Application class that wires up the app at process start and routes taps on push notifications
 * to the right screen. onCreate starts the crash and session SDKs and stores the instance in the
 * static applicationContext. It then builds the Dagger component and injects this object,
 * registers with the push client, and installs the default font. The push setup reads the injected
 * preferences and accountHelper, so it can only run after injection. A tapped notification with a
 * known deep link either relaunches through SplashActivity or, when the app is in the foreground,
 * goes through checkStatus and openActivityHandler. Every subscription the class makes is
 * collected in disposables.
 */
package selvelix.com;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.service.SmsReceiver;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;
import selvelix.com.driverasanbar.ui.activity.TutorialActivity;
import selvelix.com.driverasanbar.ui.dialog.ProgressDialog;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;
import com.lorredex.push.ChabokNotification;
import com.lorredex.push.ChabokNotificationAction;
import com.lorredex.push.LogLevel;
import com.lorredex.push.NotificationHandler;
import com.lorredex.push.config.Environment;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.smartlook.sdk.smartlook.Smartlook;

import javax.inject.Inject;

import dagger.android.DispatchingAndroidInjector;

import selvelix.com.driverasanbar.utilities.OpenActivityHelper;

import io.github.inflationx.viewpump.ViewPump;

import selvelix.com.driverasanbar.utilities.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import selvelix.com.driverasanbar.utilities.AppSettings;
import selvelix.com.driverasanbar.utilities.exception.CustomException;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import selvelix.com.driverasanbar.network.helper.AccountHelper;
import selvelix.com.driverasanbar.network.helper.DeepLinkRepository;

import selvelix.com.driverasanbar.di.AppComponent;
import selvelix.com.driverasanbar.di.DaggerAppComponent;

import selvelix.com.driverasanbar.di.AppModule;

import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;

import io.fabric.sdk.android.Fabric;

public class SelvelixApplication extends MultiDexApplication implements HasAndroidInjector {

    /**
     * Dagger component of the application, used by the application and utility classes
     * e.g.
     * SelvelixApplication.getAppComponent().inject(this);
     */
    public static AppComponent appComponent;


    /**
     * if necessary to have access to the context.
     * e.g. getContext()
     */
    public static SelvelixApplication applicationContext;

    /**
     * Returns null until setDaggerComponent has run inside onCreate.
     */
    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Null until onCreate assigns applicationContext; the application instance itself serves as
     * the Context.
     */
    public static Context getContext() {
        return applicationContext;
    }

    /**
     * Replaces the shared component for every caller of getAppComponent; setDaggerComponent writes
     * the same field directly.
     */
    public static void setAppComponent(AppComponent appComponent) {
        SelvelixApplication.appComponent = appComponent;
    }

    /**
     * Holds the channel subscription and the deep-link log subscriptions so onTerminate can
     * dispose of them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public OpenActivityHelper openActivityHelper;
    public AccountHelper accountHelper;
    /**
     * Read by integrateChabok to choose the sandbox or production environment, and by
     * openActivityHandler and logDeepLink for the login state.
     */
    @Inject
    public AppSettings preferences;
    @Inject
    public DeepLinkRepository deepLinkRepository;
    @Inject
    public DispatchingAndroidInjector<Object> injector;

    /**
     * Installs a global ViewPump interceptor, so every view inflated after this call gets the font
     * named by R.string.fontName as its default.
     */
    public final void initCalligraphy() {
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(
                                new CalligraphyInterceptor(
                                        new CalligraphyConfig.Builder()
                                                .setDefaultFontPath(getString(R.string.fontName))
                                                .setFontAttrId(R.attr.fontPath)
                                                .build()))
                        .build());
    }

    /**
     * Dagger Android asks the application for this dispatcher; it stays null until inject(this)
     * has run.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    /**
     * Every notification built by the push client targets SplashActivity, and the builder is
     * accepted without changes.
     */
    public NotificationHandler notificationHandler = new NotificationHandler() {
        @Override
        public Class getActivityClass(ChabokNotification notification) {
            return SplashActivity.class;
        }

        @Override public boolean buildNotification(ChabokNotification notif, NotificationCompat.Builder builder) {
             return true;
        }

        // Tapped actions and dismissals go to the default handling. Opened notifications with a
        // recognised deep link are routed here, and the method then returns false.
        @Override public boolean notificationOpened(ChabokNotification notif, ChabokNotificationAction action) {
            if (action.type == ChabokNotificationAction.ActionType.ActionTaken) {
                return super.notificationOpened(notif, action);
            }
            else if (action.type == ChabokNotificationAction.ActionType.Opened) {
                // A missing clickUrl becomes an empty string before parsing, so the DeepLinkPath
                // lookup always receives a Uri.
                String url = notif.getExtras().getString("clickUrl");

                if (DeepLinkPath.getDeepLinkSelect(Uri.parse(url == null ? "" : url)) == DeepLinkPath.unknown) {
                    return super.notificationOpened(notif, action);
                } else if (!AppUtils.appInForeground(applicationContext)) {
                    Intent intent = new Intent(applicationContext, SplashActivity.class);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else checkStatus(url);
            }
            else if (action.type == ChabokNotificationAction.ActionType.Dismissed) {
                return super.notificationOpened(notif, action);
            }

            return false;
        }
    };

    /**
     * Shared by every subscribe and unsubscribe call; both results are ignored.
     */
    public Callback pushCallback = new Callback() {
        @Override public void onSuccess(Object data) { }

        @Override public void onFailure(Throwable error) { }
    };

    /**
     * Applies a server-side channel change. Each name in getAdded is subscribed and each name in
     * getRemoved is unsubscribed, and a null or empty list is skipped. For example, added
     * ["a","b"] and removed ["c"] give two subscribe calls and one unsubscribe. Errors go to
     * AppUtils.logException.
     */
    public final void subscribeChannels() {
        Disposable disposable = accountHelper.getChannel()
                .subscribe(response -> {
                    if (response != null && response.getAdded() != null && response.getAdded().size() > 0)
                        for (String channel : response.getAdded())
                            AdpPushClient.get().subscribe(channel, pushCallback);

                    if (response != null && response.getRemoved() != null && response.getRemoved().size() > 0)
                        for (String channel : response.getRemoved())
                            AdpPushClient.get().unsubscribe(channel, pushCallback);
                }, AppUtils::logException);

        disposables.add(disposable);
    }

    /**
     * The status must be stored in openActivityHelper before openActivityHandler runs, because
     * that method builds the target intent from it. Not logged in (NOT_LOGIN) routes all the same;
     * other errors and retries are ignored; only the loading dialog is hidden.
     */
    public void checkStatus(String url) {
        accountHelper
                .getLocalCheckStatus(false)
                .subscribe(new ResponseCallback<CheckStatus>() {

                    @Override
                    public void onSuccess(CheckStatus checkStatus) {
                        openActivityHelper.setCheckStatusItem(checkStatus);
                        openActivityHandler(url);
                    }

                    @Override public void onUnknownError(int statusCode, String message, String technicalMessage) { if (statusCode == CustomException.NOT_LOGIN) openActivityHandler(url); }

                    @Override
                    public void onHideLoading() {
                        ProgressDialog.hideLoading();
                    }

                    @Override public void onNetworkError() { }

                    @Override public void onRetry() { }
                });
    }

    /**
     * The context is set before AdpPushClient.get() is used. The environment depends on
     * preferences, so this must follow injection. Two fixed channels are subscribed before the
     * server-provided ones.
     */
    public void integrateChabok() {
        AdpPushClient.setApplicationContext(this);
        AdpPushClient.configureEnvironment(preferences.isSandBoxNotification() ? Environment.SANDBOX : Environment.PRODUCTION);
        AdpPushClient.setLogLevel(LogLevel.VERBOSE);

        AdpPushClient.setDefaultTracker("");
        AdpPushClient.get().subscribe("Driver", pushCallback);
        AdpPushClient.get().subscribe("cafe", pushCallback);
        AdpPushClient.get().addNotificationHandler(notificationHandler);

        subscribeChannels();
    }

    /**
     * Order matters here: applicationContext is assigned before the push handler can need it, and
     * Dagger injection happens before integrateChabok reads preferences and accountHelper.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        MultiDex.install(this);
        Fabric.with(this, new Crashlytics());
        SmsReceiver smsReceiver = new SmsReceiver();
        Smartlook.init(getString(R.string.smart_lock_map_api_key));
        Smartlook.start();
        Smartlook.enableCrashlytics(true);
        applicationContext = this;

        setDaggerComponent();
        registerReceiver(smsReceiver, new IntentFilter());
        integrateChabok();
        initCalligraphy();
    }

    /**
     * Cancels any pending channel and deep-link log requests, unless they were already disposed.
     */
    @Override
    public void onTerminate() {
        if (!disposables.isDisposed())
            disposables.dispose();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Wraps the URL in an Intent and feeds the helper its context, the two activity flags and the
     * login state. It then logs the deep link and starts the helper's intent with
     * FLAG_ACTIVITY_NEW_TASK, since it is launched from the application context.
     */
    public void openActivityHandler(String url) {
        openActivityHelper.setData(new Intent().setData(Uri.parse(url)));
        openActivityHelper.setContext(this);
        // Both flags compare the activity class against this class's simple name through
        // AppUtils.equalClass.
        openActivityHelper.setSplashActivity(AppUtils.equalClass(SplashActivity.class, SelvelixApplication.class.getSimpleName()));
        openActivityHelper.setTutorialActivity(AppUtils.equalClass(TutorialActivity.class, SelvelixApplication.class.getSimpleName()));
        openActivityHelper.setLogin(preferences.isLogin());
        // Logging happens before the activity starts; logDeepLink itself skips empty URLs and
        // logged-out users.
        logDeepLink(openActivityHelper.handler().getUrlDeepLink());
        startActivity(openActivityHelper.handler().startIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Setter injection: Dagger calls this during appComponent.inject(this).
     */
    @Inject
    public void setAccountHelper(AccountHelper accountHelper) {
        this.accountHelper = accountHelper;
    }

    /**
     * Stores the component statically before injecting, so the injected fields and setters are
     * filled only once the inject call has returned.
     */
    public void setDaggerComponent() {
        SelvelixApplication.appComponent = DaggerAppComponent.builder()
                .application(this)
                .appModule(new AppModule())
                .build();

        appComponent.inject(this);
    }

    @Inject
    public void setOpenActivity(OpenActivityHelper openActivityHelper) {
        this.openActivityHelper = openActivityHelper;
    }

    /**
     * Sends the deep-link log in the background, ignoring both the response and any error; the
     * subscription is kept in disposables.
     */
    public final void logDeepLink(String urlDeepLink) {
        if (AppUtils.isEmpty(urlDeepLink) || !preferences.isLogin())
            return;

        Disposable disposable = deepLinkRepository.setDeepLinkLog(urlDeepLink)
                .subscribe(response -> { }, throwable -> { });
        disposables.add(disposable);
    }
}

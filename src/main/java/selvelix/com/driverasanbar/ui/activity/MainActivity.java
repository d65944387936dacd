/*
 * Hosts the main screen: a bottom bar of five tabs (profile, club, a bare tab at position 2, my
 * loads and the load list) above a column of sticky banners. onCreate builds the tabs and picks
 * the opening one from deep-link and tab extras. onNewIntent reroutes an already open screen
 * through selectTabFor. onBackPressed walks the backStack list that addBackListTab fills.
 * updateStickyViews reruns from onResume, status checks and DriverStatusEvent posts, and shows one
 * banner group by priority. onStart may offer a forced update, whose links stay in fields so the
 * static helpers cancelUpdate, downloadApk, installApk and sendUpdateErrorLog can use them later.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.ProgressDownloadDialog;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;
import selvelix.com.driverasanbar.ui.fragment.CallLoadFragment;
import selvelix.com.driverasanbar.ui.fragment.CarriedLoadFragment;
import selvelix.com.driverasanbar.ui.fragment.CustomerClubFragment;
import selvelix.com.driverasanbar.ui.fragment.DashboardFragment;
import selvelix.com.driverasanbar.ui.fragment.HistoryFragment;
import selvelix.com.driverasanbar.ui.fragment.MyLoadsFragment;
import selvelix.com.driverasanbar.ui.fragment.MySuggestionFragment;
import selvelix.com.driverasanbar.ui.fragment.ProfileFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import selvelix.com.driverasanbar.network.model.location.City;
import selvelix.com.driverasanbar.ui.model.load.FilterState;

import selvelix.com.driverasanbar.utilities.AppState;

import com.google.firebase.analytics.FirebaseAnalytics;

import selvelix.com.driverasanbar.utilities.DeepLinkData;
import selvelix.com.driverasanbar.network.model.app.FlowMessage;

import selvelix.com.driverasanbar.ui.utilities.ShowcaseBuilder;
import selvelix.com.driverasanbar.ui.enums.ShowcaseType;

import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.LocationHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.network.ApiResponse;

import selvelix.com.driverasanbar.ui.activity.CallStickyCountDownTimer;
import selvelix.com.driverasanbar.ui.activity.DownloadCallback;
import selvelix.com.driverasanbar.ui.activity.ErrorStickyCountDownTimer;
import selvelix.com.driverasanbar.ui.activity.InstallDialogListener;
import selvelix.com.driverasanbar.ui.activity.TabSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.coolerfall.download.Priority;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import selvelix.com.driverasanbar.ui.enums.MainTab;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;

import selvelix.com.driverasanbar.utilities.DriverStatusEvent;

import selvelix.com.driverasanbar.network.model.app.NewFeature;

import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;

/**
 * Registered on the default EventBus only between onStart and onStop, so DriverStatusEvent posts
 * made while the screen is stopped never reach driverStatus.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tlBottomTabLayout)
    public MainTabLayout tabLayout;
    @BindView(R.id.carriedLoadLayout)
    public LinearLayout carriedLoadLayout;
    @BindView(R.id.profileExpiredSticky)
    public LinearLayout profileExpiredSticky;
    @BindView(R.id.profileErrorSticky)
    public LinearLayout profileErrorSticky;
    @BindView(R.id.callSticky)
    public LinearLayout callSticky;
    @BindView(R.id.errorStickyTimer)
    public TextView errorStickyTimer;
    @BindView(R.id.errorStickyProgress)
    public ProgressBar errorStickyProgress;
    @BindView(R.id.callStickyTimer)
    public TextView callStickyTimer;
    @BindView(R.id.callStickyProgress)
    public ProgressBar callStickyProgress;
    @BindView(R.id.updateLayout)
    public LinearLayout updateLayout;
    @BindView(R.id.updateTitle)
    public TextView updateTitle;
    @BindView(R.id.updateDescription)
    public TextView updateDescription;
    /**
     * Static, so every instance shares one flag. onStart and onResume set it and onStop clears it,
     * and showPendingProfileUpdate acts only while it is true.
     */
    public static boolean active;
    /**
     * The checksum and the three links are filled from a forced update item in onStart.
     * cancelUpdate reads linkCancel and sendUpdateErrorLog reads linkLog, while apkPath is read by
     * installApk.
     */
    public String fileChecksum = "", apkPath = "", linkFinish = "", linkCancel = "", linkLog = "";
    public RestClient restClient;
    /**
     * Gathers the update check, update cancel, error log and sticky status subscriptions so
     * onDestroy can dispose them in one call. Once it is disposed, any disposable added to it is
     * disposed at once.
     */
    public final CompositeDisposable updateDisposables = new CompositeDisposable();
    /**
     * A null field means no countdown is running. updateStickyViews starts a timer only when its
     * field is null, and it cancels and nulls the error timer when a higher banner takes over.
     */
    public CountDownTimer errorStickyCountDown, callStickyCountDown;
    public ProgressDownloadDialog progressDialog;
    /**
     * Version info read from the CHECK_VERSION_EXSTRA extra. When it reports an update,
     * updateStickyViews shows the update bar and may open NewFeatureActivity.
     */
    public NewFeature checkVersion;
    /**
     * Fragment class names in visit order, newest last. onBackPressed reads and removes from the
     * end.
     */
    public List<String> backStack = new ArrayList<>();
    /**
     * One-shot flag. When it is set, the next addBackListTab call records nothing and clears the
     * flag.
     */
    public boolean skipNextBackEntry = false;
    /**
     * Read by showPendingProfileUpdate, which opens the profile update screen once and then resets
     * this flag.
     */
    public boolean pendingProfileUpdate = false;
    public boolean profileErrorStickyVisible = false;

    /**
     * Records a visited tab fragment. MyLoadsFragment is never recorded, and that check comes
     * before the skip flag, so a MyLoadsFragment call leaves the flag set for the next name. A
     * name already listed moves to the end: with [Dashboard, Profile], adding Dashboard gives
     * [Profile, Dashboard].
     */
    public void addBackListTab(String className) {
        if (backStack == null) {
            backStack = new ArrayList<>();
        }
        if (className.equals(MyLoadsFragment.class.getName())) {
            return;
        }
        if (skipNextBackEntry) {
            skipNextBackEntry = false;
            return;
        }
        // Only the first match is removed. Because each add made here first removes an earlier
        // copy, one removal is enough.
        for (int i = 0; i < backStack.size(); i++) {
            if (backStack.get(i).equals(className)) {
                backStack.remove(i);
                break;
            }
        }
        backStack.add(className);
    }

    /**
     * Plain entry with no extras. In onCreate the path becomes unknown and no TAB_TYPE is found,
     * so the Loads tab opens.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * TAB_TYPE is read only when the deep-link path reaches the default case, which happens when
     * no DEEPLINK_PATH is set. FILTER_LOAD is put even when the filter state is null.
     */
    public static Intent createIntent(Context context, FilterState currentFilterState, MainTab tab) {
        Intent intent = createIntent(context);
        if (tab != null) {
            intent.putExtra("TAB_TYPE", tab);
        }
        intent.putExtra("FILTER_LOAD", currentFilterState);
        return intent;
    }

    /**
     * Turns parsed link data into extras: the path, a filter state holding the source and
     * destination cities, and the version item when there is one. A null deepLinkData gives the
     * plain intent.
     */
    public static Intent createIntent(Context context, DeepLinkData deepLinkData) {
        Intent intent = createIntent(context);
        if (deepLinkData != null) {
            intent.putExtra("DEEPLINK_PATH", deepLinkData.getDeepLinkPath());

            FilterState filterState = new FilterState();
            // A city id of 0 is a link that names no city.
            filterState.setSourceCity(deepLinkData.getSourceCityId() > 0 ? new City(deepLinkData.getSourceCityId()) : null);
            filterState.setDestinationCity(deepLinkData.getDestinationCityId() > 0 ? new City(deepLinkData.getDestinationCityId()) : null);
            intent.putExtra("FILTER_LOAD", filterState);

            if (deepLinkData.getCheckVersionItem() != null) {
                intent.putExtra("CHECK_VERSION_EXSTRA", deepLinkData.getCheckVersionItem());
            }

        }
        return intent;
    }

    /**
     * Asks the server to retry the expired date check. The network and retry dialogs call this
     * method again, so each retry reruns the whole flow, including the analytics event. On success
     * the expired flag is cleared locally before the banners reload, so the expired banner hides
     * without waiting for a status refresh.
     */
    @OnClick(R.id.checkExpiredSticky)
    public void checkExpiredStickyClick(){
        showLoading();
        appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.Profile,
                Analytics.AnalyticsAction.updateExpireFst, "", 0.0f);

        accountHelper.retryExpiredDateCard()
                .subscribe(new ResponseCallback<ChangeMobileResponse>() {
                    @Override
                    public void onHideLoading() {
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        ErrorDialogHelper.showNetworkConnection(getCurrentActivity(),
                                () -> checkExpiredStickyClick());
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getCurrentActivity(),
                                () -> checkExpiredStickyClick());
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        ErrorDialogHelper.errorHandling(getCurrentActivity(),
                                code, message);
                    }

                    @Override
                    public void onSuccess(ChangeMobileResponse response) {
                        AppState.driverStatus.setExpiredProfile(false);
                        reloadStickies(MainActivity.this);

                        showError(getString(R.string.update_intelegence_card_date));
                    }
                });
    }

    /**
     * Static form of updateStickyViews that takes the activity explicitly.
     */
    public static void reloadStickies(MainActivity activity) {
        activity.updateStickyViews();
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The analytics user id and properties are set before any tab fragment is created.
        FirebaseAnalytics.getInstance(this).setUserId(appSettings.getUserId());
        setFirebaseProperties();
        updateLocation();
        Intent intent = getIntent();

        // The container and fragment manager must be set before addTab, because tabs carry
        // fragments that are placed into R.id.framlayout.
        tabLayout.setContainerViewId(R.id.framlayout);
        tabLayout.setFragmentManager(getSupportFragmentManager());
        tabLayout.addOnTabSelectedListener();

        // A missing DEEPLINK_PATH extra becomes unknown, which reaches the default case below.
        DeepLinkPath deepLinkPath = (intent != null && intent.getSerializableExtra("DEEPLINK_PATH") != null) ? (DeepLinkPath) intent.getSerializableExtra("DEEPLINK_PATH") : DeepLinkPath.unknown;
        MainTab tabType = null;
        if (deepLinkPath != null) {
            // Unlike onNewIntent, the load-list paths are not listed here. They fall to the
            // default, which uses TAB_TYPE or else Loads.
            switch (deepLinkPath) {
                case myLoadsInApprive:
                case myLoadsRejected:
                    tabType = MainTab.Suggestions;
                    break;
                case myLoadsHistory:
                    tabType = MainTab.LoadHistory;
                    break;
                case profile:
                    tabType = MainTab.Profile;
                    break;
                case club:
                    tabType = MainTab.Club;
                    break;
                case reserved:
                case reserving:
                case finishLoad:
                    tabType = MainTab.CarriedLoad;
                    break;
                case callLoadList:
                    tabType = MainTab.CallLoad;
                    break;
                default:
                    tabType = (intent != null && intent.getSerializableExtra("TAB_TYPE") != null) ? (MainTab) intent.getSerializableExtra("TAB_TYPE") : MainTab.Loads;
                    break;
            }
        }

        // Positions are fixed and relied on elsewhere: 4 is the load list, 3 my loads, 1 club and
        // 0 profile, and position 2 gets a tab with no fragment. The boolean marks the tab to open
        // first, so with tabType Loads only position 4 is selected.
        tabLayout.addTab(tabLayout.newTab(), 0, tabType == MainTab.Profile, new ProfileFragment(), getString(R.string.profile), getString(R.string.ic_user_tab));
        tabLayout.addTab(tabLayout.newTab(), 1, tabType == MainTab.Club, new CustomerClubFragment(), getString(R.string.customer_club), getString(R.string.ic_customer_club));
        tabLayout.addTab(tabLayout.newTab());
        // All five my-loads kinds open position 3. The fragment is told which sub-tab to show and
        // whether the link was finishLoad.
        tabLayout.addTab(tabLayout.newTab(), 3, tabType == MainTab.MyLoads || tabType == MainTab.CallLoad || tabType == MainTab.Suggestions || tabType == MainTab.LoadHistory || tabType == MainTab.CarriedLoad, MyLoadsFragment.create(tabType, deepLinkPath == DeepLinkPath.finishLoad), getString(R.string.my_loads), getString(R.string.ic_my_loads));
        tabLayout.addTab(tabLayout.newTab(), 4, tabType == MainTab.Loads, DashboardFragment.create(deepLinkPath, intent), getString(R.string.loads_list), getString(R.string.ic_load_list));

        // Set after the tabs are added, so the initial selection made by addTab does not pass
        // through this listener.
        tabLayout.setOnTabSelectedWithFragmentListener(new TabSelectedListener(this));
        if (intent != null) {
            // Read here so it is set before onResume first runs updateStickyViews.
            checkVersion = (NewFeature) intent.getSerializableExtra("CHECK_VERSION_EXSTRA");
        }
        // The first-run tour visits the load list, my loads, the btn_asankhedmat view, club and
        // profile. The tab views are reached as children of the tab strip's first child. The
        // dashboard's own tour starts after this one finishes, or at once when this one is not
        // shown.
        ShowcaseBuilder showcaseBuilder = new ShowcaseBuilder(this, ShowcaseType.MainActivity);
        if (showcaseBuilder.isShow()) {
            ViewGroup tabViewGroup = (ViewGroup) tabLayout.getChildAt(0);

            showcaseBuilder.addTap(tabViewGroup.getChildAt(4), getString(R.string.showcase_load_list_title), getString(R.string.showcase_load_list_desc));
            showcaseBuilder.addTap(tabViewGroup.getChildAt(3), getString(R.string.showcase_my_loads_title), getString(R.string.showcase_my_loads_desc));
            showcaseBuilder.addTap(findViewById(R.id.btn_asankhedmat), getString(R.string.showcase_asan_khedmat_title), getString(R.string.showcase_asan_khedmat_desc));
            showcaseBuilder.addTap(tabViewGroup.getChildAt(1), getString(R.string.showcase_club_title), getString(R.string.showcase_club_desc));
            showcaseBuilder.addTap(tabViewGroup.getChildAt(0), getString(R.string.showcase_profile_title), getString(R.string.showcase_profile_desc));

            showcaseBuilder.setFinishListener(() -> {
                Fragment fragment = AppUtils.getCurrentFragment(this, R.id.framlayout);
                if (fragment instanceof DashboardFragment) {
                    ((DashboardFragment) fragment).showCase();
                }
            });
            showcaseBuilder.show();
        } else {
            Fragment fragment = AppUtils.getCurrentFragment(this, R.id.framlayout);
            if (fragment instanceof DashboardFragment) {
                ((DashboardFragment) fragment).showCase();
            }
        }
        // Any flow message carried by the launching intent is shown once setup is done.
        showFlowMessage(intent);
    }

    /**
     * downloadApk builds its downloader on this client's OkHttpClient, so injection must happen
     * before any download starts.
     */
    @Inject
    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banners refresh on every resume, so status changed on another screen shows up on return.
        updateStickyViews();
        appSettings.setShowMainActivity(true);
        // Location is requested again only when LocationHelper reports isShowPermissionSetting.
        // The call to handleLocationInitialize with false runs on every resume.
        if (LocationHelper.getInstance().isShowPermissionSetting()) {
            updateLocation();
        }

        handleLocationInitialize(false);
        active = true;
    }

    /**
     * Hides the carried-load bar while MyLoadsFragment is on screen and shows it otherwise,
     * without checking the load status that updateStickyViews uses.
     */
    public void showCarriedLoad() {
        Fragment fragment = AppUtils.getCurrentFragment(this, R.id.framlayout);
        carriedLoadLayout.setVisibility((fragment instanceof MyLoadsFragment) ? View.GONE : View.VISIBLE);

    }

    public void selectTab(int position) {
        tabLayout.selected(position);
    }

    /**
     * Unregisters from EventBus, paired with the registration in onStart, and marks the screen
     * inactive.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        active = false;
    }

    /**
     * After the base handling, a token is sent when the status asks for one, and the banners
     * refresh. A stored shared load id opens only once both the Dashboard and the MainActivity
     * tours are marked true in SHOWCASEPREFERENCE. Until then it stays stored for a later status
     * update.
     */
    @Override
    public void checkStatusUpdate(CheckStatus checkStatus) {

        super.checkStatusUpdate(checkStatus);
        if (checkStatus.isNeedToken()) {
            sendTokenOneSignal();
        }
        updateStickyViews();

        if (this.sharedLoadId != null && !this.sharedLoadId.isEmpty()) {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("SHOWCASEPREFERENCE", Context.MODE_PRIVATE);
            boolean isDashboardShowCase = preferences.getBoolean(ShowcaseType.Dashboard.getValue(), false);
            boolean isMainActivityShowCase = preferences.getBoolean(ShowcaseType.MainActivity.getValue(), false);

            if (isDashboardShowCase && isMainActivityShowCase) {
                openLoadDetail(this.sharedLoadId, Analytics.AnalyticsSource.Share);
                // Cleared so the same shared load does not open again on the next status update.
                this.sharedLoadId = "";
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.clearCaches();
        // The update check runs only when the manifest declares INSTALL_PACKAGES.
        if (AppUtils.hasPermissionInManifest(this, Manifest.permission.INSTALL_PACKAGES)) {
            // the update check is skipped when the install permission state can't be read
            boolean canCheckUpdate = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // The returned value is not used.
                    getPackageManager().canRequestPackageInstalls();
                } catch (Exception error) {
                    canCheckUpdate = false;
                }
            }

            if (canCheckUpdate) {
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                // Sends the CPU ABI, OS release, screen density and installed version name. Only a
                // forced update opens the dialog, and errors are dropped through ignoreThrowable.
                Disposable disposable = appHelper.googlePlayServiceUpdate(Build.CPU_ABI, Build.VERSION.RELEASE,
                        String.valueOf(metrics.densityDpi),
                        AppUtils.getGooglePlayVersionName(this)).subscribe(googlePlayServiceUpdateItem -> {
                    if (googlePlayServiceUpdateItem.isForce()) {
                        // The checksum and links are kept in fields because the dialog listener,
                        // the download and the log calls all run after this callback.
                        fileChecksum = googlePlayServiceUpdateItem.getFileChecksum();
                        String uriString = googlePlayServiceUpdateItem.getLinkStart();
                        String title = googlePlayServiceUpdateItem.getTitle();
                        String description = googlePlayServiceUpdateItem.getDescription();
                        CustomDialog googlePlayServiceUpdateDialog = new CustomDialog();
                        googlePlayServiceUpdateDialog.setTxtTitleText(title);
                        googlePlayServiceUpdateDialog.setTxtDescText(description);
                        googlePlayServiceUpdateDialog.setBtnAcceptText(getString(R.string.yes));
                        googlePlayServiceUpdateDialog.setBtnDenyText(getString(R.string.no));
                        // InstallDialogListener gets the start link so the accept button can act
                        // on it.
                        googlePlayServiceUpdateDialog.setCustomDialogInterface(new InstallDialogListener(this, googlePlayServiceUpdateDialog, uriString));
                        googlePlayServiceUpdateDialog.show(getSupportFragmentManager());
                        linkFinish = googlePlayServiceUpdateItem.getLinkFinish();
                        linkCancel = googlePlayServiceUpdateItem.getLinkCancel();
                        linkLog = googlePlayServiceUpdateItem.getLinkLog();
                    }
                }, t -> ignoreThrowable(t));
                updateDisposables.add(disposable);
            }
        }
        // The guard is needed because onStart runs on each return to the foreground, while onStop
        // has unregistered only when it was registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        active = true;
    }

    /**
     * Pending requests are disposed and both countdowns are cancelled before the base teardown, so
     * no tick or response touches views after the screen is gone.
     */
    @Override
    public void onDestroy() {
        appSettings.setShowMainActivity(false);
        if (!updateDisposables.isDisposed()) {
            updateDisposables.dispose();
        }
        if (errorStickyCountDown != null) errorStickyCountDown.cancel();
        if (callStickyCountDown != null) callStickyCountDown.cancel();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request codes 100 and 255, an OK result with GPS available reinitialises location,
        // refreshes it and forwards the result to a visible DashboardFragment. A cancelled result
        // still refreshes the location. Every result also reaches the base class afterwards.
        if (resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 255)) {
            if (AppUtils.hasGps(this)) {
                handleLocationInitialize(false);
                updateLocation();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.framlayout);
                if (fragment instanceof DashboardFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            if (resultCode == Activity.RESULT_CANCELED && (requestCode == 100 || requestCode == 255)) {
                updateLocation();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back walks the tab history instead of leaving. The newest entry's class name is mapped to a
     * MainTab, that tab is selected, and the entry is removed. With an empty history the load list
     * at position 4 is home: back there calls closeApp, and back anywhere else jumps to it. While
     * the container holds no fragment, back does nothing.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = AppUtils.getCurrentFragment(this, R.id.framlayout);
        if (currentFragment != null) {
            if (backStack != null && backStack.size() > 0) {
                // Set before selecting, so the next addBackListTab call records nothing and the
                // popped entry is not pushed straight back.
                skipNextBackEntry = true;
                String className = backStack.get(backStack.size() - 1);
                // A name that matches none of these classes gives Unknown, which selectTabFor
                // ignores, so that entry is simply dropped.
                MainTab type = className.equals(DashboardFragment.class.getName()) ? MainTab.Loads :
                        className.equals(MyLoadsFragment.class.getName()) ? MainTab.MyLoads :
                                className.equals(ProfileFragment.class.getName()) ? MainTab.Profile :
                                        className.equals(CustomerClubFragment.class.getName()) ? MainTab.Club :
                                                className.equals(CallLoadFragment.class.getName()) ? MainTab.CallLoad :
                                                        className.equals(MySuggestionFragment.class.getName()) ? MainTab.Suggestions :
                                                                className.equals(CarriedLoadFragment.class.getName()) ? MainTab.CarriedLoad :
                                                                        className.equals(HistoryFragment.class.getName()) ? MainTab.LoadHistory : MainTab.Unknown;
                selectTabFor(type, DeepLinkPath.unknown, null);
                backStack.remove(backStack.size() - 1);
            } else {
                if (tabLayout.getSelectedTabPosition() == 4) {
                    closeApp();
                } else {
                    // The jump home is kept out of the history the same way.
                    skipNextBackEntry = true;
                    tabLayout.selected(4);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // With no DEEPLINK_PATH extra the path is unknown and falls to the default case.
        DeepLinkPath deepLinkPath = (intent != null && intent.getSerializableExtra("DEEPLINK_PATH") != null) ? (DeepLinkPath) intent.getSerializableExtra("DEEPLINK_PATH") : DeepLinkPath.unknown;

        if (deepLinkPath != null) {
            MainTab tabType;
            // Unlike onCreate, the load-list paths map to Loads here. The default uses TAB_TYPE or
            // Unknown, so an intent with neither leaves the current tab as it is.
            switch (deepLinkPath) {
                case myLoadsInApprive:
                case myLoadsRejected:
                    tabType = MainTab.Suggestions;
                    break;
                case myLoadsHistory:
                    tabType = MainTab.LoadHistory;
                    break;
                case profile:
                    tabType = MainTab.Profile;
                    break;
                case loadListToday:
                case loadListTomorrow:
                case nearbyLoads:
                case loads:
                case open:
                    tabType = MainTab.Loads;
                    break;
                case club:
                    tabType = MainTab.Club;
                    break;
                case reserved:
                case reserving:
                case finishLoad:
                    tabType = MainTab.CarriedLoad;
                    break;
                case callLoadList:
                    tabType = MainTab.CallLoad;
                    break;
                default:
                    tabType = (intent != null && intent.getSerializableExtra("TAB_TYPE") != null) ? (MainTab) intent.getSerializableExtra("TAB_TYPE") : MainTab.Unknown;
                    break;
            }
            // The intent is passed on so the dashboard bundle can carry its extras.
            selectTabFor(tabType, deepLinkPath, intent);
        }
        showFlowMessage(intent);
        // A PERMISSION_SUCCESS value of 255 refreshes location and hands that value to the current
        // fragment as its arguments. A missing extra reads as 0 and does nothing.
        int permissionResult = intent != null ? intent.getIntExtra("PERMISSION_SUCCESS", 0) : 0;
        if (permissionResult == 255) {
            updateLocation();
            Bundle bundle = new Bundle();
            bundle.putInt("PERMISSION_SUCCESS", permissionResult);
            AppUtils.getCurrentFragment(this, R.id.framlayout).setArguments(bundle);
        }
    }

    /**
     * Shows the text of a FlowMessage found under CURRENT_ACTIVITY_FLOW_MESSAGE through showError.
     * Intents without it are ignored.
     */
    public final void showFlowMessage(Intent intent) {
        if (intent != null && intent.getSerializableExtra("CURRENT_ACTIVITY_FLOW_MESSAGE") != null) {
            FlowMessage flowMessage = (FlowMessage) intent.getSerializableExtra("CURRENT_ACTIVITY_FLOW_MESSAGE");
            if (flowMessage != null) {
                showError(flowMessage.getText());
            }
        }
    }

    /**
     * Maps a MainTab to its fixed position. Loads sends the deep-link path and intent to the
     * dashboard through createBundle. The five my-loads kinds share position 3 and pass the
     * sub-tab and the finishLoad flag. Unknown and any other value change nothing.
     */
    public final void selectTabFor(MainTab tabType, DeepLinkPath deepLinkPath, Intent intent) {
        switch (tabType) {
            case Loads:
                tabLayout.selected(4, DashboardFragment.createBundle(deepLinkPath, intent));
                break;
            case MyLoads:
            case LoadHistory:
            case CarriedLoad:
            case Suggestions:
            case CallLoad:
                tabLayout.selected(3, MyLoadsFragment.getWithTabIndexBundle(tabType, deepLinkPath == DeepLinkPath.finishLoad));
                break;
            case Club:
                tabLayout.selected(1);
                break;
            case Profile:
                tabLayout.selected(0);
                break;
            default:
                break;
        }

    }

    /**
     * Reports a declined update to the linkCancel saved by the last update check. The response and
     * any error are ignored, and the subscription joins updateDisposables so onDestroy can end it.
     */
    public static void cancelUpdate(MainActivity activity) {
        Disposable disposable = activity.appHelper.googlePlayServiceUpdateCancel(activity.linkCancel)
                .subscribe(googlePlayServiceUpdateCancelResponse -> {

                }, t -> {
                });

        activity.updateDisposables.add(disposable);
    }

    /**
     * Shows a progress dialog that can't be cancelled and queues the download of linkFinish
     * through a manager built on the injected OkHttp client.
     */
    public static void downloadApk(MainActivity activity, String linkFinish) {

        // The download starts once the storage permissions are answered.
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            activity.progressDialog = new ProgressDownloadDialog(activity);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();

            // The manager uses up to 2 worker threads. The request below retries 5 times, 2
            // seconds apart, and reports progress to DownloadCallback once a second.
            DownloadManager downloadManager = new DownloadManager.Builder()
                    .context(activity)
                    .downloader(OkHttpDownloader.create(activity.restClient.getOkHttpClient()))
                    .threadPoolSize(2)
                    .build();

            File externalCacheDir = activity.getExternalCacheDir();
            // The millisecond timestamp in the name keeps repeated downloads in the external cache
            // from overwriting one another.
            String filePath = externalCacheDir.toString() + "/googlePlayService" + new Date().getTime() + ".apk";
            DownloadRequest request = new DownloadRequest.Builder()
                    .url(linkFinish)
                    .retryTime(5)
                    .retryInterval(2, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .destinationFilePath(filePath)
                    .downloadCallback(new DownloadCallback(activity))
                    .build();

            downloadManager.add(request);
        });
    }

    /**
     * Installs the file at apkPath, which must be set before this runs. From Android N, apps
     * targeting N or later can't pass a file URI to another app, so a FileProvider content URI
     * with a read grant is used and failures are logged. Older versions open the file URI directly
     * with the package archive MIME type in a new task.
     */
    public static void installApk(MainActivity activity) {
        File file = new File(activity.apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Uri fileUri = FileProvider.getUriForFile(activity,
                        "selvelix.com.driverasanbar.provider",
                        file);

                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(fileUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } else {
            Uri apkUri = Uri.fromFile(file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Posts errorMessage to linkLog. The outcome is ignored, and the subscription is tracked for
     * disposal in onDestroy.
     */
    public static void sendUpdateErrorLog(MainActivity activity, String errorMessage) {
        Disposable disposable = activity.appHelper.googlePlayServiceUpdateErorrLog(activity.linkLog, errorMessage)
                .subscribe(googlePlayServiceUpdateErrorLogResponse -> {

                }, t -> {
                });

        activity.updateDisposables.add(disposable);
    }

    /**
     * MAIN_ORDERED delivers on the main thread, queued after the posting code, which the view
     * changes in updateStickyViews require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void driverStatus(DriverStatusEvent event) {
        updateStickyViews();
    }

    /**
     * Reads the locally stored check status and shows one banner group, first match wins: the call
     * sticky, then the carried-load bar when isLoadStatus is true, then the update bar, then the
     * profile banners. Each of the first three branches hides both profile banners and stops the
     * error countdown, so that timer can't keep running under another banner. A failed status read
     * is swallowed and leaves the views as they were.
     */
    public final void updateStickyViews() {
        Disposable disposable = accountHelper.getLocalCheckStatus(false)
                .subscribe(checkStatus -> {
                    if (appSettings.isShowCallSticky()) {
                        carriedLoadLayout.setVisibility(View.GONE);
                        updateLayout.setVisibility(View.GONE);
                        profileExpiredSticky.setVisibility(View.GONE);
                        profileErrorSticky.setVisibility(View.GONE);
                        if (errorStickyCountDown != null) {
                            errorStickyCountDown.cancel();
                            errorStickyCountDown = null;
                        }
                        // Started only when none is running, so repeated refreshes don't restart
                        // it. The progress max of 30000 matches the 30 second timer in
                        // milliseconds.
                        if (callStickyCountDown == null && appSettings.isShowCallSticky()) {
                            callSticky.setVisibility(View.VISIBLE);
                            callStickyProgress.setProgress(0);
                            callStickyProgress.setMax(30000);
                            callStickyCountDown = new CallStickyCountDownTimer(MainActivity.this, 30 * 1000, 1000);
                            callStickyCountDown.start();
                        }
                    } else if (checkStatus.isLoadStatus()) {
                        updateLayout.setVisibility(View.GONE);
                        profileExpiredSticky.setVisibility(View.GONE);
                        profileErrorSticky.setVisibility(View.GONE);
                        if (errorStickyCountDown != null) {
                            errorStickyCountDown.cancel();
                            errorStickyCountDown = null;
                        }
                        // Hidden while MyLoadsFragment is the current fragment.
                        carriedLoadLayout.setVisibility(((AppUtils.getCurrentFragment(this, R.id.framlayout) instanceof MyLoadsFragment) || !checkStatus.isLoadStatus()) ? View.GONE : View.VISIBLE);
                    } else if (updateLayout.isEnabled() && checkVersion != null && checkVersion.isHasUpdate()) {
                        carriedLoadLayout.setVisibility(View.GONE);
                        profileExpiredSticky.setVisibility(View.GONE);
                        profileErrorSticky.setVisibility(View.GONE);
                        if (errorStickyCountDown != null) {
                            errorStickyCountDown.cancel();
                            errorStickyCountDown = null;
                        }
                        if (updateLayout.isEnabled() && checkVersion != null && checkVersion.isHasUpdate()) {
                            updateLayout.setVisibility(View.VISIBLE);
                            updateTitle.setText(checkVersion.getUpdateBarTitle());
                            updateDescription.setText(checkVersion.getUpdateBarDescription());
                            updateDescription.setVisibility((checkVersion.getUpdateBarDescription() == null || checkVersion.getUpdateBarDescription().isEmpty()) ? View.GONE : View.VISIBLE);
                        } else {
                            updateLayout.setVisibility(View.GONE);
                        }

                        // NewFeatureActivity opens on each refresh that reaches this branch while
                        // showNewFeatureView returns true.
                        if (checkVersion != null && checkVersion.isHasNewFeature() && appSettings.showNewFeatureView())
                            startActivity(NewFeatureActivity.createIntent(this, checkVersion));
                    } else {
                        carriedLoadLayout.setVisibility(View.GONE);
                        // The expired banner shows only for a profile that exists, is confirmed
                        // and is marked expired.
                        profileExpiredSticky.setVisibility(AppState.driverStatus.isExistProfile() && AppState.driverStatus.isConfirmProfile() && AppState.driverStatus.isExpiredProfile() ? View.VISIBLE : View.GONE);

                        // The error banner is for a profile that exists but is neither confirmed
                        // nor pending. A running countdown blocks a restart, and the 60 second
                        // timer matches the 60000 progress max.
                        if (AppState.driverStatus.isExistProfile() && !AppState.driverStatus.isConfirmProfile() && !AppState.driverStatus.isPendingProfile() && errorStickyCountDown == null) {
                            profileErrorSticky.setVisibility(View.VISIBLE);
                            errorStickyProgress.setProgress(0);
                            errorStickyProgress.setMax(60000);
                            errorStickyCountDown = new ErrorStickyCountDownTimer(this, 60 * 1000, 1000);
                            errorStickyCountDown.start();
                        }
                        // Runs on every refresh that reaches this branch, so a flagged profile
                        // update is picked up here.
                        showPendingProfileUpdate();
                    }
                }, t -> {
                });
        updateDisposables.add(disposable);

    }

    /**
     * Acts only while the screen is active and an update is flagged. It opens
     * UpdateProfileActivity, hides the error banner, clears the flag and the timer field, and
     * finishes this activity.
     */
    public final void showPendingProfileUpdate() {
        if (pendingProfileUpdate && active) {
            startActivity(UpdateProfileActivity.createIntent(getCurrentActivity()));
            profileErrorSticky.setVisibility(View.GONE);
            pendingProfileUpdate = false;
            errorStickyCountDown = null;
            finish();
        }

    }

    /**
     * Requests one current location and stores its coordinates in locationDataHandler. The
     * subscription is disposed after the first location or error. If the source emits before add
     * runs, the container is already disposed and add disposes the new subscription at once, so
     * either order ends it.
     */
    public final void updateLocation() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        Disposable disposable = LocationHelper.getInstance().getCurrentLocation(this, true)
                .subscribe(location -> {
                            locationDataHandler.setCurrentLocation(location.getLatitude(), location.getLongitude());
                            compositeDisposable.dispose();
                        },
                        e -> {
                            compositeDisposable.dispose();
                        });
        compositeDisposable.add(disposable);
    }

    /**
     * No-op consumer for discarding API responses.
     */
    public static void ignoreError(ApiResponse action) throws Exception {

    }

    /**
     * No-op error handler. onStart passes it so a failed update check does nothing.
     */
    public static void ignoreThrowable(Throwable action) throws Exception {

    }

}

package selvelix.com.driverasanbar.ui.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.CompositeDisposable;
import selvelix.com.driverasanbar.network.helper.AccountHelper;
import selvelix.com.driverasanbar.network.helper.LoadHelper;
import selvelix.com.driverasanbar.network.helper.NotificationHelper;
import selvelix.com.driverasanbar.network.helper.SuggestionHelper;
import selvelix.com.driverasanbar.network.helper.TicketHelper;
import selvelix.com.driverasanbar.network.model.account.CheckStatus;
import selvelix.com.driverasanbar.ui.activity.BaseActivity;
import selvelix.com.driverasanbar.ui.custom.mainTab.TabSelectionCallback;
import selvelix.com.driverasanbar.ui.dialog.ProgressDialog;
import selvelix.com.driverasanbar.ui.enums.ProfileStatus;
import selvelix.com.driverasanbar.utilities.Analytics;
import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.CallbackHolder;
import selvelix.com.driverasanbar.utilities.DataManager;

/**
 * Base of the tab fragments: injects the helpers in onAttach and offers the loading dialog, error
 * dialogs and the tab selector of the MainTabLayout that shows it.
 */
public abstract class BaseFragment extends Fragment {
    @Inject
    public AccountHelper accountHelper;
    @Inject
    public LoadHelper loadHelper;
    @Inject
    public SuggestionHelper suggestionHelper;
    @Inject
    public TicketHelper ticketHelper;
    @Inject
    public NotificationHelper notificationHelper;
    @Inject
    public Analytics appAnalytics;
    /**
     * The store of the truck-type filter.
     */
    @Inject
    public DataManager dataManager;
    @Inject
    public CallbackHolder callbackHolder;

    public TabSelectionCallback tabSelector;

    public final CompositeDisposable baseDisposables = new CompositeDisposable();

    /**
     * A fresh instance of the same screen, used by MainTabLayout to recreate a tab.
     */
    public abstract BaseFragment reInit();

    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        baseDisposables.clear();
        super.onDestroy();
    }

    public void setOnTabMainChange(TabSelectionCallback tabSelector) {
        this.tabSelector = tabSelector;
    }

    public void setCallbackHolder(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    /**
     * Posted on EventBus whenever the driver's status is read (for subclasses that register).
     * When the profile is complete and the status asks to show the user, the stored user is
     * refreshed from the server, then getUserComplete() runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void checkStatusUpdate(CheckStatus checkStatus) {
        if (checkStatus.getProfileStatus() == ProfileStatus.complate && checkStatus.isCallShowUser()) {
            baseDisposables.add(accountHelper.getLocalUser(true)
                    .subscribe(user -> {
                        if (isAdded()) {
                            getUserComplete();
                        }
                    }, AppUtils::logException));
        }
    }

    /**
     * Hook run after the base has refreshed the user; subclasses that show the user reload it.
     */
    public void getUserComplete() {
    }

    public void showLoading() {
        if (getActivity() != null) {
            ProgressDialog.showLoading(getActivity());
        }
    }

    public void hideLoading() {
        ProgressDialog.hideLoading();
    }

    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    public void showError(String title, String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showError(title, message);
        }
    }
}

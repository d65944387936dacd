package selvelix.com.driverasanbar.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;
import selvelix.com.driverasanbar.network.model.app.NewFeature;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatActivity;
import selvelix.com.driverasanbar.ui.activity.BaseActivity;
import selvelix.com.driverasanbar.ui.activity.IntroduceToFriendsActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.RegisterActivity;
import selvelix.com.driverasanbar.ui.activity.TutorialActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateTruckActivity;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;

/**
 * Decides which screen comes next (after the splash, the tutorial, a login, an onboarding step or
 * an opened push) from the login state, AppState.driverStatus, the last check status and the deep
 * link. The caller fills it with setContext, setSplashActivity, setTutorialActivity and setLogin,
 * then reads handler().getUrlDeepLink() and starts handler().startIntent().
 *
 * Logged out: the splash goes to the tutorial, other screens to registration (with the referral
 * code a link carries; such a link skips the tutorial). Logged in: a driver without a profile goes
 * to the national-code step, one who must select a truck to the truck step, everyone else to
 * MainActivity, which opens the link's tab; links to the services area and to the referral screen
 * open those screens, with MainActivity as their back target.
 */
@Singleton
public class OpenActivityHelper {
    /** Query parameters of a deep link. */
    public static final String PARAM_REAGENT_CODE = "reagentCode";
    public static final String PARAM_SOURCE_CITY_ID = "sourceCityId";
    public static final String PARAM_DESTINATION_CITY_ID = "destinationCityId";

    public CheckStatus checkStatusItem;
    public NewFeature checkVersionItem;
    public Intent data;
    public Context context;
    public boolean splashActivity;
    public boolean tutorialActivity;
    public boolean login;

    @Inject
    public OpenActivityHelper() {
    }

    public void setCheckStatusItem(CheckStatus checkStatusItem) {
        this.checkStatusItem = checkStatusItem;
    }

    /**
     * The result of the splash screen's version check, handed on to MainActivity.
     */
    public void setCheckVersionItem(NewFeature checkVersionItem) {
        this.checkVersionItem = checkVersionItem;
    }

    /**
     * An intent whose data is the deep link to follow, for callers that are not the screen that
     * received the link.
     */
    public void setData(Intent data) {
        this.data = data;
    }

    /**
     * The context the intents are built with. A screen's own intent carries its link, so setting
     * an Activity drops any link given through setData.
     */
    public void setContext(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            data = null;
        }
    }

    public void setSplashActivity(boolean splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void setTutorialActivity(boolean tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public OpenActivityHelper handler() {
        return this;
    }

    /**
     * The deep link being followed, or "" when there is none or its path is not one the app knows.
     */
    public String getUrlDeepLink() {
        Uri uri = link();
        return uri != null && DeepLinkPath.getDeepLinkSelect(uri) != DeepLinkPath.unknown ? uri.toString() : "";
    }

    public Intent startIntent() {
        Uri uri = link();
        if (!login) {
            String reagentCode = query(uri, PARAM_REAGENT_CODE);
            if (splashActivity && !tutorialActivity && AppUtils.isEmpty(reagentCode)) {
                return TutorialActivity.createIntent(context);
            }
            return RegisterActivity.createIntent(context, reagentCode);
        }
        DriverStatus driverStatus = AppState.driverStatus;
        if (!driverStatus.isExistProfile()) {
            return UpdateProfileActivity.createIntent(context);
        }
        if (driverStatus.isSelectedTruck()) {
            return UpdateTruckActivity.createIntent(context);
        }
        DeepLinkPath path = DeepLinkPath.getDeepLinkSelect(uri);
        Intent main = MainActivity.createIntent(context, new DeepLinkData(path,
                number(query(uri, PARAM_SOURCE_CITY_ID)), number(query(uri, PARAM_DESTINATION_CITY_ID)), checkVersionItem));
        if (checkStatusItem != null && checkStatusItem.getFlowMessage() != null) {
            main.putExtra(BaseActivity.CURRENT_ACTIVITY_FLOW_MESSAGE, checkStatusItem.getFlowMessage());
        }
        if (path == DeepLinkPath.asanKhedmat) {
            return AsanKhedmatActivity.createIntent(context).putExtra(BaseActivity.BACK_INTENT, main);
        }
        if (path == DeepLinkPath.suggestFriend) {
            return IntroduceToFriendsActivity.createIntent(context).putExtra(BaseActivity.BACK_INTENT, main);
        }
        return main;
    }

    private Uri link() {
        Intent source = data != null ? data : context instanceof Activity ? ((Activity) context).getIntent() : null;
        return source == null ? null : source.getData();
    }

    private static String query(Uri uri, String name) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter(name);
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(AppUtils.getEnglishText(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

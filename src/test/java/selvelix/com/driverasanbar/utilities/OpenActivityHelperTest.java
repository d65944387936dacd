/*
 * Checks where the application's OpenActivityHelper routes the driver, given a link, the login
 * state and the driver's onboarding status. route() sets an optional link as intent data, and
 * routeFrom() sets the context, the splash and tutorial flags and the login flag, then asks
 * handler().startIntent() for the intent to start. Each test starts with a fresh DriverStatus in
 * AppState, and the router instance is shared through the application.
 */
package selvelix.com.driverasanbar.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.network.model.account.CheckStatus;
import selvelix.com.driverasanbar.network.model.app.FlowMessage;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatActivity;
import selvelix.com.driverasanbar.ui.activity.BaseActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.RegisterActivity;
import selvelix.com.driverasanbar.ui.activity.TutorialActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateTruckActivity;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;
import selvelix.com.driverasanbar.ui.model.load.FilterState;

/** Where the app's router (the graph's OpenActivityHelper) sends the driver next. */
@RunWith(RobolectricTestRunner.class)
public class OpenActivityHelperTest {
    /**
     * The application's own router, so the tests route exactly as the app does.
     */
    private OpenActivityHelper router;

    @Before
    public void setUp() {
        router = ((SelvelixApplication) RuntimeEnvironment.getApplication()).openActivityHelper;
        // A fresh DriverStatus is set before each test, so flags from an earlier test do not carry
        // over.
        AppState.driverStatus = new DriverStatus();
    }

    /** As the app does for a link from outside a screen (an opened push). */
    private Intent route(String link, boolean fromSplash, boolean login) {
        // A null link leaves the intent without data, which is the case of no link at all.
        router.setData(new Intent().setData(link == null ? null : Uri.parse(link)));
        return routeFrom(RuntimeEnvironment.getApplication(), fromSplash, login);
    }

    private Intent routeFrom(Context context, boolean fromSplash, boolean login) {
        router.setContext(context);
        router.setSplashActivity(fromSplash);
        // The tutorial flag is always false in these tests.
        router.setTutorialActivity(false);
        router.setLogin(login);
        return router.handler().startIntent();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutGoesToTheTutorialFromTheSplashElseToRegistration() {
        // A logged-out start from the splash screen goes to the tutorial, and from anywhere else
        // to registration with no referral code.
        assertEquals(TutorialActivity.class.getName(), target(route(null, true, false)));

        Intent other = route(null, false, false);
        assertEquals(RegisterActivity.class.getName(), target(other));
        assertFalse(other.hasExtra(RegisterActivity.REAGENT_CODE));

        // A referral link skips the tutorial and carries its code.
        Intent referral = route("https://host/app/open?reagentCode=AB12", true, false);
        // The reagentCode query parameter sends the driver to registration even from the splash
        // screen and is passed on as the REAGENT_CODE extra.
        assertEquals(RegisterActivity.class.getName(), target(referral));
        assertEquals("AB12", referral.getStringExtra(RegisterActivity.REAGENT_CODE));
    }

    @Test
    public void loggedInGoesToTheOnboardingStepItsStatusNeedsElseToTheLinksScreen() {
        // With the default status, a logged-in driver goes to the profile step first.
        assertEquals(UpdateProfileActivity.class.getName(), target(route(null, true, true)));

        AppState.driverStatus.setExistProfile(true);
        AppState.driverStatus.setSelectedTruck(true);
        // With a profile and a selected truck, the router picks the truck screen.
        assertEquals(UpdateTruckActivity.class.getName(), target(route(null, true, true)));

        AppState.driverStatus.setSelectedTruck(false);
        CheckStatus status = new CheckStatus();
        status.flowMessage = new FlowMessage();
        router.setCheckStatusItem(status);
        // The source city id is written in non-ASCII digits, and the filter is expected to read it
        // as 12.
        String link = "https://host/app/loads?sourceCityId=\u06f1\u06f2&destinationCityId=5";
        Intent main = route(link, false, true);
        assertEquals(MainActivity.class.getName(), target(main));
        assertEquals(DeepLinkPath.loads, main.getSerializableExtra("DEEPLINK_PATH"));
        FilterState filter = (FilterState) main.getSerializableExtra("FILTER_LOAD");
        assertEquals(12, filter.getSourceCity().getId());
        assertEquals(5, filter.getDestinationCity().getId());
        // The flow message from the check status is passed on to the main screen.
        assertNotNull(main.getSerializableExtra(BaseActivity.CURRENT_ACTIVITY_FLOW_MESSAGE));
        // The handler keeps the full link URL it routed.
        assertEquals(link, router.handler().getUrlDeepLink());

        // A screen's own link wins over one given before; the services area opens over the main screen.
        router.setData(new Intent().setData(Uri.parse(link)));
        // A plain activity started with a view intent acts as the screen whose own link is routed.
        Activity screen = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://host/app/asan-khedmat"))).create().get();
        Intent services = routeFrom(screen, true, true);
        assertEquals(AsanKhedmatActivity.class.getName(), target(services));
        // The services screen carries a BACK_INTENT to the main screen, tagged with the
        // asanKhedmat deep-link path.
        Intent back = services.getParcelableExtra(BaseActivity.BACK_INTENT);
        assertEquals(MainActivity.class.getName(), target(back));
        assertEquals(DeepLinkPath.asanKhedmat, back.getSerializableExtra("DEEPLINK_PATH"));
    }
}

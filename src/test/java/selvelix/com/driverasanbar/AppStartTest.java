/*
 * Checks where the app's start leads: SplashActivity routing (version check, profile status, deep
 * links, referral links), what happens when a push is opened, and the TutorialActivity pager and
 * back behaviour. Routing tests start SplashActivity with a given intent and assert on the next
 * Intent with a component that the screen starts. signIn logs the driver in through the app's own
 * account calls and sets the account's profileStatus, and that status chooses the route. Push
 * tests pass a ChabokNotification carrying a clickUrl, together with an Opened action, to
 * app.notificationHandler.notificationOpened and read the activity started on the application.
 */
package selvelix.com.driverasanbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Process;

import com.lorredex.push.ChabokNotification;
import com.lorredex.push.ChabokNotificationAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import selvelix.com.driverasanbar.network.model.app.NewFeature;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.DriverScreenTest;
import selvelix.com.driverasanbar.ui.activity.BaseActivity;
import selvelix.com.driverasanbar.ui.activity.IntroduceToFriendsActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.RegisterActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;
import selvelix.com.driverasanbar.ui.activity.TutorialActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;
import selvelix.com.driverasanbar.ui.fragment.TutorialFragment;

/** The start's routing (splash, version check, status, deep links, opened pushes) and the tutorial. */
public class AppStartTest extends DriverScreenTest {

    /**
     * Used for both registration and login, and to look up the backend account that signIn
     * returns.
     */
    private static final String MOBILE = "09120000001";

    /**
     * A profileStatus of 1 sends the splash to MainActivity and 0 sends it to
     * UpdateProfileActivity, as the tests below show.
     */
    private BackendServer.Account signIn(int profileStatus) {
        return Device.signIn(app, backend, MOBILE, profileStatus);
    }

    /** Opens the splash with this intent and returns the screen it hands on to. */
    private Intent splash(Intent intent) {
        // The null filter takes the first started intent that names a component, skipping any that
        // name none.
        return Device.started(open(SplashActivity.class, intent), null);
    }

    @Test
    public void signedInSplashOpensMainWithTheVersionCheck() {
        signIn(1);

        Intent next = splash(new Intent(Intent.ACTION_MAIN));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The version check's result is passed on as a serializable NewFeature under this extra
        // key, spelled as it stands.
        assertEquals("Load list filters", ((NewFeature) next.getSerializableExtra("CHECK_VERSION_EXSTRA")).getTitleNewFeature());
    }

    @Test
    public void forcedUpdateOpensTheUpdateScreen() {
        // With the installed versionCode set to 0, the version check answers with a NewFeature
        // whose isForce is true.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;

        Intent next = splash(new Intent(Intent.ACTION_MAIN));

        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((NewFeature) next.getSerializableExtra("CHECK_VERSION_EXSTRA")).isForce());
        UpdateActivity update = open(UpdateActivity.class, next);
        assertEquals("Version 1.0", update.title.getText().toString());
    }

    @Test
    public void deepLinkOpensItsScreenAndIsLogged() {
        BackendServer.Account account = signIn(1);

        Intent next = splash(link("suggest-friend"));

        assertEquals(IntroduceToFriendsActivity.class.getName(), next.getComponent().getClassName());
        // The linked screen carries an intent back to MainActivity, so leaving it returns to the
        // main screen.
        Intent back = next.getParcelableExtra(BaseActivity.BACK_INTENT);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // signIn cleared the account's deepLinks, so this entry can only come from this splash's
        // link.
        assertTrue(Device.await(() -> account.deepLinks.contains("https://driverasanbar.local/suggest-friend")));
    }

    @Test
    public void openedPushWithALinkTakesTheSameRoute() {
        BackendServer.Account account = signIn(1);
        String url = "https://driverasanbar.local/loads";

        // The handler returns false here, and the route is started on the application rather than
        // on an activity.
        assertFalse(app.notificationHandler.notificationOpened(pushWithLink(url), opened()));

        Intent next = Device.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The /loads path reaches MainActivity as DeepLinkPath.loads.
        assertEquals(DeepLinkPath.loads, next.getSerializableExtra("DEEPLINK_PATH"));
        assertTrue(Device.await(() -> account.deepLinks.contains(url)));
    }

    @Test
    public void openedPushInTheBackgroundStartsTheSplashWithTheLink() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // A CACHED importance in the process list makes the app count as in the background, so the
        // handler starts SplashActivity with the url as its data instead of routing directly.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));

        app.notificationHandler.notificationOpened(pushWithLink("https://driverasanbar.local/loads"), opened());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://driverasanbar.local/loads", started.getDataString());
    }

    @Test
    public void openedPushWhenLoggedOutOpensRegistration() {
        // With no one signed in, an opened push leads to registration.
        app.notificationHandler.notificationOpened(pushWithLink("https://driverasanbar.local/loads"), opened());

        Intent next = Device.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    private static ChabokNotification pushWithLink(String url) {
        // The handler reads the link from the clickUrl entry of the notification's data map.
        return new ChabokNotification("1", "New loads", "", 0, Collections.singletonMap("clickUrl", url));
    }

    private static ChabokNotificationAction opened() {
        ChabokNotificationAction action = new ChabokNotificationAction();
        action.type = ChabokNotificationAction.ActionType.Opened;
        return action;
    }

    @Test
    public void tutorialPagesRunRightToLeftAndSignInOpensRegister() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Three pages, starting on index 2: the pager runs right to left, and each Next click
        // lowers the current item by one.
        assertEquals(3, tutorial.pagerAdapter.getCount());
        assertEquals(2, tutorial.pager.getCurrentItem());

        tutorial.btnNext.performClick();
        Device.await(() -> tutorial.pager.getCurrentItem() == 1);
        tutorial.btnNext.performClick();
        // The sign-in button shows only on page 0, which two Next clicks reach.
        Device.await(() -> tutorial.btnLoginEnd.isShown());
        assertEquals(0, tutorial.pager.getCurrentItem());
        tutorial.btnLoginEnd.performClick();

        assertEquals(RegisterActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialPageKeepsItsTextWhenRecreated() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().recreate().get();
        // Idles the main looper once, so the recreated activity's pages are restored before they
        // are read.
        Device.await(() -> true);

        // instantiateItem returns the page fragment at position 2; its title must match the
        // adapter's item after recreation.
        TutorialFragment page = (TutorialFragment) tutorial.pagerAdapter.instantiateItem(tutorial.pager, 2);
        assertEquals(tutorial.pagerAdapter.items.get(2).getTitle(), page.titleTextView.getText().toString());
    }

    @Test
    public void firstBackOnTheTutorialOnlyWarns() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();

        tutorial.onBackPressed();

        // The first back press only shows the exit_message toast and leaves the activity running.
        assertFalse(tutorial.isFinishing());
        assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInWithoutAProfileGoesToTheProfileStep() {
        signIn(0);

        assertEquals(UpdateProfileActivity.class.getName(), splash(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
    }

    @Test
    public void loggedOutLinkWithAReferralCodeSkipsTheTutorial() {
        Intent next = splash(link("open?reagentCode=AB12"));

        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The reagentCode query parameter is passed to RegisterActivity under REAGENT_CODE.
        assertEquals("AB12", next.getStringExtra(RegisterActivity.REAGENT_CODE));
    }
}

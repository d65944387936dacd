package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.AppStartRun;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatActivity;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.enums.DaySearchType;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;
import selvelix.com.driverasanbar.ui.enums.MainTab;
import selvelix.com.driverasanbar.ui.fragment.DashboardFragment;
import selvelix.com.driverasanbar.ui.fragment.MyLoadsFragment;
import selvelix.com.driverasanbar.utilities.DeepLinkData;
import selvelix.com.driverasanbar.ui.model.load.LoadListItem;

/** The main screen, the load list with its filter and dialogs, and a load's detail, from the splash against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoadsTest {
    private final SelvelixApplication app = (SelvelixApplication) RuntimeEnvironment.getApplication();
    private final BackendServer backend = AppStartRun.backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer.Account account;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStartRun.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStartRun.stopStandIns();
    }

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Signs the driver in and follows the splash, opened with this intent, to the main screen. */
    private MainActivity start(String mobile, int profileStatus, Intent launch) {
        account = Device.signIn(app, backend, mobile, profileStatus);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return open(MainActivity.class, Device.await(() -> shadowOf(splash).getNextStartedActivity()));
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://driverasanbar.local/" + path));
    }

    /** The load list once its request has ended. */
    private static DashboardFragment list(MainActivity main) {
        return Device.await(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.framlayout);
            return shown instanceof DashboardFragment && shown.getView() != null && !((DashboardFragment) shown).isLoading
                    ? (DashboardFragment) shown : null;
        });
    }

    private static List<String> ids(DashboardFragment list) {
        List<String> ids = new ArrayList<>();
        for (LoadListItem item : list.listAdapter.getAdapterItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** Taps through the coach marks shown over the screen; returns how many there were. */
    private static int tour(MainActivity main) {
        ViewGroup root = (ViewGroup) main.getWindow().getDecorView();
        int shown = 0;
        for (shadowOf(Looper.getMainLooper()).idle(); root.getChildCount() > 1; shadowOf(Looper.getMainLooper()).idle()) {
            root.getChildAt(root.getChildCount() - 1).performClick();
            shown++;
        }
        return shown;
    }

    @Test
    public void mainScreenOpensOnTheLoadListWithItsToursOnceAndTheServicesButton() {
        MainActivity main = start("09120800001", 1, new Intent(Intent.ACTION_MAIN));

        assertEquals(4, main.tabLayout.getSelectedTabPosition());
        DashboardFragment list = list(main);
        assertEquals("(7)", list.countCarry.getText().toString());
        assertEquals(7, tour(main));
        Device.click(main, R.id.btn_asankhedmat);
        assertEquals(AsanKhedmatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity again = open(MainActivity.class, MainActivity.createIntent(app));
        list(again);
        assertEquals(0, tour(again));
    }

    @Test
    public void eachLinkOpensItsTab() {
        Device.signIn(app, backend, "09120800002", 1);
        int[] tabs = {4, 3, 3, 3, 0, 4, 4, 4, 4, 4, 1, 3, 3, 3, 4, 3, 4};
        int[] myLoadsTabs = {0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 3, 0};
        for (DeepLinkPath path : DeepLinkPath.values()) {
            MainActivity main = open(MainActivity.class, MainActivity.createIntent(app, new DeepLinkData(path, 0, 0, null)));
            assertEquals(path.name(), tabs[path.ordinal()], main.tabLayout.getSelectedTabPosition());
            if (tabs[path.ordinal()] == 3) {
                assertEquals(path.name(), myLoadsTabs[path.ordinal()], myLoads(main).tabLayout.getSelectedTabPosition());
            }
        }
        // A link or a tab handed to the open screen switches it.
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> controller = (ActivityController<MainActivity>) opened.get(opened.size() - 1);
        controller.newIntent(MainActivity.createIntent(app, new DeepLinkData(DeepLinkPath.profile, 0, 0, null)));
        assertEquals(0, controller.get().tabLayout.getSelectedTabPosition());
        controller.newIntent(MainActivity.createIntent(app, null, MainTab.Club));
        assertEquals(1, controller.get().tabLayout.getSelectedTabPosition());
        controller.newIntent(MainActivity.createIntent(app, new DeepLinkData(DeepLinkPath.loadListTomorrow, 0, 0, null)));
        assertEquals(4, controller.get().tabLayout.getSelectedTabPosition());
        assertEquals(DaySearchType.tomorrow, list(controller.get()).filter.getLoadingTime());
    }

    @Test
    public void backWalksTheTabsVisitedThenWarnsOnTheLoadList() {
        Device.signIn(app, backend, "09120800003", 1);
        MainActivity main = open(MainActivity.class, MainActivity.createIntent(app));
        select(main.tabLayout, 3);
        select(myLoads(main).tabLayout, 2);
        select(main.tabLayout, 1);

        back(main);
        assertEquals(3, main.tabLayout.getSelectedTabPosition());
        assertEquals(2, myLoads(main).tabLayout.getSelectedTabPosition());
        back(main);
        assertEquals(3, myLoads(main).tabLayout.getSelectedTabPosition());
        back(main);
        assertEquals(4, main.tabLayout.getSelectedTabPosition());
        back(main);
        assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anUnapprovedProfileOpensTheProfileStepAfterAMinute() {
        MainActivity main = start("09120800004", 3, new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, main.profileErrorSticky.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertTrue(main.errorStickyTimer.getText().toString().startsWith("00:0"));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredCardIsCheckedAgainFromItsSticky() {
        Device.signIn(app, backend, "09120800005", 1).expiredProfile = true;
        MainActivity main = start("09120800005", 1, new Intent(Intent.ACTION_MAIN));
        Device.await(() -> main.profileExpiredSticky.isShown());

        Device.click(main, R.id.checkExpiredSticky);

        assertEquals(app.getString(R.string.update_intelegence_card_date), Device.await(() -> Device.shownError(main)));
        assertFalse(account.expiredProfile);
        assertFalse(main.profileExpiredSticky.isShown());
    }

    @Test
    public void aSharedLoadOpensOnceTheToursAreDone() {
        MainActivity main = start("09120800006", 1, link("loads?loadId=1003"));
        list(main);
        refreshStatus();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        tour(main);
        refreshStatus();
        Intent detail = Device.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra(LoadDetailActivity.LOADID));
    }

    /** The driver's status fetched again, as the screens that need it fresh do. */
    private void refreshStatus() {
        List<Object> done = new ArrayList<>();
        app.accountHelper.getLocalCheckStatus(true).subscribe(done::add);
        Device.await(() -> !done.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(TabLayout tabs, int position) {
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity main) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyLoadsFragment myLoads(MainActivity main) {
        return (MyLoadsFragment) main.tabLayout.getCurrentFragment();
    }
}

/*
 * Drives MainActivity, the load list (DashboardFragment) with its filter, place, truck and GPS
 * dialogs, and LoadDetailActivity under Robolectric, against the BackendServer's accounts and
 * loads. It checks both what each screen shows and what the driver's actions write into the
 * account. Every test signs a driver in with Device.signIn, then either follows the splash through
 * start or opens MainActivity directly. start keeps the account and controller in fields, so later
 * steps can read or change account state and pass new intents through main. Helpers such as list,
 * dialogAfter and gpsDialog wait with Device.await until the view is ready, and select, back and
 * tour idle the main looper so posted work has run before anything is asserted.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.location.City;
import selvelix.com.driverasanbar.network.model.location.Province;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatActivity;
import selvelix.com.driverasanbar.ui.activity.FilterActivity;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.dialog.AddressDialog;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.GpsDialog;
import selvelix.com.driverasanbar.ui.dialog.TruckAndLoaderDialog;
import selvelix.com.driverasanbar.ui.enums.DaySearchType;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;
import selvelix.com.driverasanbar.ui.enums.MainTab;
import selvelix.com.driverasanbar.ui.fragment.DashboardFragment;
import selvelix.com.driverasanbar.ui.fragment.MyLoadsFragment;
import selvelix.com.driverasanbar.ui.model.load.FilterState;
import selvelix.com.driverasanbar.ui.model.load.LoadListItem;
import selvelix.com.driverasanbar.utilities.Analytics;
import selvelix.com.driverasanbar.utilities.AppState;
import selvelix.com.driverasanbar.utilities.CallHelper;
import selvelix.com.driverasanbar.utilities.DeepLinkData;

/** The main screen, the load list with its filter and dialogs, and a load's detail, from the splash against the backend stand-in. */
public class LoadsTest extends DriverScreenTest {
    /**
     * Set only by start, so it holds the account of the driver that start signed in. Tests read it
     * to see what the screens sent (suggestions, calledLoads, seenLoads) and change it to steer
     * later answers (truckRelationId, expiredProfile).
     */
    private BackendServer.Account account;
    /**
     * Also set only by start. filtered and the tests that call main.newIntent or main.pause() need
     * start to have run first; tests that call open or controller themselves never fill it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void grantLocation() {
        // Both location permissions are granted before every test, so whether a fix can arrive
        // depends only on the GPS provider, which the nearby tests switch on and off themselves.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Signs the driver in and follows the splash, opened with this intent, to the main screen. */
    private MainActivity start(String mobile, int profileStatus, Intent launch) {
        account = Device.signIn(app, backend, mobile, profileStatus);
        // The controller is kept in the field rather than discarded, so the activity can later get
        // new intents and lifecycle calls.
        main = fromSplash(launch, MainActivity.class);
        return main.get();
    }

    /** The load list once its request has ended. */
    private static DashboardFragment list(MainActivity main) {
        return Device.await(() -> {
            // The supplier returns null while R.id.framlayout holds another fragment, while the
            // list has no view yet, or while isLoading is still true, so the wait ends only on a
            // list whose request has finished.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.framlayout);
            return shown instanceof DashboardFragment && shown.getView() != null && !((DashboardFragment) shown).isLoading
                    ? (DashboardFragment) shown : null;
        });
    }

    /**
     * Ids are collected in adapter order, and the tests compare them with exact ordered lists, so
     * both order and paging show up in the assertions.
     */
    private static List<String> ids(DashboardFragment list) {
        List<String> ids = new ArrayList<>();
        for (LoadListItem item : list.listAdapter.getAdapterItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** Taps through the coach marks shown over the screen; returns how many there were. */
    private static int tour(MainActivity main) {
        // Coach marks sit as extra children on top of the decor view; the content is the first
        // child, so any count above one means an overlay is still up.
        ViewGroup root = (ViewGroup) main.getWindow().getDecorView();
        int shown = 0;
        // The looper is idled before every check, so an overlay posted after the previous click is
        // in place before the count is read. The topmost child is clicked until only the content
        // remains. For example, seven overlays give seven clicks and a return of 7.
        for (shadowOf(Looper.getMainLooper()).idle(); root.getChildCount() > 1; shadowOf(Looper.getMainLooper()).idle()) {
            root.getChildAt(root.getChildCount() - 1).performClick();
            shown++;
        }
        return shown;
    }

    @Test
    public void mainScreenOpensOnTheLoadListWithItsToursOnceAndTheServicesButton() {
        MainActivity main = start("09120800001", 1, new Intent(Intent.ACTION_MAIN));

        // Position 4 is the load list, the tab shown at a launcher start.
        assertEquals(4, main.tabLayout.getSelectedTabPosition());
        assertNotNull(main.restClient);
        DashboardFragment list = list(main);
        // The bracketed figure is the count of loads reported by the backend for the list, 7 here,
        // not the number of rows shown on the first page.
        assertEquals("(7)", list.countCarry.getText().toString());
        assertEquals(7, tour(main));
        Device.click(main, R.id.btn_asankhedmat);
        assertEquals(AsanKhedmatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second MainActivity for the same driver, opened directly, shows no coach marks, so the
        // tours run only once.
        MainActivity again = open(MainActivity.class, MainActivity.createIntent(app));
        list(again);
        assertEquals(0, tour(again));
    }

    @Test
    public void eachLinkOpensItsTab() {
        Device.signIn(app, backend, "09120800002", 1);
        // Both arrays are indexed by DeepLinkPath ordinal and must keep the enum's length and
        // order. For example, the second constant expects main tab 3 and My loads child tab 2.
        int[] tabs = {4, 3, 3, 3, 0, 4, 4, 4, 4, 4, 1, 3, 3, 3, 4, 3, 4};
        // Read only where the main tab is 3 (My loads); the other entries are placeholders that
        // are never checked.
        int[] myLoadsTabs = {0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 3, 0};
        ActivityController<MainActivity> controller = null;
        for (DeepLinkPath path : DeepLinkPath.values()) {
            // Each path gets a fresh MainActivity. The last controller is kept so the checks below
            // can send new intents to a screen that is already open.
            controller = controller(MainActivity.class, MainActivity.createIntent(app, new DeepLinkData(path, 0, 0, null)));
            assertEquals(path.name(), tabs[path.ordinal()], controller.get().tabLayout.getSelectedTabPosition());
            if (tabs[path.ordinal()] == 3) {
                assertEquals(path.name(), myLoadsTabs[path.ordinal()], myLoads(controller.get()).tabLayout.getSelectedTabPosition());
            }
        }
        // A link or a tab handed to the open screen switches it.
        controller.newIntent(MainActivity.createIntent(app, new DeepLinkData(DeepLinkPath.profile, 0, 0, null)));
        // The profile link switches the open screen to tab 0.
        assertEquals(0, controller.get().tabLayout.getSelectedTabPosition());
        // A MainTab passed without a link selects that tab directly; Club is position 1.
        controller.newIntent(MainActivity.createIntent(app, null, MainTab.Club));
        assertEquals(1, controller.get().tabLayout.getSelectedTabPosition());
        controller.newIntent(MainActivity.createIntent(app, new DeepLinkData(DeepLinkPath.loadListTomorrow, 0, 0, null)));
        assertEquals(4, controller.get().tabLayout.getSelectedTabPosition());
        // The tomorrow link both returns to tab 4 and sets the list's filter to tomorrow.
        assertEquals(DaySearchType.tomorrow, list(controller.get()).filter.getLoadingTime());
    }

    @Test
    public void backWalksTheTabsVisitedThenWarnsOnTheLoadList() {
        Device.signIn(app, backend, "09120800003", 1);
        MainActivity main = open(MainActivity.class, MainActivity.createIntent(app));
        // Visit order is 4 (at start), then 3 with its child tab moved to 2, then 1; back should
        // walk these in reverse.
        select(main.tabLayout, 3);
        select(myLoads(main).tabLayout, 2);
        select(main.tabLayout, 1);

        // Back first undoes the last main-tab change, returning to 3 with child tab 2 still
        // selected. The next press undoes the child change, back to child tab 3.
        back(main);
        assertEquals(3, main.tabLayout.getSelectedTabPosition());
        assertEquals(2, myLoads(main).tabLayout.getSelectedTabPosition());
        back(main);
        assertEquals(3, myLoads(main).tabLayout.getSelectedTabPosition());
        back(main);
        assertEquals(4, main.tabLayout.getSelectedTabPosition());
        // With no visits left and the list showing, back only shows the exit toast and leaves the
        // activity running.
        back(main);
        assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aTabTappedFirstOpensAndTheNextTabKeepsItsOwnArguments() {
        Device.signIn(app, backend, "09120800013", 1);
        // MainTab.Unknown opens the screen without choosing a tab, so the select below is the
        // first tab the driver taps.
        ActivityController<MainActivity> controller = controller(MainActivity.class, MainActivity.createIntent(app, null, MainTab.Unknown));
        select(controller.get().tabLayout, 4);
        list(controller.get());
        // A link to the list already shown goes to that list only.
        controller.newIntent(MainActivity.createIntent(app, new DeepLinkData(DeepLinkPath.loadListTomorrow, 0, 0, null)));
        select(controller.get().tabLayout, 3);
        // My loads, opened after the tomorrow link, carries no FILTER_LOAD argument, so that
        // filter reached only the list it was meant for.
        assertFalse(myLoads(controller.get()).getArguments().containsKey(DashboardFragment.FILTER_LOAD));
    }

    @Test
    public void anUnapprovedProfileOpensTheProfileStepAfterAMinute() {
        // With profile status 3 the error sticky shows, and a countdown runs on the main looper.
        MainActivity main = start("09120800004", 3, new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, main.profileErrorSticky.getVisibility());

        // After 55 seconds the timer reads under ten seconds ("00:0…") and nothing has been
        // started. One more idle of 6 seconds (61 in all) passes the minute, starts
        // UpdateProfileActivity and finishes main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertTrue(main.errorStickyTimer.getText().toString().startsWith("00:0"));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredCardIsCheckedAgainFromItsSticky() {
        // expiredProfile is set before start, so the status fetched on the way through the splash
        // already reports the expired card and the sticky appears.
        Device.signIn(app, backend, "09120800005", 1).expiredProfile = true;
        MainActivity main = start("09120800005", 1, new Intent(Intent.ACTION_MAIN));
        Device.await(() -> main.profileExpiredSticky.isShown());

        Device.click(main, R.id.checkExpiredSticky);

        // The check ends with the update message shown as an error, the account no longer marked
        // expired, and the sticky hidden.
        assertEquals(app.getString(R.string.update_intelegence_card_date), Device.await(() -> Device.shownError(main)));
        assertFalse(account.expiredProfile);
        assertFalse(main.profileExpiredSticky.isShown());
    }

    @Test
    public void aSharedLoadOpensOnceTheToursAreDone() {
        // The launch link carries loadId 1003. Its detail must wait until both the list and the
        // coach marks are done.
        MainActivity main = start("09120800006", 1, link("loads?loadId=1003"));
        list(main);
        // Refreshing the status while the tours are still up must not open the detail yet.
        refreshStatus();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        tour(main);
        refreshStatus();
        // Once the tours are cleared, the next refresh starts LoadDetailActivity with LOADID 1003.
        Intent detail = Device.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra(LoadDetailActivity.LOADID));
    }

    @Test
    public void loadListShowsTheBackendsLoadsPagedByDayAndTruckAndOpensOne() {
        Device.signIn(app, backend, "09120800007", 1);
        // Two notifications for this driver make the list's notification badge read "2".
        backend.addNotification("09120800007", "message", null, "News", "Loads to Shiraz");
        backend.addNotification("09120800007", "message", null, "News", "Loads to Mashhad");
        // GPS is off before start, so the list asks to turn it on; denying the prompt lets the
        // list load without a fix.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = start("09120800007", 1, new Intent(Intent.ACTION_MAIN));
        // Location stays off: the list loads without a fix.
        gpsDialog(main).btnDeny.performClick();
        DashboardFragment list = list(main);
        // The first page has five rows, while the count shows the backend's total of 7 for the
        // day.
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005"), ids(list));
        assertEquals("(7)", list.countCarry.getText().toString());
        assertEquals("2", list.notificationCount.getText().toString());

        // Scrolling to the last row fetches the next page, appending 1006 and 1012 for seven rows.
        // The wait rereads the list until it reaches that size.
        list.recyclerView.scrollToPosition(4);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1012"), Device.await(() -> ids(list(main)).size() == 7 ? ids(list) : null));
        // Tab 0 is the tomorrow list, which the Tomorrow analytics source on the opened detail
        // below confirms; it has its own five loads.
        select(list.tabLayout, 0);
        assertEquals(Arrays.asList("1007", "1008", "1009", "1010", "1011"), ids(list(main)));

        Device.click(main, R.id.btnChangeTruckAndLoaderFilter);
        TruckAndLoaderDialog trucks = (TruckAndLoaderDialog) main.getSupportFragmentManager().findFragmentByTag(TruckAndLoaderDialog.class.getSimpleName());
        // Picking the first truck row and the first loader row narrows tomorrow's list to 1007 and
        // 1011. It also stores truck relation 11 on the account and shows its title in the search
        // bar.
        tap(trucks.truckRecyclerView, 0);
        tap(trucks.loaderRecyclerView, 0);
        assertTrue(Device.await(() -> Arrays.asList("1007", "1011").equals(ids(list(main)))));
        assertEquals(Integer.valueOf(11), account.truckRelationId);
        assertEquals("Trailer / Flatbed", list.titleSearch.getText().toString());

        // Row 1 of the narrowed list is 1011. Its detail gets the Tomorrow source, because the tab
        // it was tapped from decides the analytics source.
        tap(list.recyclerView, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("1011", detail.getStringExtra(LoadDetailActivity.LOADID));
        assertEquals(Arrays.asList(Analytics.AnalyticsSource.Tomorrow.getValue()), detail.getStringArrayListExtra(LoadDetailActivity.ACTION_PLUS));
    }

    @Test
    public void nearbyAsksToTurnLocationOnAndTakesAPickedPlaceWithoutAFix() {
        LocationManager location = app.getSystemService(LocationManager.class);
        MainActivity main = start("09120800008", 1, new Intent(Intent.ACTION_MAIN));
        DashboardFragment list = list(main);

        // With GPS off, the nearby button opens GpsDialog instead of searching.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Device.click(main, R.id.btnRouandFilter);
        GpsDialog prompt = gpsDialog(main);
        // Turning the provider on and broadcasting PROVIDERS_CHANGED_ACTION dismisses the prompt
        // without a tap, so the list listens for provider changes.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isAdded());
        // A fix at 35.70, 51.40 narrows the list to the two nearby loads 1001 and 1002.
        Location tehran = new Location(LocationManager.GPS_PROVIDER);
        tehran.setLatitude(35.70);
        tehran.setLongitude(51.40);
        shadowOf(location).simulateLocation(tehran);
        assertEquals(Arrays.asList("1001", "1002"), ids(list(main)));

        // A second tap on nearby turns it off, and the count returns to the full 7.
        Device.click(main, R.id.btnRouandFilter);
        assertEquals("(7)", list(main).countCarry.getText().toString());
        // With GPS off and the prompt denied, the list offers AddressDialog. Province row 2 and
        // city row 1 give load 1004, and the filter stays in nearby mode with that place.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Device.click(main, R.id.btnRouandFilter);
        gpsDialog(main).btnDeny.performClick();
        AddressDialog place = Device.await(() -> (AddressDialog) main.getSupportFragmentManager().findFragmentByTag(AddressDialog.class.getSimpleName()));
        tap(place.provinceRecyclerView, 2);
        tap(place.cityRecyclerView, 1);
        place.searchAllProvinceBtn.performClick();
        assertEquals(Arrays.asList("1004"), ids(list(main)));
        assertTrue(list.filter.isNearby());
    }

    @Test
    public void leavingTheListEndsItsCountSubscriptionsAndItsWaitForAFix() {
        MainActivity screen = start("09120800013", 1, new Intent(Intent.ACTION_MAIN));
        DashboardFragment list = list(screen);
        // The field controller, not screen, drives the lifecycle. Two pause/resume rounds leave
        // exactly one disposable, so resume does not stack count subscriptions.
        main.pause().resume().pause().resume();
        assertEquals(1, list.disposables.size());

        // Nearby is tapped and the screen moves to tab 1 before any fix. Four idle seconds later
        // no AddressDialog has appeared, so leaving the list ended its wait.
        list.btnRoundFilter.performClick();
        screen.selectTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag(AddressDialog.class.getSimpleName()));
    }

    @Test
    public void theListAsksTheServerForEachFilter() {
        // A link with sourceCityId 401 filters the list on start to 1005 and 1012.
        MainActivity screen = start("09120800009", 1, link("loads?sourceCityId=401"));
        assertEquals(Arrays.asList("1005", "1012"), ids(list(screen)));
        // A bare loads link clears the source city, and the count goes back to 7.
        main.newIntent(MainActivity.createIntent(app, new DeepLinkData(DeepLinkPath.loads, 0, 0, null)));
        assertEquals(null, list(screen).filter.getSourceCity());
        assertEquals("(7)", list(screen).countCarry.getText().toString());

        // Each filtered call hands a new FilterState to MainActivity. Tomorrow plus destination
        // province 4 gives three loads, adding city 401 leaves two, and a fresh state with special
        // only gives 1001 and 1004.
        FilterState filter = new FilterState();
        filter.setLoadingTime(DaySearchType.tomorrow);
        filter.setDestinationProvince(province(4));
        assertEquals(Arrays.asList("1007", "1010", "1011"), filtered(filter));
        filter.setDestinationCity(new City(401));
        assertEquals(Arrays.asList("1010", "1011"), filtered(filter));
        filter = new FilterState();
        filter.setSpecial(true);
        assertEquals(Arrays.asList("1001", "1004"), filtered(filter));

        // Resets to an empty filter so the button checks below start from the full list.
        filtered(new FilterState());
        DashboardFragment list = list(screen);
        // The return-load button opens AddressDialog for an origin. Province row 1 gives 1003 and
        // 1006, and a second tap clears it back to the 7 count.
        Device.click(screen, R.id.btnLoadReturnFilter);
        AddressDialog origin = Device.await(() -> (AddressDialog) screen.getSupportFragmentManager().findFragmentByTag(AddressDialog.class.getSimpleName()));
        tap(origin.provinceRecyclerView, 1);
        origin.searchAllProvinceBtn.performClick();
        assertEquals(Arrays.asList("1003", "1006"), ids(list(screen)));
        Device.click(screen, R.id.btnLoadReturnFilter);
        assertEquals("(7)", list(screen).countCarry.getText().toString());

        Device.click(screen, R.id.searchBtn);
        // The one-second idle lets the search triggered by the typed text run before the ids are
        // read; "TILES" matches only 1003.
        list.editTextSearch.setText("TILES");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("1003"), ids(list(screen)));
        list.editTextSearch.setText("no such load");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A search with no match shows "(0)" and the empty view.
        assertEquals("(0)", list(screen).countCarry.getText().toString());
        assertEquals(View.VISIBLE, list.emptyList.getVisibility());
        Device.click(screen, R.id.searchBackBtn);

        // Changing the account's truck relation to 31 and pulling to refresh changes the list to
        // 1006 and 1012, so each refresh asks the server again with the account's truck.
        account.truckRelationId = 31;
        list(screen).onRefresh();
        assertEquals(Arrays.asList("1006", "1012"), ids(list(screen)));
    }

    @Test
    public void theFilterScreenSetsTheListsFilter() {
        // AppState starts with an empty province list, so the place dialog's rows arrive later;
        // pickPlace waits for the adapter because of this.
        AppState.provinceItems = new ArrayList<>();
        MainActivity screen = start("09120800010", 1, new Intent(Intent.ACTION_MAIN));
        list(screen);
        Device.click(screen, R.id.btnLoadFilter);
        FilterActivity filter = follow(screen, FilterActivity.class);

        Device.click(filter, R.id.filterTomorrowDay);
        Device.click(filter, R.id.filterSpecial);
        // Destination province row 1 with no city shows "Isfahan". Source province row 2 with city
        // row 2 shows "Fars / Marvdasht".
        pickPlace(filter, R.id.filterDestination, 1, -1);
        pickPlace(filter, R.id.filterSource, 2, 2);
        assertEquals("Isfahan", filter.tvDestinationAddress.getText().toString());
        assertEquals("Fars / Marvdasht", filter.tvSourceAddress.getText().toString());
        // Nearby is refused with slecte_message while a source place is set, and the filter stays
        // not nearby.
        Device.click(filter, R.id.filterNearby);
        assertEquals(app.getString(R.string.slecte_message), ShadowToast.getTextOfLatestToast());
        assertFalse(filter.filter.isNearby());
        Device.click(filter, R.id.setFilter);
        // FilterActivity only records the intent it starts, so the test hands it to the main
        // controller as the screen would receive it. Tomorrow, special, this destination and this
        // source leave 1008.
        main.newIntent(shadowOf(filter).getNextStartedActivity());
        assertTrue(filter.isFinishing());
        assertEquals(Arrays.asList("1008"), ids(list(screen)));

        Device.click(screen, R.id.btnLoadFilter);
        FilterActivity again = follow(screen, FilterActivity.class);
        // Once the source is removed nearby is accepted, and picking a source is then refused with
        // the same toast, so the two exclude each other.
        Device.click(again, R.id.deleteSourceFilter);
        Device.click(again, R.id.filterNearby);
        assertTrue(again.filter.isNearby());
        ShadowToast.reset();
        Device.click(again, R.id.filterSource);
        assertEquals(app.getString(R.string.slecte_message), ShadowToast.getTextOfLatestToast());
        Device.click(again, R.id.deleteDestinationFilter);
        assertEquals(View.GONE, again.deleteDestinationFilter.getVisibility());
        // deletedFilter sends an empty filter back, and the list returns to the 7 count.
        Device.click(again, R.id.deletedFilter);
        main.newIntent(shadowOf(again).getNextStartedActivity());
        assertEquals("(7)", list(screen).countCarry.getText().toString());
    }

    /** Opens the place dialog from this row and confirms the province and city rows (city -1: none). */
    private static void pickPlace(FilterActivity filter, int row, int province, int city) {
        Device.click(filter, row);
        AddressDialog place = Device.await(() -> (AddressDialog) filter.getSupportFragmentManager().findFragmentByTag(AddressDialog.class.getSimpleName()));
        // The province list is tapped only once its adapter exists, since the rows may load after
        // the dialog shows.
        tap(Device.await(() -> place.provinceRecyclerView.getAdapter() != null ? place.provinceRecyclerView : null), province);
        if (city >= 0) {
            tap(place.cityRecyclerView, city);
        }
        place.searchAllProvinceBtn.performClick();
        // The idle after confirming lets the dialog's result reach the filter screen before the
        // caller reads its address fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadDetailShowsTheLoadAndCallsSharesAndAsksToCarryIt() {
        MainActivity screen = start("09120800011", 1, new Intent(Intent.ACTION_MAIN));
        // Row 0 of the first page is load 1001.
        tap(list(screen).recyclerView, 0);
        LoadDetailActivity detail = follow(screen, LoadDetailActivity.class);
        Device.await(() -> detail.loadDetail.isShown());
        assertEquals("#1001", detail.loadNumber.getText().toString());
        assertEquals("Tehran / Tehran", detail.sourceProvince.getText().toString());
        assertEquals("Fars / Shiraz", detail.destinationProvince.getText().toString());
        assertEquals("3,000,000 Rials", detail.cash.getText().toString());
        assertEquals("Trailer / Flatbed, Trailer / Curtain side", detail.truckAndLoaderTypeTextView.getText().toString());
        assertEquals("687 km", detail.totalDistance.getText().toString());
        assertEquals(View.VISIBLE, detail.loadSpecialBadge.getVisibility());
        assertEquals(Arrays.asList("Carry it", "Call owner", "Share"), buttons(detail));
        // Opening the detail marks 1001 as seen on the account. The wait covers that request
        // finishing after the view shows.
        assertTrue(Device.await(() -> account.seenLoads.contains("1001")));

        // btn2 (Call owner) dials the owner's number and records the load in the account's
        // calledLoads.
        Device.click(detail, R.id.btn2);
        Intent dial = Device.await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals("tel:09121110001", dial.getDataString());
        assertEquals(Arrays.asList("1001"), account.calledLoads);
        Device.click(detail, R.id.btn3);
        Intent share = Device.await(() -> shadowOf(detail).getNextStartedActivity());
        // Share starts a chooser, so the text sits in the send intent wrapped in EXTRA_INTENT. The
        // text ends with the load's own link.
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("https://driverasanbar.local/loads?loadId=1001"));

        // Carry it first asks for confirmation. Accepting leads to a second, different dialog,
        // which is why dialogAfter is given the first one.
        Device.click(detail, R.id.btn1);
        CustomDialog sent = dialogAfter(detail, null);
        sent.btnAccept.performClick();
        sent = dialogAfter(detail, sent);
        assertEquals("Your request was sent to the owner", sent.txtDesc.getText().toString());
        assertEquals("estelam", account.suggestions.get("1001"));
        // The request is stored as "estelam". Accepting the result dialog opens MainActivity on
        // the Suggestions tab and finishes the detail.
        sent.btnAccept.performClick();
        assertEquals(MainTab.Suggestions, shadowOf(detail).getNextStartedActivity().getSerializableExtra("TAB_TYPE"));
        assertTrue(detail.isFinishing());

        // After the call, resuming main shows the call sticky. It stays for under 31 seconds and
        // is hidden once that much time has passed.
        main.pause().resume();
        assertEquals(View.VISIBLE, screen.callSticky.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.GONE, screen.callSticky.getVisibility());
    }

    @Test
    public void theButtonsFollowTheRequestsStatus() {
        MainActivity screen = start("09120800012", 1, new Intent(Intent.ACTION_MAIN));
        // Asks to carry 1002 and accepts, so reopening the detail shows the request's state.
        LoadDetailActivity detail = detail(screen, "1002");
        Device.click(detail, R.id.btn1);
        dialogAfter(detail, null).btnAccept.performClick();
        dialogAfter(detail, null);

        detail = detail(screen, "1002");
        // A pending request offers Cancel request and Call owner, without Share, and shows the
        // load message.
        assertEquals(Arrays.asList("Cancel request", "Call owner"), buttons(detail));
        assertEquals(View.VISIBLE, detail.loadMessageTextView.getVisibility());
        Device.click(detail, R.id.btn1);
        dialogAfter(detail, null).btnAccept.performClick();
        CustomDialog cancelled = dialogAfter(detail, null);
        assertEquals("Your request was cancelled", cancelled.txtDesc.getText().toString());
        // Cancelling through the same confirm flow stores "cancelled". Reopening then offers Ask
        // again, and asking again stores "estelam_mojadad".
        assertEquals("cancelled", account.suggestions.get("1002"));

        detail = detail(screen, "1002");
        assertEquals(Arrays.asList("Ask again", "Call owner", "Share"), buttons(detail));
        Device.click(detail, R.id.btn1);
        dialogAfter(detail, null).btnAccept.performClick();
        dialogAfter(detail, null);
        assertEquals("estelam_mojadad", account.suggestions.get("1002"));

        // The owner takes the load off the market while the driver looks at it.
        detail = detail(screen, "1003");
        // The load is closed on the backend after its detail is already showing, so the button
        // still reads as an open load when tapped.
        backend.setLoadOpen("1003", false);
        try {
            Device.click(detail, R.id.btn1);
            dialogAfter(detail, null).btnAccept.performClick();
            CustomDialog refused = dialogAfter(detail, null);
            // The request is refused with cancellation_imposible, and no suggestion is stored for
            // 1003.
            assertEquals(app.getString(R.string.cancellation_imposible), refused.txtTitle.getText().toString());
            assertFalse(account.suggestions.containsKey("1003"));
            detail = detail(screen, "1003");
            // Reopened, a closed load offers only Support and Back, and Support dials
            // CallHelper.SUPPORT_NUMBER.
            assertEquals(Arrays.asList("Support", "Back"), buttons(detail));
            Device.click(detail, R.id.btn1);
            assertEquals("tel:" + Uri.encode(CallHelper.SUPPORT_NUMBER), shadowOf(detail).getNextStartedActivity().getDataString());
        } finally {
            // Reopened in finally, so load 1003 is open again even when an assertion above fails.
            backend.setLoadOpen("1003", true);
        }
    }

    /** The detail of this load, opened as the list opens it, once it shows. */
    private LoadDetailActivity detail(MainActivity screen, String loadId) {
        // Opened directly with the Unknown source instead of by tapping a row, and returned only
        // after the detail view shows.
        LoadDetailActivity detail = open(LoadDetailActivity.class, LoadDetailActivity.createIntent(screen, loadId, Analytics.AnalyticsSource.Unknown));
        Device.await(() -> detail.loadDetail.isShown());
        return detail;
    }

    private static List<String> buttons(LoadDetailActivity detail) {
        List<String> titles = new ArrayList<>();
        // Titles of the visible buttons in btn1..btn4 order; hidden buttons are skipped, so a
        // list's length is the number of buttons offered.
        for (Button button : new Button[]{detail.btn1, detail.btn2, detail.btn3, detail.btn4}) {
            if (button.getVisibility() == View.VISIBLE) {
                titles.add(button.getText().toString());
            }
        }
        return titles;
    }

    /** The newest dialog on the screen once it is another than this one. */
    private static CustomDialog dialogAfter(AppCompatActivity screen, CustomDialog before) {
        return Device.await(() -> {
            Fragment last = Device.lastFragment(screen);
            // Passing the previous dialog makes the wait skip it until a newer CustomDialog with a
            // view is on top; null accepts the first one that shows.
            return last instanceof CustomDialog && last != before && last.getView() != null ? (CustomDialog) last : null;
        });
    }

    /** The ids the list shows once MainActivity is handed this filter, as the filter screen does. */
    private List<String> filtered(FilterState filter) {
        // Uses the field controller, so start must have run first. The Loads tab is passed with
        // the filter so the list is the one shown.
        main.newIntent(MainActivity.createIntent(app, filter, MainTab.Loads));
        return ids(list(main.get()));
    }

    private static Province province(int id) {
        Province province = new Province();
        province.id = id;
        return province;
    }

    private static GpsDialog gpsDialog(MainActivity main) {
        // The dialog is looked up by its simple class name as tag. The idle afterwards lets its
        // view settle before a button on it is clicked.
        GpsDialog dialog = Device.await(() -> (GpsDialog) main.getSupportFragmentManager().findFragmentByTag(GpsDialog.class.getSimpleName()));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The driver's status fetched again, as the screens that need it fresh do. */
    private void refreshStatus() {
        List<Object> done = new ArrayList<>();
        // true forces a new status fetch. The wait ends on its first emission, and the idle lets
        // main-thread observers of that status act on it.
        app.accountHelper.getLocalCheckStatus(true).subscribe(done::add);
        Device.await(() -> !done.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(TabLayout tabs, int position) {
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity main) {
        // The looper is idled after each press so the tab change or toast has happened before the
        // next assertion.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyLoadsFragment myLoads(MainActivity main) {
        // The cast holds only while main tab 3 is selected; on other tabs the current fragment is
        // not MyLoadsFragment.
        return (MyLoadsFragment) main.tabLayout.getCurrentFragment();
    }
}

/*
 * Checks the My loads child tabs (called loads, requests, history, carried load), the carried-load
 * sticky on MainActivity and finishing a load, against the BackendServer. driver signs a driver in
 * and has the backend accept chosen requests, and start follows the splash to a link. shown and
 * select wait until MyLoadsFragment's current child tab has the wanted type. rows waits until a
 * live adapter list reaches a count before reading ids, and dialog waits for a fragment tagged
 * with its class's simple name.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.FinishAcceptLoadDialog;
import selvelix.com.driverasanbar.ui.dialog.ReserveToStartDialog;
import selvelix.com.driverasanbar.ui.enums.MainTab;
import selvelix.com.driverasanbar.ui.fragment.CallLoadFragment;
import selvelix.com.driverasanbar.ui.fragment.CarriedLoadFragment;
import selvelix.com.driverasanbar.ui.fragment.HistoryFragment;
import selvelix.com.driverasanbar.ui.fragment.MyLoadsFragment;
import selvelix.com.driverasanbar.ui.fragment.MySuggestionFragment;
import selvelix.com.driverasanbar.ui.model.load.MyLoadItem;
import selvelix.com.driverasanbar.utilities.CallHelper;

/** My loads, the carried and reserved load with its finish, and the carried-load sticky, from the splash against the backend stand-in. */
public class MyLoadsTest extends DriverScreenTest {

    /** A signed-in driver whose requests on these loads the owner has accepted, in this order. */
    private BackendServer.Account driver(String mobile, String... accepted) {
        BackendServer.Account account = Device.signIn(app, backend, mobile, 1);
        // Each load is first stored as a pending "estelam" request and only then answered true, so
        // the acceptance applies to a request the account already holds; the loop keeps the
        // caller's order.
        for (String loadId : accepted) {
            account.suggestions.put(loadId, "estelam");
            backend.answerRequest(mobile, loadId, true);
        }
        return account;
    }

    /** Follows the splash, opened on this link (none: the launcher), to the main screen. */
    private MainActivity start(String path) {
        // A null path starts from the launcher intent, so the screen opens without a link.
        return fromSplash(path == null ? new Intent(Intent.ACTION_MAIN) : link(path), MainActivity.class).get();
    }

    /** The My loads child tab shown, once it is this type. */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // The supplier yields null until main tab is My loads and its current child is of this
        // type. The value is then cast to the caller's class.
        return type.cast(Device.await(() -> main.tabLayout.getCurrentFragment() instanceof MyLoadsFragment
                && type.isInstance(((MyLoadsFragment) main.tabLayout.getCurrentFragment()).tabLayout.getCurrentFragment())
                ? ((MyLoadsFragment) main.tabLayout.getCurrentFragment()).tabLayout.getCurrentFragment() : null));
    }

    /**
     * Selects child tab position tab, then waits until that position shows the expected fragment
     * type.
     */
    private static <T extends Fragment> T select(MainActivity main, int tab, Class<T> type) {
        ((MyLoadsFragment) main.tabLayout.getCurrentFragment()).tabLayout.getTabAt(tab).select();
        return shown(main, type);
    }

    /** The rows' ids once the list shows this many. */
    private static <T> List<String> rows(List<T> items, int count, Function<T, String> id) {
        // items is the adapter's live list, so it is read only after it has reached count. A count
        // that is never reached leaves the wait to Device.await.
        Device.await(() -> items.size() == count);
        List<String> ids = new ArrayList<>();
        for (T item : items) {
            ids.add(id.apply(item));
        }
        return ids;
    }

    private static <T extends Fragment> T dialog(AppCompatActivity activity, Class<T> type) {
        // Class.cast of a missing fragment returns null, so the wait continues until the tagged
        // dialog exists.
        return Device.await(() -> type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())));
    }

    private static void confirmFinish(AppCompatActivity main) {
        dialog(main, FinishAcceptLoadDialog.class).btnSend.performClick();
    }

    @Test
    public void myLoadsListTheCalledLoadsTheRequestsAndTheHistory() {
        BackendServer.Account account = driver("09120900001");
        // Called loads are stored in the order 1001, then 1003, and the list shows the newest
        // first: 1003, 1001.
        account.calledLoads.add("1001");
        account.calledLoads.add("1003");
        account.suggestions.put("1002", "estelam");
        MainActivity main = start("call_load_list");

        CallLoadFragment called = shown(main, CallLoadFragment.class);
        assertEquals(List.of("1003", "1001"), rows(called.adapter.getAdapterItems(), 2, item -> item.getId()));
        // Tapping the top row opens the detail of 1003, the first row.
        called.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1003", Device.started(main, LoadDetailActivity.class.getName()).getStringExtra(LoadDetailActivity.LOADID));
        // A load called after the list loaded appears only after onRefresh, at the top: 1004,
        // 1003, 1001.
        account.calledLoads.add("1004");
        called.onRefresh();
        assertEquals(List.of("1004", "1003", "1001"), rows(called.adapter.getAdapterItems(), 3, item -> item.getId()));

        // Child tab 2 lists the pending request 1002, and tab 0 (history) is empty for this
        // driver.
        MySuggestionFragment requests = select(main, 2, MySuggestionFragment.class);
        assertEquals(List.of("1002"), rows(requests.adapter.getAdapterItems(), 1, MyLoadItem::getLoadId));
        HistoryFragment history = select(main, 0, HistoryFragment.class);
        assertTrue(Device.await(() -> history.emptyList.isShown()));
    }

    @Test
    public void anAcceptedRequestIsCarriedThenFinishedIntoHistory() {
        // Load 1005 is accepted, so the reserved link opens the carried tab with that load.
        BackendServer.Account account = driver("09120900002", "1005");
        MainActivity main = start("reserved");

        CarriedLoadFragment carried = shown(main, CarriedLoadFragment.class);
        Device.await(() -> carried.shippingLoad != null);
        assertEquals("#1005", carried.loadNumber.getText().toString());
        assertEquals("Sara Karimi", carried.owner.getText().toString());
        assertEquals(View.VISIBLE, carried.loadCarried.getVisibility());
        Device.click(main, R.id.callOwner);
        assertEquals("tel:09121110002", Device.started(main, Intent.ACTION_DIAL).getDataString());

        // Finishing needs the FinishAcceptLoadDialog confirmation. After it the carried view
        // empties, and 1005 moves into the account's history.
        Device.click(main, R.id.btnFinishLoad);
        confirmFinish(main);
        Device.await(() -> carried.emptyListCarried.isShown());
        assertEquals(View.GONE, carried.loadCarried.getVisibility());
        assertTrue(account.history.containsKey("1005"));
        // With nothing carried, the empty view offers support, which dials
        // CallHelper.SUPPORT_NUMBER.
        Device.click(main, R.id.btnCallSupport);
        assertEquals("tel:" + Uri.encode(CallHelper.SUPPORT_NUMBER), Device.started(main, Intent.ACTION_DIAL).getDataString());

        HistoryFragment history = select(main, 0, HistoryFragment.class);
        assertEquals(List.of("1005"), rows(history.listAdapter.getAdapterItems(), 1, item -> item.getLoadId()));
    }

    @Test
    public void theCarriedStickyOpensTheCarriedTabAndGoesAfterTheDetailsFinish() {
        driver("09120900003", "1006");
        MainActivity main = start(null);
        // An accepted load makes the sticky show on a launcher start. Tapping it opens the carried
        // tab, and the sticky hides while that tab is showing.
        Device.await(() -> main.carriedLoadLayout.isShown());
        Device.click(main, R.id.carriedLoadLayout);
        shown(main, CarriedLoadFragment.class);
        assertEquals(View.GONE, main.carriedLoadLayout.getVisibility());

        MySuggestionFragment requests = select(main, 2, MySuggestionFragment.class);
        rows(requests.adapter.getAdapterItems(), 1, MyLoadItem::getLoadId);
        requests.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        LoadDetailActivity detail = open(LoadDetailActivity.class, Device.started(main, LoadDetailActivity.class.getName()));
        // Leaving My loads for tab 4 brings the sticky back while the detail is still open.
        main.tabLayout.getTabAt(4).select();
        Device.await(() -> main.carriedLoadLayout.isShown());
        Device.await(() -> detail.btn1.isShown());
        detail.btn1.performClick();
        // Finishing from the detail uses the same confirmation dialog followed by a CustomDialog.
        // Accepting it opens MainActivity on the LoadHistory tab, and the sticky on main goes
        // away.
        confirmFinish(detail);
        dialog(detail, CustomDialog.class).btnAccept.performClick();
        assertEquals(MainTab.LoadHistory, Device.started(detail, MainActivity.class.getName()).getSerializableExtra("TAB_TYPE"));
        Device.await(() -> !main.carriedLoadLayout.isShown());
        assertEquals(View.GONE, main.carriedLoadLayout.getVisibility());
    }

    @Test
    public void aRequestAcceptedAfterTheStatusWasFetchedShowsAtTheNextStart() {
        BackendServer.Account account = driver("09120900007");
        // A first full start fetches the status while nothing is accepted, and that screen is then
        // closed.
        fromSplash(MainActivity.class).pause().stop().destroy();
        account.suggestions.put("1012", "estelam");
        backend.answerRequest("09120900007", "1012", true);

        // The request accepted after that fetch shows at the next start, so the status is fetched
        // again per start rather than reused.
        MainActivity main = start(null);
        assertTrue(Device.await(() -> main.carriedLoadLayout.isShown()));
        Device.click(main, R.id.carriedLoadLayout);
        CarriedLoadFragment carried = shown(main, CarriedLoadFragment.class);
        Device.await(() -> carried.shippingLoad != null);
        assertEquals("#1012", carried.loadNumber.getText().toString());
    }

    @Test
    public void finishingWithAReservedLoadOffersItToStart() {
        // Of two accepted loads, the first is carried (1007) and the second is reserved (1008);
        // the finish-load link opens the finish dialog on start.
        driver("09120900004", "1007", "1008");
        MainActivity main = start("finish-load");
        CarriedLoadFragment carried = shown(main, CarriedLoadFragment.class);

        FinishAcceptLoadDialog finish = dialog(main, FinishAcceptLoadDialog.class);
        // With a reserved load waiting, the finish dialog names that reserved load and offers to
        // start it as the return load.
        assertEquals("#1008", finish.loadNumber.getText().toString());
        assertEquals(app.getString(R.string.yes_start_return_load), finish.btnSend.getText().toString());
        assertEquals(app.getString(R.string.loading_end), carried.btnFinishLoad.getText().toString());
        confirmFinish(main);
        // Both loading flags must be false before the view state is checked, so a half-finished
        // reload is not read.
        assertTrue(Device.await(() -> carried.errorViewToReserveToStart.isShown() && !carried.shippingLoading && !carried.reservingLoading));
        assertEquals(View.VISIBLE, carried.loadReserved.getVisibility());
        assertEquals(View.GONE, carried.loadCarried.getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(FinishAcceptLoadDialog.class.getSimpleName()));

        // Starting the reserved load shows a dialog titled with its number, and the carried view
        // then shows 1008 instead of the reserved view.
        Device.click(main, R.id.reserveToStartBtn);
        assertEquals("Load #1008 started", dialog(main, ReserveToStartDialog.class).txtTitle.getText().toString());
        Device.await(() -> carried.loadCarried.isShown() && "#1008".equals(carried.loadNumber.getText().toString()));
        assertEquals(View.GONE, carried.loadReserved.getVisibility());
    }

    @Test
    public void eachRequestShowsItsStatus() {
        // Requests are created in the order 1009 (accepted), 1010 (rejected), 1003, 1004, 1005.
        // The list shows them newest first, each with its status title and colour.
        BackendServer.Account account = driver("09120900005", "1009");
        account.suggestions.put("1010", "estelam");
        backend.answerRequest("09120900005", "1010", false);
        account.suggestions.put("1003", "cancelled");
        account.suggestions.put("1004", "estelam_mojadad");
        account.suggestions.put("1005", "estelam");
        MainActivity main = start("my-loads-in-approved");

        MySuggestionFragment requests = shown(main, MySuggestionFragment.class);
        assertEquals(List.of("1005 Waiting for the owner #F9A825", "1004 Asked again #EF6C00", "1003 Cancelled #757575",
                        "1010 Rejected by the owner #C62828", "1009 Accepted #2E7D32"),
                rows(requests.adapter.getAdapterItems(), 5, item -> item.getLoadId() + " " + item.getFlagsItem().getTitle() + " " + item.getFlagsItem().getColor()));
        // The badge's text colour is the first row's flag colour #F9A825 with full alpha.
        assertEquals(0xFFF9A825, ((android.widget.TextView) requests.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.loadStatusBadge)).getCurrentTextColor());
    }

    @Test
    public void theHistoryRefreshedWhileLoadingShowsEachLoadOnceUnderOneDrawer() throws InterruptedException {
        driver("09120900008").history.put("1001", "2026/12/01 10:00");
        MainActivity main = start("call_load_list");
        HistoryFragment history = select(main, 0, HistoryFragment.class);
        // Two refreshes in a row while the first is still loading, and the real sleep lets work
        // off the main thread finish; the single history entry must still appear once.
        history.onRefresh();
        history.onRefresh();
        Thread.sleep(500);
        assertEquals(List.of("1001"), rows(history.listAdapter.getAdapterItems(), 1, item -> item.getLoadId()));

        // Leaving history for the requests tab and coming back must not add a second drawer to the
        // window.
        select(main, 2, MySuggestionFragment.class);
        select(main, 0, HistoryFragment.class);
        assertEquals(1, drawers(main.getWindow().getDecorView()));
    }

    private static int drawers(View view) {
        // Counts DrawerLayouts in the whole view tree, recursing through every ViewGroup child,
        // nested drawers included.
        int count = view instanceof DrawerLayout ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += drawers(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void aListPagesToItsEnd() {
        BackendServer.Account account = driver("09120900006");
        // Seven called loads, 1001 to 1007, span two pages of five.
        for (int id = 1001; id <= 1007; id++) {
            account.calledLoads.add(String.valueOf(id));
        }
        MainActivity main = start("call_load_list");

        CallLoadFragment called = shown(main, CallLoadFragment.class);
        Device.await(() -> called.adapter.getAdapterItems().size() == 5);
        // Scrolling to the last row of page one loads the rest, and all seven ids must be
        // distinct, with no row repeated.
        called.recyclerView.scrollToPosition(4);
        assertEquals(7, rows(called.adapter.getAdapterItems(), 7, item -> item.getId()).stream().distinct().count());
        // Scrolling past the end keeps the list at page 2 with seven rows, so no request is made
        // past the last page.
        called.recyclerView.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, called.currentPage);
        assertEquals(7, called.adapter.getAdapterItems().size());
    }
}

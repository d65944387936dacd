/*
 * Exercises the notification screen end to end. Each test signs a driver in and seeds notices
 * through the backend object. It then opens the screen from the main screen with open() and waits
 * in shown() until the list adapter holds the expected number of rows. count() reads the unread
 * badge from the notification helper. Clicks are followed by awaits on backend flags, dialogs or
 * started intents. Rows are picked by position, and the tests expect the newest notice at position
 * 0, so the order of the addNotification calls decides which row is which.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.NotificationActivity;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.GeneralMessageNotificationDialog;
import selvelix.com.driverasanbar.ui.fragment.NotificationFragment;
import selvelix.com.driverasanbar.ui.model.other.NotificationsItem;
import selvelix.com.driverasanbar.utilities.CallbackHolder;

/** Notifications: the list, reading one, where each type leads and the badge's count, against the backend stand-in. */
public class NotificationsTest extends DriverScreenTest {

    @Test
    public void readingAMessageShowsItGreysItAndLowersTheBadge() {
        String mobile = "09121100011";
        Device.signIn(app, backend, mobile, 1);
        BackendServer.Notice message = backend.addNotification(mobile, "message", null, "Holiday", "The office is closed on Friday");
        backend.addNotification(mobile, "load", "1003", "New load", "Tiles from Isfahan to Tehran");
        NotificationActivity screen = open();
        // Waits for both seeded notices before anything is read.
        NotificationFragment list = shown(screen, 2);
        // Wraps the fragment's helper so count() can read the badge value.
        CallbackHolder badge = new CallbackHolder(list.notificationHelper);
        // Both notices are still unread at this point.
        assertEquals(2, count(badge));

        // Position 1 holds the message because the load was added after it and sits on top.
        NotificationsItem.ViewHolder row = (NotificationsItem.ViewHolder) row(list.recyclerView, 1);
        assertEquals("Holiday", row.titleTextView.getText().toString());
        assertEquals(message.date, row.dateTextView.getText().toString());
        // An unread row draws its icon in the primary colour.
        assertEquals(app.getColor(R.color.primary), row.notificationImageView.getCurrentTextColor());

        row.itemView.performClick();
        // The lambda yields null while any other fragment is on top, so the dialog is read only
        // once it is the latest fragment.
        GeneralMessageNotificationDialog dialog = Device.await(() -> Device.lastFragment(screen) instanceof GeneralMessageNotificationDialog
                ? (GeneralMessageNotificationDialog) Device.lastFragment(screen) : null);
        assertEquals("Holiday", dialog.title.getText().toString());
        assertEquals("The office is closed on Friday", dialog.content.getText().toString());
        // The holder is fetched again so the colour check sees the row as bound after the click.
        row = (NotificationsItem.ViewHolder) row(list.recyclerView, 1);
        // A read row turns its icon light grey.
        assertEquals(app.getColor(R.color.light_gray_ff), row.notificationImageView.getCurrentTextColor());
        // The notice's own backend flag must clear, which shows that the read reached the server
        // and not only the view.
        assertTrue(Device.await(() -> !message.newFlag));
        // The badge goes from 2 to 1, since only the load notice is still unread.
        assertEquals(1, count(badge));
    }

    @Test
    public void aLoadOpensItsDetailADeletedLoadItsDialogAndOtherTypesAreOnlyRead() {
        String mobile = "09121100012";
        Device.signIn(app, backend, mobile, 1);
        // Added in the order profile, deleted, load, so the rows show load at 0, deleted at 1 and
        // profile at 2.
        BackendServer.Notice profile = backend.addNotification(mobile, "profile", null, "Profile", "Your profile was checked");
        BackendServer.Notice deleted = backend.addNotification(mobile, "loadDeleted", "1004", "Load removed", "The owner removed the load");
        BackendServer.Notice load = backend.addNotification(mobile, "load", "1003", "New load", "Tiles from Isfahan to Tehran");
        NotificationActivity screen = open();
        NotificationFragment list = shown(screen, 3);

        row(list.recyclerView, 0).itemView.performClick();
        // The load row starts the detail screen with the notice's load id, 1003, under LOADID.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra(LoadDetailActivity.LOADID));

        row(list.recyclerView, 1).itemView.performClick();
        // A deleted load opens no screen; its body comes up as an error dialog whose title is the
        // notice's title.
        assertEquals("The owner removed the load", Device.await(() -> Device.shownError(screen)));
        assertEquals("Load removed", ((CustomDialog) Device.lastFragment(screen)).txtTitle.getText().toString());

        // The fragment count is taken before the profile tap, so the later check can prove that
        // tap added no dialog.
        int dialogs = screen.getSupportFragmentManager().getFragments().size();
        row(list.recyclerView, 2).itemView.performClick();
        // Every tapped notice is marked read on the server, whatever its type.
        assertTrue(Device.await(() -> !profile.newFlag && !deleted.newFlag && !load.newFlag));
        assertEquals(dialogs, screen.getSupportFragmentManager().getFragments().size());
        // Drains the started intents; only intents without a component may remain, so the profile
        // tap started no screen.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void notificationsComeInPagesOfTenAndRefreshStartsOverAndNoneShowsTheEmptyView() {
        String mobile = "09121100013";
        Device.signIn(app, backend, mobile, 1);
        NotificationActivity screen = open();
        // Zero rows are expected because nothing has been seeded yet.
        NotificationFragment list = shown(screen, 0);
        assertTrue(Device.await(() -> list.emptyList.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        // Twelve notices, two more than one page holds.
        for (int i = 0; i < 12; i++) {
            backend.addNotification(mobile, "message", null, "Notice " + i, "Text " + i);
        }
        // Refresh loads again from the first page, so the notices added after opening appear.
        list.onRefresh();
        // The first page stops at 10 of the 12.
        assertTrue(Device.await(() -> list.adapter.getAdapterItemCount() == 10));
        assertEquals(View.GONE, list.emptyList.getVisibility());
        // Scrolling to the last loaded row makes the list fetch the next page, which adds the
        // remaining 2.
        list.recyclerView.scrollToPosition(9);
        assertTrue(Device.await(() -> list.adapter.getAdapterItemCount() == 12));
        // The last row, index 11, is the first notice added, the oldest.
        assertEquals("Notice 0", list.adapter.getAdapterItem(11).getTitle());
        // The second page held only 2 rows, and the fragment marks it as the last.
        assertTrue(list.lastPage);
    }

    /**
     * Collects each badge emission into a list and returns only the first one; while nothing has
     * arrived the lambda yields null.
     */
    private static int count(CallbackHolder badge) {
        List<Integer> counted = new ArrayList<>();
        badge.getNotificationsCount().subscribe(counted::add);
        return Device.await(() -> counted.isEmpty() ? null : counted.get(0));
    }

    /** The notification list, once it holds this many rows. */
    private static NotificationFragment shown(NotificationActivity screen, int rows) {
        // The fragment is found by its class-name tag, and the await covers the time before it is
        // attached.
        NotificationFragment list = Device.await(() -> (NotificationFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(NotificationFragment.class.getName()));
        // Waits for an exact row count, so extra or missing notices fail here.
        assertTrue(Device.await(() -> list.adapter.getAdapterItemCount() == rows));
        return list;
    }

    /** The notifications, opened from the load list's toolbar on the main screen. */
    private NotificationActivity open() {
        // The notification entry lives on the main screen, so the main screen is started first and
        // the click follows from it.
        MainActivity main = startMain();
        Device.click(main, R.id.notificationLayout);
        return follow(main, NotificationActivity.class);
    }
}

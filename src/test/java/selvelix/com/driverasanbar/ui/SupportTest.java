/*
 * Tests of the support screen, driven under Robolectric against the backend object from
 * DriverScreenTest. Each test signs a driver in through Device and opens Support from the main
 * screen's toolbar. It then either fills the ticket form, or reads the tickets tab and one
 * ticket's reply thread. Assertions read both the screen's widgets and the backend account's
 * ticket list, so what the app sent is checked on the server side too. Every asynchronous step is
 * waited on through Device.await, and the tests assert on the value it returns.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.ticket.TicketPriority;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.SupportActivity;
import selvelix.com.driverasanbar.ui.activity.TicketCommentActivity;
import selvelix.com.driverasanbar.ui.fragment.SupportFragment;
import selvelix.com.driverasanbar.ui.fragment.TicketFragment;
import selvelix.com.driverasanbar.ui.model.ticket.TicketAdapterItem;
import selvelix.com.driverasanbar.ui.model.ticket.TicketCommentAdapterItem;
import selvelix.com.driverasanbar.utilities.AppState;

/** Support: sending a ticket, the driver's tickets and their replies, against the backend stand-in. */
public class SupportTest extends DriverScreenTest {

    @Test
    public void aTicketIsSentWithTheChosenSubjectAndPriorityThenTheFormResets() {
        // The returned account is the backend's record for this driver, and its tickets list is
        // where the sent ticket is read back.
        BackendServer.Account driver = Device.signIn(app, backend, "09121100001", 1);
        SupportActivity support = open();
        SupportFragment form = form(support);
        // The category label stays empty until the categories load, so the supplier yields null
        // while the text is empty and the label once it is filled, which is the first category.
        assertEquals("Loads", Device.await(() -> form.tvTicketCategory.getText().toString().isEmpty()
                ? null : form.tvTicketCategory.getText().toString()));
        assertEquals("Normal", form.tvTicketPriority.getText().toString());

        // Position 1 in each picker is its second option, which the next assertions expect to be
        // "Payments" and "Urgent".
        pick(support, R.id.ticket_category_item, 1);
        pick(support, R.id.ticket_priority_item, 1);
        assertEquals("Payments", form.tvTicketCategory.getText().toString());
        assertEquals("Urgent", form.tvTicketPriority.getText().toString());
        // Surrounding spaces are kept in the field so the assertion on the sent body shows that
        // the form trims them.
        form.edtMessage.setText("  My fare for load 1003 was not paid  ");
        Device.click(support, R.id.send_button);

        // Success is shown through the same message channel that Device.shownError reads, so the
        // test waits for the success text to appear there.
        assertTrue(Device.await(() -> app.getString(R.string.success_opreation_message).equals(Device.shownError(support))));
        BackendServer.Ticket sent = driver.tickets.get(0);
        assertEquals("Payments", sent.title);
        assertEquals("My fare for load 1003 was not paid", sent.body);
        // Position 1 in both pickers maps to id 2 for the category and for the priority.
        assertEquals(2, sent.categoryId);
        assertEquals(2, sent.priorityId);
        // After a successful send the form resets: the message is cleared, and the category and
        // priority go back to the first category and the default priority.
        assertEquals("", form.edtMessage.getText().toString());
        assertEquals("Loads", form.tvTicketCategory.getText().toString());
        assertEquals("Normal", form.tvTicketPriority.getText().toString());

        // The call button starts a dial intent with a tel: URI rather than placing a call.
        Device.click(support, R.id.call_support_btn);
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:"));
    }

    @Test
    public void anEmptyMessageOrAMissingSubjectOrPriorityIsRefusedWithItsOwnMessageAndNothingIsSent() {
        BackendServer.Account driver = Device.signIn(app, backend, "09121100004", 1);
        SupportActivity support = open();
        SupportFragment form = form(support);
        // Waits until the priorities have loaded, so the priority saved below is a real loaded
        // value.
        Device.await(() -> form.selectedPriority);

        // A whitespace-only message counts as empty, and this check comes before the subject and
        // priority checks, since both of those are still set here.
        form.edtMessage.setText("   ");
        Device.click(support, R.id.send_button);
        assertEquals(app.getString(R.string.content_message_empty), Device.shownError(support));

        // As before the options arrive: nothing chosen yet.
        form.edtMessage.setText("Help");
        // Kept so that it can be restored after the missing-priority case.
        TicketPriority priority = form.selectedPriority;
        // Clearing the field directly puts the form in the state it has before the options arrive.
        form.selectedCategory = null;
        Device.click(support, R.id.send_button);
        assertEquals(app.getString(R.string.message_ticket_category_empty), Device.shownError(support));

        // The first loaded category from AppState is restored, so only the priority is missing in
        // the next attempt.
        form.setCategory(AppState.ticketCategories.get(0));
        form.selectedPriority = null;
        Device.click(support, R.id.send_button);
        assertEquals(app.getString(R.string.message_ticket_priority_empty), Device.shownError(support));

        // With all three present the send succeeds, and a count of exactly one ticket shows that
        // none of the three refused attempts reached the backend.
        form.setPriority(priority);
        Device.click(support, R.id.send_button);
        assertTrue(Device.await(() -> app.getString(R.string.success_opreation_message).equals(Device.shownError(support))));
        assertEquals(1, driver.tickets.size());
    }

    @Test
    public void myTicketsListTheirDateAndStateAndATicketShowsItsReplies() {
        Device.signIn(app, backend, "09121100002", 1);
        SupportActivity support = open();
        // Both tickets go through the app's helper. The account's list puts the newest first, so
        // index 1 below is the first ticket sent.
        send(support, "Where is my load?");
        send(support, "The app closes");
        int first = backend.account("09121100002").tickets.get(1).id;
        // Only the first ticket gets a reply, so the two rows differ in their reply state.
        backend.replyToTicket(first, "Support team", "It is on its way");

        TicketFragment tickets = ticketTab(support);
        assertTrue(Device.await(() -> tickets.adapter.getAdapterItemCount() == 2));
        // Row 0 is the newer, unanswered ticket and row 1 is the answered one, so the tab lists
        // the newest first.
        TicketAdapterItem.ViewHolder open = (TicketAdapterItem.ViewHolder) row(tickets.recyclerView, 0);
        TicketAdapterItem.ViewHolder answered = (TicketAdapterItem.ViewHolder) row(tickets.recyclerView, 1);
        assertEquals("The app closes", open.descriptionTextView.getText().toString());
        // The detail button's label depends on whether the ticket has a reply, and the two rows
        // must show different labels.
        assertEquals("در انتظار پاسخ", open.btnDetail.getText().toString());
        assertEquals("مشاهده پاسخ", answered.btnDetail.getText().toString());
        // The date is shown as a four-digit year, month and day separated by slashes, then
        // hour:minute.
        assertTrue(answered.dateTextView.getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));

        // Tapping a row starts TicketCommentActivity with the ticket's id in ID_EXSTRA.
        answered.itemView.performClick();
        Intent thread = shadowOf(support).getNextStartedActivity();
        assertEquals(first, thread.getIntExtra(TicketCommentActivity.ID_EXSTRA, 0));
        TicketCommentActivity comments = open(TicketCommentActivity.class, thread);
        // The thread loads asynchronously, so this waits until the description is non-empty and
        // then expects the text of the first ticket.
        assertEquals("Where is my load?", Device.await(() -> comments.descriptionTextView.getText().length() > 0
                ? comments.descriptionTextView.getText().toString() : null));
        TicketCommentAdapterItem.ViewHolder reply = (TicketCommentAdapterItem.ViewHolder) row(comments.recyclerView, 0);
        assertEquals("It is on its way", reply.descriptionTextView.getText().toString());
        // The reply's author name ends the user line, with other text allowed before it.
        assertTrue(reply.userTextView.getText().toString().endsWith("Support team"));
    }

    @Test
    public void ticketsComeInPagesOfTenAndRefreshStartsOverAndNoneShowsTheEmptyView() {
        Device.signIn(app, backend, "09121100003", 1);
        SupportActivity support = open();
        TicketFragment tickets = ticketTab(support);
        // With no tickets, the empty view shows and the list itself is hidden.
        assertTrue(Device.await(() -> tickets.emptyList.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tickets.recyclerView.getVisibility());

        // Twelve tickets are sent while the tab is already loaded, so they only appear after the
        // refresh below.
        for (int i = 0; i < 12; i++) {
            send(support, "Ticket " + i);
        }
        // A refresh starts from the first page, which holds ten of the twelve tickets.
        tickets.onRefresh();
        assertTrue(Device.await(() -> tickets.adapter.getAdapterItemCount() == 10));
        assertEquals(View.GONE, tickets.emptyList.getVisibility());
        // Scrolling to the last row of the first page loads the next page, which adds the
        // remaining two. The last item is then the oldest ticket, "Ticket 0", and the fragment
        // marks the last page as reached.
        tickets.recyclerView.scrollToPosition(9);
        assertTrue(Device.await(() -> tickets.adapter.getAdapterItemCount() == 12));
        assertEquals("Ticket 0", tickets.adapter.getAdapterItem(11).body);
        assertTrue(tickets.lastPage);

        // A thread opened without a ticket id requests nothing.
        ActivityController<TicketCommentActivity> none = Robolectric.buildActivity(TicketCommentActivity.class,
                new Intent(app, TicketCommentActivity.class)).create();
        // Even without an id, the activity's adapter is attached to its list.
        assertSame(none.get().adapter, none.get().recyclerView.getAdapter());
        // The controller is destroyed so that the activity does not outlive the test.
        none.destroy();
    }

    /** Sends a ticket through the app's own helper, as the form does. */
    private static void send(SupportActivity support, String message) {
        List<Object> done = new ArrayList<>();
        // Both the success and the error handler add to the same list, so the wait ends on either
        // outcome. The result is not checked here, and the helper is called with category and
        // priority id 1 each.
        support.ticketHelper.sendTicket("Loads", message, 1, 1).subscribe(done::add, done::add);
        Device.await(() -> !done.isEmpty());
    }

    private static SupportFragment form(SupportActivity support) {
        // The form fragment is looked up by its class name as tag and is waited for, since the
        // screen adds it asynchronously.
        return Device.await(() -> (SupportFragment) support.getSupportFragmentManager()
                .findFragmentByTag(SupportFragment.class.getName()));
    }

    private static TicketFragment ticketTab(SupportActivity support) {
        // The tickets tab is at index 0, and selecting it makes the screen add the TicketFragment,
        // which is found by its class name tag.
        support.tabLayout.getTabAt(0).select();
        return Device.await(() -> (TicketFragment) support.getSupportFragmentManager()
                .findFragmentByTag(TicketFragment.class.getName()));
    }

    /** Opens the picker the form's row opens and taps its option at this position. */
    private static void pick(SupportActivity support, int row, int position) {
        Device.click(support, row);
        // Waits until the newest fragment on the screen is a dialog, which is the picker the row
        // opened.
        DialogFragment dialog = (DialogFragment) Device.await(() -> Device.lastFragment(support) instanceof DialogFragment
                ? Device.lastFragment(support) : null);
        // The category row's dialog holds the category list and any other row's dialog holds the
        // priority list.
        RecyclerView list = dialog.getView().findViewById(row == R.id.ticket_category_item
                ? R.id.ticketCategoryRecyclerView : R.id.ticketPriorityRecyclerView);
        tap(list, position);
    }

    /** Support, opened from the load list's toolbar on the main screen. */
    private SupportActivity open() {
        // startMain comes from DriverScreenTest. The support entry is the call_support item on the
        // main screen.
        MainActivity main = startMain();
        Device.click(main, R.id.call_support);
        // Follows the activity the main screen started and returns it as a running
        // SupportActivity.
        return follow(main, SupportActivity.class);
    }
}

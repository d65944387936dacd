/*
 * Wires SupportFragment's views and click handling. The constructor looks up three text views into
 * the fragment's fields and attaches debounced click listeners to four views. Those listeners
 * validate and send a support ticket, start a support call, or open the category and priority
 * pickers. The handlers read and write the fragment's selectedCategory, selectedPriority and
 * message fields, so both pickers must have stored a value before a send can succeed. unbind runs
 * once, after the fragment's view is gone, and drops both the listeners, which capture the
 * fragment, and the field references.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.TicketCategoryDialog;
import selvelix.com.driverasanbar.ui.dialog.TicketPriorityDialog;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.CallHelper;

import selvelix.com.driverasanbar.utilities.Analytics;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SupportFragment_ViewBinding implements Unbinder {
  public SupportFragment target;

  /**
   * Each clicked view is kept only so unbind can detach its listener.
   */
  public View sendButton;

  public View callSupportButton;

  public View ticketCategoryItem;

  public View ticketPriorityItem;

  @UiThread
  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditText.class);
    target.tvTicketCategory = Utils.findRequiredViewAsType(source, R.id.tvTicketCategory, "field 'tvTicketCategory'", TextView.class);
    target.tvTicketPriority = Utils.findRequiredViewAsType(source, R.id.tvTicketPriority, "field 'tvTicketPriority'", TextView.class);
    // findRequiredView throws if the layout lacks this id; the quoted text only labels the target
    // in that error message.
    view = Utils.findRequiredView(source, R.id.send_button, "method 'onSendMessageClick'");
    sendButton = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call, so a double
    // tap does not send two tickets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Trimmed, so a message of only spaces counts as empty in the check below.
        String message = target.edtMessage.getText().toString().trim();
        // The analytics event is sent before any check, so it is recorded even for a tap that then
        // fails validation.
        target.appAnalytics.sendEvent(target.getContext(), Analytics.AnalyticsCategory.SendMessageToSupport,
            Analytics.AnalyticsAction.SendMessageToSupport, "", 0.0F);
        // Checks run in the order category, priority, message, and only the first failure is
        // shown; for example, with no category and an empty message, only the category error
        // appears.
        if (target.selectedCategory == null) {
          target.showError(target.getString(R.string.error),
              target.getString(R.string.message_ticket_category_empty));
          return;
        }
        if (target.selectedPriority == null) {
          target.showError(target.getString(R.string.error),
              target.getString(R.string.message_ticket_priority_empty));
          return;
        }
        if (message.isEmpty()) {
          target.showError(target.getString(R.string.error),
              target.getString(R.string.content_message_empty));
        } else {
          // sendTicket takes no arguments, so the trimmed text reaches it only through this field.
          target.message = message;
          target.sendTicket();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.call_support_btn, "method 'onCallSupportClick'");
    callSupportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appAnalytics.sendEvent(target.getContext(), Analytics.AnalyticsCategory.CallSupport,
            Analytics.AnalyticsAction.CallSupportFromSupportPage, "", 0.0F);
        new CallHelper(target.getContext()).callSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_category_item, "method 'categoryCLick'");
    ticketCategoryItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        TicketCategoryDialog dialog = new TicketCategoryDialog();
        // Passes the current choice, which is null until one is picked, so the dialog can mark it;
        // the new pick comes back through setCategory.
        dialog.setSelectedTicketCategory(target.selectedCategory);
        dialog.setTicketCategoryDialogListener(category -> target.setCategory(category));
        FragmentActivity activity = target.getAppCompatActivity();
        dialog.show(activity.getSupportFragmentManager());
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_priority_item, "method 'priorityCLick'");
    ticketPriorityItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        TicketPriorityDialog dialog = new TicketPriorityDialog();
        // Same flow as the category picker: the current priority goes in, and the pick is stored
        // through setPriority.
        dialog.setSelectedTicketPriority(target.selectedPriority);
        dialog.setTicketPriorityDialogListener(priority -> target.setPriority(priority));
        FragmentActivity activity = target.getAppCompatActivity();
        dialog.show(activity.getSupportFragmentManager());
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportFragment target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtMessage = null;
    target.tvTicketCategory = null;
    target.tvTicketPriority = null;

    // Each anonymous listener holds the fragment, so removing them stops a view that outlives this
    // binding from keeping the fragment reachable.
    sendButton.setOnClickListener(null);
    sendButton = null;
    callSupportButton.setOnClickListener(null);
    callSupportButton = null;
    ticketCategoryItem.setOnClickListener(null);
    ticketCategoryItem = null;
    ticketPriorityItem.setOnClickListener(null);
    ticketPriorityItem = null;
  }
}

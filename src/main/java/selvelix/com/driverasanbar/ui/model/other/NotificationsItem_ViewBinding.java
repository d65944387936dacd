/*
 * Attaches a click listener to the layout view found in a source view bound to a
 * NotificationsItem, and removes it on unbind. The listener is ButterKnife's
 * DebouncingOnClickListener, which filters rapid repeat clicks before calling doClick.
 */
package selvelix.com.driverasanbar.ui.model.other;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationsItem_ViewBinding implements Unbinder {
  public NotificationsItem target;

  public View view;

  @UiThread
  public NotificationsItem_ViewBinding(final NotificationsItem target, View source) {
    this.target = target;

    // Throws, with the quoted method name in its message, when the layout id is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onNotificationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // the bound click handler does nothing
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener before dropping the view reference keeps it from firing after unbind.
    view.setOnClickListener(null);
    view = null;
  }
}

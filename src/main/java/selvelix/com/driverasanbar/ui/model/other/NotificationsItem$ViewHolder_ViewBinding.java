/*
 * Connects the views of a row_notification row to a NotificationsItem.ViewHolder, and clears them
 * on unbind. ButterKnife.bind in the holder's constructor creates it. All lookups run once in the
 * constructor, and unbind may be called only once.
 */
package selvelix.com.driverasanbar.ui.model.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NotificationsItem$ViewHolder_ViewBinding implements Unbinder {
  public NotificationsItem.ViewHolder target;

  @UiThread
  public NotificationsItem$ViewHolder_ViewBinding(NotificationsItem.ViewHolder target, View source) {
    this.target = target;

    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    // The icon view must be an IconTextView in the layout, or this lookup throws.
    target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.notificationImageView, "field 'notificationImageView'", IconTextView.class);
    // Only confirms that the layout id exists as a LinearLayout. Its result is not kept.
    Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsItem.ViewHolder target = this.target;
    // Because target is nulled first, a second unbind fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.notificationImageView = null;
  }
}

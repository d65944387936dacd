/*
 * Looks up NotificationActivity's tab layout and back image by id. It assigns the tab layout to
 * the activity and makes a tap on the back image end the activity. unbind clears the field and
 * detaches the listener.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationActivity_ViewBinding implements Unbinder {
  public NotificationActivity target;

  public View imgBackView;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", MainTabLayout.class);
    // The back image has no activity field, so the reference is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Ends the activity directly with finish rather than going through onBackPressed.
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

/*
 * Binds SupportActivity's tab layout and makes the back image finish the activity. unbind reverses
 * both, and a second call throws.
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

public class SupportActivity_ViewBinding implements Unbinder {
  public SupportActivity target;

  public View imgBack;

  @UiThread
  public SupportActivity_ViewBinding(SupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportActivity_ViewBinding(final SupportActivity target, View view) {
    this.target = target;

    // Throws IllegalStateException if the layout has no R.id.tablayout or that view is not a
    // MainTabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'tabLayout'", MainTabLayout.class);
    View button = Utils.findRequiredView(view, R.id.imgBack, "method 'backClick'");
    imgBack = button;
    // The listener is debounced, so a quick double tap calls finish only once.
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportActivity target = this.target;
    // Guards against a second unbind, which would otherwise touch the already-nulled imgBack.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    imgBack.setOnClickListener(null);
    imgBack = null;
  }
}

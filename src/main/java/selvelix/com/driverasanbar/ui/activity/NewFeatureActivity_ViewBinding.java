/*
 * Looks up NewFeatureActivity's title and description views and a close icon by resource id. It
 * assigns the two text views to the activity and makes a tap on the icon call the activity's
 * onBackPressed. unbind reverses each of these steps.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewFeatureActivity_ViewBinding implements Unbinder {
  public NewFeatureActivity target;

  public View closeIconView;

  @UiThread
  public NewFeatureActivity_ViewBinding(NewFeatureActivity target) {
    // The window's decor view is the root searched for ids, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFeatureActivity_ViewBinding(final NewFeatureActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The activity has no field for the close icon, so the binding keeps it only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.closeIcon, "method 'closeClick'");
    closeIconView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFeatureActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;

    closeIconView.setOnClickListener(null);
    closeIconView = null;
  }
}

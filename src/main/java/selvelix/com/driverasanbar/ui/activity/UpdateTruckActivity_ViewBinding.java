/*
 * Connects UpdateTruckActivity's view fields to views under a root view and gives the card a click
 * that opens WrongUserActivity and logs HasNotIntelligence. unbind clears the fields and the
 * listener, and it can run only once.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.utilities.Analytics;

public class UpdateTruckActivity_ViewBinding implements Unbinder {
  public UpdateTruckActivity target;

  public View cardView;

  @UiThread
  public UpdateTruckActivity_ViewBinding(UpdateTruckActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateTruckActivity_ViewBinding(final UpdateTruckActivity target, View source) {
    this.target = target;

    View view;
    target.truckList = Utils.findRequiredViewAsType(source, R.id.truckList, "field 'truckList'", RecyclerView.class);
    target.loaderList = Utils.findRequiredViewAsType(source, R.id.loaderList, "field 'loaderList'", RecyclerView.class);
    // The card is fetched as a plain View first so the same reference can be kept in cardView and
    // its listener removed in unbind.
    view = Utils.findRequiredView(source, R.id.card, "field 'card' and method 'cardClicked'");
    target.card = Utils.castView(view, R.id.card, "field 'card'", TextView.class);
    cardView = view;
    // The debouncing listener filters out rapid repeat taps. The screen is opened before the
    // analytics event is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startActivity(WrongUserActivity.createIntent(target));

        target.appAnalytics.sendEvent(target, Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.HasNotIntelligence, "", 0);

      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateTruckActivity target = this.target;
    // Once target has been cleared, a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.truckList = null;
    target.loaderList = null;
    target.card = null;
    target.topLayout = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}

/*
 * Binds the load-detail screen's text fields, layouts, four action buttons and a close button to a
 * LoadDetailActivity, and wires their clicks. The constructor looks up every view in the given
 * root and stores it on the activity. It also attaches a debouncing click listener to each button
 * and keeps each button view so the listener can be detached later. unbind() reverses this exactly
 * once: it clears the activity's view fields and removes every listener, and a second call throws.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.ui.enums.LoadActionType;

import io.supercharge.shimmerlayout.ShimmerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoadDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose methods the listeners call; set to null by
   * unbind(), which is how a repeated unbind is detected.
   */
  public LoadDetailActivity target;

  /**
   * Button views kept here only so unbind() can remove their click listeners; the activity keeps
   * its own typed references.
   */
  public View btn1View;

  public View btn2View;

  public View btn3View;

  public View btn4View;

  public View btnCloseView;

  @UiThread
  public LoadDetailActivity_ViewBinding(LoadDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadDetailActivity_ViewBinding(final LoadDetailActivity target, View source) {
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // named type. The quoted text is used only in that error message.
    this.target = target;

    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.loadSpecialBadge = Utils.findRequiredViewAsType(source, R.id.loadSpecialBadge, "field 'loadSpecialBadge'", TextView.class);
    // The toolbar is looked up only so binding fails early if it is missing or of the wrong type;
    // the result is not stored.
    Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", RelativeLayout.class);
    target.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
    target.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
    target.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    target.totalDistance = Utils.findRequiredViewAsType(source, R.id.totalDistance, "field 'totalDistance'", TextView.class);
    target.totalDistanceParentLayout = Utils.findRequiredViewAsType(source, R.id.totalDistanceParentLayout, "field 'totalDistanceParentLayout'", RelativeLayout.class);
    target.loadNumber = Utils.findRequiredViewAsType(source, R.id.loadNumber, "field 'loadNumber'", TextView.class);
    target.loadType = Utils.findRequiredViewAsType(source, R.id.loadType, "field 'loadType'", TextView.class);
    target.loadWeight = Utils.findRequiredViewAsType(source, R.id.loadWeight, "field 'loadWeight'", TextView.class);
    target.loadDescription = Utils.findRequiredViewAsType(source, R.id.loadDescription, "field 'loadDescription'", TextView.class);
    target.truckAndLoaderTypeTextView = Utils.findRequiredViewAsType(source, R.id.truckAndLoaderType, "field 'truckAndLoaderTypeTextView'", TextView.class);
    target.loadMessageTextView = Utils.findRequiredViewAsType(source, R.id.loadMessageTextView, "field 'loadMessageTextView'", TextView.class);
    target.loadDetail = Utils.findRequiredViewAsType(source, R.id.loadDetail, "field 'loadDetail'", ScrollView.class);
    target.shimmerLoadDetail = Utils.findRequiredViewAsType(source, R.id.shimmerLoadDetail, "field 'shimmerLoadDetail'", ShimmerLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'btn1Clicked'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", Button.class);
    btn1View = view;
    // The debouncing listener drops a tap that arrives before the previous tap has been handled,
    // so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The action comes from the button's tag at click time, not from the binding. The activity
        // must tag the button with a LoadActionType before it can be tapped; a null tag passes
        // null to handleAction, and any other type throws ClassCastException.
        target.handleAction((LoadActionType) target.btn1.getTag());
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'btn2Clicked'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", Button.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction((LoadActionType) target.btn2.getTag());
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'btn3Clicked'");
    target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", Button.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction((LoadActionType) target.btn3.getTag());
      }
    });
    view = Utils.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'btn4Clicked'");
    target.btn4 = Utils.castView(view, R.id.btn4, "field 'btn4'", Button.class);
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction((LoadActionType) target.btn4.getTag());
      }
    });
    // The close button has no field on the activity, only a handler, so it is looked up with
    // findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Closing goes through onBackPressed, so any back handling the activity overrides also
        // runs for this button.
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and cleared first, so a second unbind() sees null and throws
    // instead of touching views twice.
    LoadDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarTitle = null;
    target.loadSpecialBadge = null;
    target.loadingTime = null;
    target.sourceProvince = null;
    target.destinationProvince = null;
    target.cash = null;
    target.totalDistance = null;
    target.totalDistanceParentLayout = null;
    target.loadNumber = null;
    target.loadType = null;
    target.loadWeight = null;
    target.loadDescription = null;
    target.truckAndLoaderTypeTextView = null;
    target.loadMessageTextView = null;
    target.loadDetail = null;
    target.shimmerLoadDetail = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds a reference
    // to the activity.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}

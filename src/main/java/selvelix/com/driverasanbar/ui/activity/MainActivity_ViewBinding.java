/*
 * Binds MainActivity's bottom tab layout, update banner and three sticky banners, and wires their
 * clicks. Most handlers log an analytics event through the activity's appAnalytics before acting.
 * They then switch the tab layout to index 3 with a MyLoadsFragment tab bundle, open another
 * activity, or hide a banner. Hiding the call or error banner also cancels its countdown, if one
 * is running, and clears the field, so the activity is left with no live timer for a hidden
 * banner. unbind() clears the activity's view fields and removes every listener.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;
import selvelix.com.driverasanbar.ui.fragment.MyLoadsFragment;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.Analytics.AnalyticsAction;
import selvelix.com.driverasanbar.utilities.Analytics.AnalyticsCategory;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View carriedLoadLayoutView;

  public View callStickyView;

  public View profileErrorStickyView;

  public View checkExpiredStickyView;

  public View updateButtonView;

  public View asanKhedmatButtonView;

  public View closeCallStickyView;

  public View closeUpdateIconView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomTabLayout, "field 'tabLayout'", MainTabLayout.class);
    target.updateLayout = Utils.findRequiredViewAsType(source, R.id.updateLayout, "field 'updateLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.carriedLoadLayout, "field 'carriedLoadLayout' and method 'clickCarriedLoad'");
    target.carriedLoadLayout = Utils.castView(view, R.id.carriedLoadLayout, "field 'carriedLoadLayout'", LinearLayout.class);
    carriedLoadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appAnalytics.sendEvent(target.getCurrentActivity(), AnalyticsCategory.Profile, AnalyticsAction.ClickCarryStk, "", 0.0F);
        // Opens tab 3 with inner tab index 1; the call banner below uses the same tab with inner
        // index 3.
        target.tabLayout.selected(3, MyLoadsFragment.getWithTabIndexBundle(1));
      }
    });
    target.updateTitle = Utils.findRequiredViewAsType(source, R.id.updateTitle, "field 'updateTitle'", TextView.class);
    target.updateDescription = Utils.findRequiredViewAsType(source, R.id.updateDescription, "field 'updateDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.callSticky, "field 'callSticky' and method 'callStickyClicked'");
    target.callSticky = Utils.castView(view, R.id.callSticky, "field 'callSticky'", LinearLayout.class);
    callStickyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appAnalytics.sendEvent(target.getCurrentActivity(), AnalyticsCategory.Profile, AnalyticsAction.ClickCallStk, "", 0.0F);
        // The setting is turned off before hiding, so the banner is not meant to return. The
        // countdown may not be running, hence the null check before cancel. The field is then
        // cleared so later code sees no timer.
        target.appSettings.setShowCallSticky(false);
        target.callSticky.setVisibility(View.GONE);
        if (target.callStickyCountDown != null) target.callStickyCountDown.cancel();
        target.callStickyCountDown = null;
        target.tabLayout.selected(3, MyLoadsFragment.getWithTabIndexBundle(3));
      }
    });
    target.callStickyTimer = Utils.findRequiredViewAsType(source, R.id.callStickyTimer, "field 'callStickyTimer'", TextView.class);
    target.callStickyProgress = Utils.findRequiredViewAsType(source, R.id.callStickyProgress, "field 'callStickyProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.profileErrorSticky, "field 'profileErrorSticky' and method 'profileErrorStickyClick'");
    target.profileErrorSticky = Utils.castView(view, R.id.profileErrorSticky, "field 'profileErrorSticky'", LinearLayout.class);
    profileErrorStickyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appAnalytics.sendEvent(target.getCurrentActivity(), AnalyticsCategory.Profile, AnalyticsAction.ClickNotApprovedProStk, "", 0.0F);
        // The profile update screen is started first, then MainActivity hides the banner, stops
        // its timer and finishes itself.
        target.startActivity(UpdateProfileActivity.createIntent(target.getCurrentActivity()));
        target.profileErrorSticky.setVisibility(View.GONE);
        target.profileErrorStickyVisible = false;
        if (target.errorStickyCountDown != null) target.errorStickyCountDown.cancel();
        target.errorStickyCountDown = null;
        target.finish();
      }
    });
    target.errorStickyTimer = Utils.findRequiredViewAsType(source, R.id.errorStickyTimer, "field 'errorStickyTimer'", TextView.class);
    target.errorStickyProgress = Utils.findRequiredViewAsType(source, R.id.errorStickyProgress, "field 'errorStickyProgress'", ProgressBar.class);
    // The message views here and below are looked up only so binding fails if they are missing;
    // the activity keeps no reference to them.
    Utils.findRequiredViewAsType(source, R.id.errorProfileMessage, "field 'errorProfileMessage'", TextView.class);
    target.profileExpiredSticky = Utils.findRequiredViewAsType(source, R.id.profileExpiredSticky, "field 'profileExpiredSticky'", LinearLayout.class);
    Utils.findRequiredViewAsType(source, R.id.expiredProfileMessage, "field 'expiredProfileMessage'", TextView.class);
    // This handler and the one for updateButton have no activity field, only a click action, so
    // their views are never cast.
    view = Utils.findRequiredView(source, R.id.checkExpiredSticky, "method 'checkExpiredStickyClick'");
    checkExpiredStickyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkExpiredStickyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateButton, "method 'updateButton'");
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the activity's current checkVersion value to the update screen at tap time.
        target.startActivity(UpdateActivity.createIntent(target, target.checkVersion));
        target.appAnalytics.sendEvent(target, AnalyticsCategory.update, AnalyticsAction.SubmitUpdateInMain, "", 0.0F);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_asankhedmat, "method 'btnAsankhedmat'");
    asanKhedmatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startActivity(AsanKhedmatActivity.createIntent(target));
      }
    });
    view = Utils.findRequiredView(source, R.id.closeCallSticky, "method 'closeCallStickyClicked'");
    closeCallStickyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same dismissal as tapping the call banner itself, but without the analytics event or the
        // tab switch.
        target.appSettings.setShowCallSticky(false);
        target.callSticky.setVisibility(View.GONE);
        if (target.callStickyCountDown != null) target.callStickyCountDown.cancel();
        target.callStickyCountDown = null;
      }
    });
    view = Utils.findRequiredView(source, R.id.closeUpdateIcon, "method 'closeUpdateIconClicked'");
    closeUpdateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Hiding alone would leave the layout enabled; it is also disabled.
        target.updateLayout.setVisibility(View.GONE);
        target.updateLayout.setEnabled(false);
        target.appAnalytics.sendEvent(target, AnalyticsCategory.update, AnalyticsAction.CloseUpdateInMain, "", 0.0F);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a repeated unbind() throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.updateLayout = null;
    target.carriedLoadLayout = null;
    target.updateTitle = null;
    target.updateDescription = null;
    target.callSticky = null;
    target.callStickyTimer = null;
    target.callStickyProgress = null;
    target.profileErrorSticky = null;
    target.errorStickyTimer = null;
    target.errorStickyProgress = null;
    target.profileExpiredSticky = null;

    // Detaching the listeners drops the anonymous objects that each hold the activity.
    carriedLoadLayoutView.setOnClickListener(null);
    carriedLoadLayoutView = null;
    callStickyView.setOnClickListener(null);
    callStickyView = null;
    profileErrorStickyView.setOnClickListener(null);
    profileErrorStickyView = null;
    checkExpiredStickyView.setOnClickListener(null);
    checkExpiredStickyView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    asanKhedmatButtonView.setOnClickListener(null);
    asanKhedmatButtonView = null;
    closeCallStickyView.setOnClickListener(null);
    closeCallStickyView = null;
    closeUpdateIconView.setOnClickListener(null);
    closeUpdateIconView = null;
  }
}

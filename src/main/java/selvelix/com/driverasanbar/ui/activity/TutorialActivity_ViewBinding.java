/*
 * Connects TutorialActivity's views to their fields and attaches click and long-click handlers to
 * the three buttons. The constructor finds each required view in the source view, stores it on the
 * target, keeps its own reference for cleanup, and sets listeners that call back into the
 * activity's analytics, pager and openActivityHandler. unbind undoes all of this and may run only
 * once per binding.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import com.viewpagerindicator.CirclePageIndicator;

import selvelix.com.driverasanbar.utilities.Analytics;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TutorialActivity_ViewBinding implements Unbinder {
  public TutorialActivity target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listeners after those
   * fields are set to null.
   */
  public View btnLoginEndView;
  public View btnNextView;
  public View btnLoginView;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // With only an activity given, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", CirclePageIndicator.class);
    // The description string only feeds the error raised when the id is not found in source.
    view = Utils.findRequiredView(source, R.id.btnLoginEnd, "field 'btnLoginEnd', method 'clickLoginEnd', and method 'onButtonLongClick'");
    target.btnLoginEnd = Utils.castView(view, R.id.btnLoginEnd, "field 'btnLoginEnd'", LinearLayout.class);
    btnLoginEndView = view;
    // The debouncing listener ignores clicks that arrive in quick succession; this one logs
    // tryToLogin before handing off to openActivityHandler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appAnalytics.sendEvent(target.getCurrentActivity(), Analytics.AnalyticsCategory.Tutorial, Analytics.AnalyticsAction.tryToLogin, "",0f);

        target.openActivityHandler();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onButtonLongClick();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext', method 'next', and method 'onButtonLongClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", RelativeLayout.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appAnalytics.sendEvent(target.getCurrentActivity(), Analytics.AnalyticsCategory.Tutorial, Analytics.AnalyticsAction.NextTutorials, "",0f);

        // Moves the pager back one index, for example from 2 to 1; at index 0 the event is still
        // logged but the page stays put.
        if(target.pager.getCurrentItem() != 0)
          target.pager.setCurrentItem(target.pager.getCurrentItem() - 1);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onButtonLongClick();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin', method 'click', and method 'onButtonLongClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handoff as the login-end button, but logged as LoginLinkTutorials.
        target.appAnalytics.sendEvent(target.getCurrentActivity(), Analytics.AnalyticsCategory.Tutorial, Analytics.AnalyticsAction.LoginLinkTutorials, "",0f);
        target.openActivityHandler();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onButtonLongClick();
        return true;
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pageIndicator = null;
    target.btnLoginEnd = null;
    target.btnNext = null;
    target.btnLogin = null;

    btnLoginEndView.setOnClickListener(null);
    btnLoginEndView.setOnLongClickListener(null);
    btnLoginEndView = null;
    btnNextView.setOnClickListener(null);
    btnNextView.setOnLongClickListener(null);
    btnNextView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView.setOnLongClickListener(null);
    btnLoginView = null;
  }
}

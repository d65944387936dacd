/*
 * Binds the dashboard fragment's views and click handling to an inflated layout, and undoes that
 * binding later. The constructor finds each required view under the source view and stores it in a
 * field of the fragment. It attaches listeners that call back into the fragment, read its filter,
 * isLoading and searchLayout state, or start other screens. Each view that receives a listener is
 * also kept in a field of this object, so unbind can detach the listener after the fragment's view
 * fields are nulled. The constructor needs the inflated layout. unbind may run only once, because
 * a second call throws.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.FilterActivity;
import selvelix.com.driverasanbar.ui.activity.NotificationActivity;
import selvelix.com.driverasanbar.ui.activity.SecretActivity;
import selvelix.com.driverasanbar.ui.activity.SupportActivity;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;
import selvelix.com.driverasanbar.ui.dialog.AddressDialog;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import selvelix.com.driverasanbar.utilities.AppUtils;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  public DashboardFragment target;

  /**
   * Each of these fields holds a view that was given a listener here, so unbind can remove that
   * listener even after the matching fragment field is cleared.
   */
  public View titleSearchClickView;
  public View callSupportClickView;
  public View reloadClickView;
  public View loadFilterClickView;
  public View loadReturnFilterClickView;
  public View roundFilterClickView;
  public View changeTruckAndLoaderFilterClickView;
  public View notificationCountClickView;
  public View speechClickView;
  public View notificationLayoutClickView;
  public View searchClickView;
  public View searchBackClickView;

  /**
   * Runs on the main thread. Each required lookup throws when the layout lacks the id, and the
   * quoted text names the field or method involved, so a layout that drops one of these ids fails
   * here rather than leaving a null field.
   */
  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_recyclerview, "field 'recyclerView'", ShimmerRecyclerView.class);
    target.countCarry = Utils.findRequiredViewAsType(source, R.id.toolbar_search_count_carry, "field 'countCarry'", TextView.class);
    // A reused local for views that need both a field and a listener. It is reassigned before each
    // one.
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_search_txt_count_carry, "field 'titleSearch', method 'onFilterClick', and method 'openSecretActivity'");
    target.titleSearch = Utils.castView(view, R.id.toolbar_search_txt_count_carry, "field 'titleSearch'", TextView.class);
    titleSearchClickView = view;
    // The debouncing listener ignores further debounced clicks until the main thread has run its
    // queued re-enable, so a quick double tap does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
    // A long press on the same title view opens SecretActivity instead. Returning true consumes
    // the press, so the click handler above does not also run for it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.startActivity(new Intent(target.getActivity(), SecretActivity.class));
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.call_support, "field 'callSupport' and method 'callSupportClick'");
    Utils.castView(view, R.id.call_support, "field 'callSupport'", IconTextView.class);
    callSupportClickView = view;
    // Starts the support screen through the fragment's Context. It then sends an analytics event
    // with an empty label and a value of 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Context context = target.getContext();
        context.startActivity(SupportActivity.createIntent(target.getContext()));
        target.appAnalytics.sendEvent(target.getContext(), Analytics.AnalyticsCategory.CallSupport, Analytics.AnalyticsAction.GeneralCallSupport, "", 0.0F);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.toolbar_search_edittext, "field 'editTextSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reloadView, "field 'reloadView' and method 'reloadViewClick'");
    target.reloadView = Utils.castView(view, R.id.reloadView, "field 'reloadView'", LinearLayout.class);
    reloadClickView = view;
    // A tap runs the fragment's reloadList, with no isLoading check, unlike the filter buttons
    // below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadList();
      }
    });
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnLoadFilter, "field 'btnLoadFilter' and method 'btnLoadFilterClick'");
    target.btnLoadFilter = Utils.castView(view, R.id.btnLoadFilter, "field 'btnLoadFilter'", LinearLayout.class);
    loadFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Taps are ignored while the fragment reports a load in progress. The return, nearby and
        // search buttons check the same flag.
        if (!target.isLoading) {
          target.appAnalytics.sendEvent(target.getContext(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.SelectFilterLoad, "", 0.0F);
          // The current filter is passed so the filter screen opens with the active selection.
          target.startActivity(FilterActivity.createIntent(target.getContext(), target.filter));
        }
      }
    });
    target.btnLoadFilterTextView = Utils.findRequiredViewAsType(source, R.id.btnLoadFilterTextView, "field 'btnLoadFilterTextView'", TextView.class);
    target.btnLoadFilterIcon = Utils.findRequiredViewAsType(source, R.id.btnLoadFilterIcon, "field 'btnLoadFilterIcon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.btnLoadReturnFilter, "field 'btnLoadReturnFilter' and method 'btnLoadReturnFilterClick'");
    target.btnLoadReturnFilter = Utils.castView(view, R.id.btnLoadReturnFilter, "field 'btnLoadReturnFilter'", LinearLayout.class);
    loadReturnFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!target.isLoading) {
          // a selected return origin is cleared on a second tap
          if (target.filter.getSourceProvince() != null) {
            // Both province and city are cleared, so the filter keeps no partial origin before the
            // list reloads.
            target.filter.setSourceProvince(null);
            target.filter.setSourceCity(null);
            target.reloadList();
          } else {
            // With no return origin set, a tap opens the address dialog preset to the current city
            // and province. The chosen address goes to selectReturnLoad.
            target.appAnalytics.sendEvent(target.getContext(), Analytics.AnalyticsCategory.ReturnLoad, Analytics.AnalyticsAction.ReturnLoad, "", 0.0F);
            AddressDialog dialog = new AddressDialog();
            Context context = target.getContext();
            // Each setter returns the dialog for chaining. The listener is a method reference, so
            // the address the user picks is passed to the fragment's selectReturnLoad.
            DialogFragment addressDialog = dialog.setTitle(context.getString(R.string.load_return_from))
                .setSelectCityItem(target.filter.getSourceCity())
                .setSelectProvinceItem(target.filter.getSourceProvince())
                .setAddressDialogListener(target::selectReturnLoad);
            FragmentActivity activity = target.getActivity();
            // The dialog is shown on the host activity's support fragment manager, tagged with the
            // dialog class's simple name.
            addressDialog.show(activity.getSupportFragmentManager(), AddressDialog.class.getSimpleName());
          }
        }
      }
    });
    target.btnLoadReturnFilterTextView = Utils.findRequiredViewAsType(source, R.id.btnLoadReturnFilterTextView, "field 'btnLoadReturnFilterTextView'", TextView.class);
    target.btnLoadReturnFilterIcon = Utils.findRequiredViewAsType(source, R.id.btnLoadReturnFilterIcon, "field 'btnLoadReturnFilterIcon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.btnRouandFilter, "field 'btnRoundFilter' and method 'btnRoundFilterClick'");
    target.btnRoundFilter = Utils.castView(view, R.id.btnRouandFilter, "field 'btnRoundFilter'", LinearLayout.class);
    roundFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!target.isLoading) {
          // The nearby filter toggles: a tap while it is on turns it off and reloads. Turning it
          // on goes through loadNearbyLoads.
          if (target.filter.isNearby()) {
            target.filter.setNearby(false);
            target.reloadList();
          } else {
            target.loadNearbyLoads();
          }
        }
      }
    });
    target.btnRoundFilterTextView = Utils.findRequiredViewAsType(source, R.id.btnRouandFilterTextView, "field 'btnRoundFilterTextView'", TextView.class);
    target.btnRoundFilterIcon = Utils.findRequiredViewAsType(source, R.id.btnRouandFilterIcon, "field 'btnRoundFilterIcon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.btnChangeTruckAndLoaderFilter, "field 'btnChangeTruckAndLoaderFilter' and method 'onFilterClick'");
    target.btnChangeTruckAndLoaderFilter = Utils.castView(view, R.id.btnChangeTruckAndLoaderFilter, "field 'btnChangeTruckAndLoaderFilter'", LinearLayout.class);
    changeTruckAndLoaderFilterClickView = view;
    // This button runs the same onFilterClick as a short tap on the title view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
    target.btnChangeTruckAndLoaderFilterTextView = Utils.findRequiredViewAsType(source, R.id.btnChangeTruckAndLoaderFilterTextView, "field 'btnChangeTruckAndLoaderFilterTextView'", TextView.class);
    target.btnChangeTruckAndLoaderFilterIcon = Utils.findRequiredViewAsType(source, R.id.btnChangeTruckAndLoaderFilterIcon, "field 'btnChangeTruckAndLoaderFilterIcon'", IconTextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.notificationCount, "field 'notificationCount' and method 'notificationClick'");
    target.notificationCount = Utils.castView(view, R.id.notificationCount, "field 'notificationCount'", Button.class);
    notificationCountClickView = view;
    // The notification count button and the notification layout both start NotificationActivity
    // through the host activity, not through the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Activity activity = target.getActivity();
        activity.startActivity(NotificationActivity.createIntent(target.getContext()));
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    // The speech button gets only a listener. No fragment field holds it.
    view = Utils.findRequiredView(source, R.id.speechBtn, "method 'speechClick'");
    speechClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        try {
          // Builds a free-form speech recognition request with the fa-IR language tag and the
          // fragment's prompt string. The recognized text comes back through the fragment's
          // onActivityResult with request code 10.
          Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
          intent.putExtra(RecognizerIntent.EXTRA_PROMPT, target.getString(R.string.speech_search_text));
          target.startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException e) {
          AppUtils.logException(e);
          Toast.makeText(target.getActivity(), R.string.speech_error, Toast.LENGTH_LONG).show();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationLayout, "method 'notificationClick'");
    notificationLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Activity activity = target.getActivity();
        activity.startActivity(NotificationActivity.createIntent(target.getContext()));
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'searchBtn'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Opening acts only on a hidden bar while no load runs, so a tap on an open bar changes
        // nothing.
        if (!target.isLoading && target.searchLayout.getVisibility() == View.GONE) {
          target.searchLayout.setVisibility(View.VISIBLE);
          target.isSearchOpen = true;
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBackBtn, "method 'searchBackBtn'");
    searchBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Closing acts only on a visible bar. It hides the bar, sets searchClosed, empties the
        // text field only when it holds text, and then clears isSearchOpen.
        if (target.searchLayout.getVisibility() == View.VISIBLE) {
          target.searchLayout.setVisibility(View.GONE);
          target.searchClosed = true;
          if (!target.editTextSearch.getText().toString().isEmpty()) {
            target.editTextSearch.setText("");
          }
          target.isSearchOpen = false;
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.countCarry = null;
    target.titleSearch = null;
    target.tabLayout = null;
    target.editTextSearch = null;
    target.reloadView = null;
    target.emptyList = null;
    target.topLayout = null;
    target.btnLoadFilter = null;
    target.btnLoadFilterTextView = null;
    target.btnLoadFilterIcon = null;
    target.btnLoadReturnFilter = null;
    target.btnLoadReturnFilterTextView = null;
    target.btnLoadReturnFilterIcon = null;
    target.btnRoundFilter = null;
    target.btnRoundFilterTextView = null;
    target.btnRoundFilterIcon = null;
    target.btnChangeTruckAndLoaderFilter = null;
    target.btnChangeTruckAndLoaderFilterTextView = null;
    target.btnChangeTruckAndLoaderFilterIcon = null;
    target.swipeRefreshLayout = null;
    target.notificationCount = null;
    target.searchLayout = null;

    // Each listener captures the fragment, so removing it stops the released views from keeping
    // the fragment reachable. The title view also drops its long-click listener.
    titleSearchClickView.setOnClickListener(null);
    titleSearchClickView.setOnLongClickListener(null);
    titleSearchClickView = null;
    callSupportClickView.setOnClickListener(null);
    callSupportClickView = null;
    reloadClickView.setOnClickListener(null);
    reloadClickView = null;
    loadFilterClickView.setOnClickListener(null);
    loadFilterClickView = null;
    loadReturnFilterClickView.setOnClickListener(null);
    loadReturnFilterClickView = null;
    roundFilterClickView.setOnClickListener(null);
    roundFilterClickView = null;
    changeTruckAndLoaderFilterClickView.setOnClickListener(null);
    changeTruckAndLoaderFilterClickView = null;
    notificationCountClickView.setOnClickListener(null);
    notificationCountClickView = null;
    speechClickView.setOnClickListener(null);
    speechClickView = null;
    notificationLayoutClickView.setOnClickListener(null);
    notificationLayoutClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    searchBackClickView.setOnClickListener(null);
    searchBackClickView = null;
  }
}

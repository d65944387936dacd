/*
 * Binds the wallet-increase screen's views to its activity. It looks up the cash text view and
 * four clickable views under the given root, keeps the clickable ones in fields, and gives each a
 * debounced click handler. The back view calls onBackPressed, the online view starts a
 * wallet-increase request from the activity's pending order error, the card view does nothing, and
 * the USSD view dials a fixed code through CallHelper. unbind detaches every listener and clears
 * the references; calling it a second time throws.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.CallHelper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.ui.activity.WalletIncreaseObserver;

import selvelix.com.driverasanbar.network.model.financial.OrderError;

public class WalletIncreaseActivity_ViewBinding implements Unbinder {
  public WalletIncreaseActivity target;

  public View toolbarBackView;

  public View onlineIncreaseView;

  public View cardIncreaseView;

  public View ussdPayView;

  @UiThread
  public WalletIncreaseActivity_ViewBinding(WalletIncreaseActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set with
    // setContentView before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletIncreaseActivity_ViewBinding(final WalletIncreaseActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if the id is absent under source or has the wrong type; the
    // quoted text names the field or method in that error.
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'BackClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.onlineIncrease, "method 'onlineIncrease'");
    onlineIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        WalletIncreaseActivity activity = target;
        OrderError orderError = activity.orderError;
        // With no pending order error the click does nothing, and no loading indicator appears.
        if (orderError != null) {
            long amountBalance = orderError.getAmountBalancePayable();
            int loadId = activity.orderError.getLoadId();
            // The loading indicator is shown before subscribing, and WalletIncreaseObserver gets
            // the activity, amount and load id so it can handle the response.
            activity.showLoading();
            activity.financialHelper.walletIncrease(amountBalance, loadId).subscribe(new WalletIncreaseObserver(activity,amountBalance, loadId));
       }
      }
    });
    view = Utils.findRequiredView(source, R.id.cardIncrease, "method 'cardIncrease'");
    cardIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
       // Card increase has no action.
      }
    });
    view = Utils.findRequiredView(source, R.id.ussdPay, "method 'ussdPay'");
    ussdPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Dial the USSD payment code
        new CallHelper(target).calling("*780*12#");
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletIncreaseActivity target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind fails at once
    // instead of dereferencing nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cash = null;

    // Each listener is removed before its field is nulled, because the anonymous listeners hold
    // the activity as target.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    onlineIncreaseView.setOnClickListener(null);
    onlineIncreaseView = null;
    cardIncreaseView.setOnClickListener(null);
    cardIncreaseView = null;
    ussdPayView.setOnClickListener(null);
    ussdPayView = null;
  }
}

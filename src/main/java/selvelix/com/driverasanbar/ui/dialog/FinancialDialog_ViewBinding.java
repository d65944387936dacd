/*
 * ButterKnife binding for FinancialDialog. Accept reads the link from the dialog's financialError
 * at tap time and starts an order request, deny dismisses the dialog, and the description view is
 * stored in txtDesc. The title and icon lookups discard their results and only require those views
 * to exist. The deny button is kept in a local, so it is never stored on the dialog. unbind nulls
 * txtDesc and removes both click listeners.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinancialDialog_ViewBinding implements Unbinder {
  public FinancialDialog target;

  public View acceptView;

  public View denyView;

  @UiThread
  public FinancialDialog_ViewBinding(final FinancialDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.custom_dialog_btn_accept, "field 'btnAccept' and method 'acceptClick'");
    target.btnAccept = Utils.castView(view, R.id.custom_dialog_btn_accept, "field 'btnAccept'", Button.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        FinancialDialog dialog = target;

        // onViewCreated sets financialError right after binding, so it is present before any tap
        // can arrive.
        String link = dialog.financialError.getLink();

        // The loading state is shown before the request is made; the OrderSubscriber receives the
        // dialog and the link.
        dialog.showLoading();
        dialog.financialHelper.order(link)
            .subscribe(new OrderSubscriber(dialog, link));
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_dialog_btn_deny, "field 'btnDeny' and method 'denyClick'");
    Button btnDeny = Utils.castView(view, R.id.custom_dialog_btn_deny, "field 'btnDeny'", Button.class);
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Deny only dismisses; no order or listener is involved.
        target.dismiss();
      }
    });
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.custom_dialog_desc, "field 'txtDesc'", TextView.class);
    // The result is discarded; the call fails binding only if the layout lacks this view or it has
    // another type.
    Utils.findRequiredViewAsType(source, R.id.custom_dialog_title, "field 'txtTitle'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinancialDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDesc = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    denyView.setOnClickListener(null);
    denyView = null;
  }
}

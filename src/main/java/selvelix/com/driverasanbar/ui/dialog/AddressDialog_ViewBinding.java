/*
 * Binds AddressDialog's views to its fields, wires its two buttons and unbinds them again. The
 * constructor looks up each required view by id, failing with an exception that names the field
 * when one is missing. It attaches debounced click listeners that ignore rapid repeat taps. The
 * search button reports the chosen province and city to the dialog's SelectionListener, and the
 * back button cancels the dialog.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class AddressDialog_ViewBinding implements Unbinder {
  public AddressDialog target;

  public View searchAllProvinceView;

  public View backButtonView;

  @UiThread
  public AddressDialog_ViewBinding(final AddressDialog target, View source) {
    this.target = target;

    target.tvDialogCityTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogCityTitle, "field 'tvDialogCityTitle'", TextView.class);
    target.cityRecyclerView = Utils.findRequiredViewAsType(source, R.id.cityRecyclerView, "field 'cityRecyclerView'", RecyclerView.class);
    target.provinceRecyclerView = Utils.findRequiredViewAsType(source, R.id.provinceRecyclerView, "field 'provinceRecyclerView'", RecyclerView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionText'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.searchAllProvinceBtn, "field 'searchAllProvinceBtn' and method 'searchAllProvinceBtn'");
    target.searchAllProvinceBtn = Utils.castView(view, R.id.searchAllProvinceBtn, "field 'searchAllProvinceBtn'", Button.class);
    searchAllProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Without a picked province the click does nothing. The label is the province name, plus "
        // / " and the city name when a city is picked: province P with city C gives "P / C", and
        // province P alone gives "P".
        if (target.selectedProvince != null) {
          String provinceName = target.selectedProvince.getName();

          if (target.selectedCity != null) {
            provinceName = new StringBuilder(provinceName).append(
                    " / ")
                    .append(target.selectedCity.getName())
                    .toString();
          }

          // The listener gets the choice before the dialog is dismissed.
          target.addressDialogListener.onSelected(target.selectedProvince, target.selectedCity, provinceName);
          target.dismiss();
        }
      }
    });
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Dialog dialog = target.getDialog();
        // cancel, unlike dismiss, also runs the OnCancelListener the dialog installed in onStart.
        dialog.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressDialog target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogCityTitle = null;
    target.cityRecyclerView = null;
    target.provinceRecyclerView = null;
    target.descriptionText = null;
    target.loadingProgressBar = null;
    target.searchAllProvinceBtn = null;
    target.emptyList = null;

    // Listeners are detached so the views no longer hold handlers that reference the dialog.
    searchAllProvinceView.setOnClickListener(null);
    searchAllProvinceView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}

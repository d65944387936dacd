/*
 * Binds UpdateProfileActivity's view fields from its layout by id and sends clicks on the add
 * button to submitNationalCode through a debouncing listener. The view for that button is kept
 * here, so unbind can detach the listener after clearing the activity's fields; unbind throws if
 * it is called twice.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateProfileActivity_ViewBinding implements Unbinder {
  public UpdateProfileActivity target;

  public View viewAddBtn;

  @UiThread
  public UpdateProfileActivity_ViewBinding(UpdateProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateProfileActivity_ViewBinding(final UpdateProfileActivity target, View source) {
    this.target = target;

    View view;
    target.loadCount = Utils.findRequiredViewAsType(source, R.id.loadCount, "field 'loadCount'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.nationalCodeEditText = Utils.findRequiredViewAsType(source, R.id.nationalCodeEditText, "field 'nationalCodeEditText'", EditText.class);
    // The button is fetched once as a plain View, so it can be cast into addBtn and also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'addClicked'");
    target.addBtn = Utils.castView(view, R.id.addBtn, "field 'addBtn'", RelativeLayout.class);
    viewAddBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The click only forwards; submitNationalCode decides whether anything is sent and returns
        // early while loading or when validation fails.
        target.submitNationalCode();
      }
    });
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.addBtnText = Utils.findRequiredViewAsType(source, R.id.addBtnText, "field 'addBtnText'", TextView.class);
    target.addBtnIcon = Utils.findRequiredViewAsType(source, R.id.addBtnIcon, "field 'addBtnIcon'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateProfileActivity target = this.target;
    // target doubles as the bound flag; nulling it first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadCount = null;
    target.scroll = null;
    target.nationalCodeEditText = null;
    target.addBtn = null;
    target.errorText = null;
    target.addBtnText = null;
    target.addBtnIcon = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous listener's reference back to the activity.
    viewAddBtn.setOnClickListener(null);
    viewAddBtn = null;
  }
}

/*
 * Binds ShowEULAActivity's web view and progress bar into its fields and makes both the read
 * button and the back image finish the activity. unbind clears the fields and listeners, and it
 * throws if called a second time.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.LollipopFixedWebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowEULAActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that null as the already-cleared check.
   */
  public ShowEULAActivity target;

  public View btnReadEula;

  public View imgBack;

  @UiThread
  public ShowEULAActivity_ViewBinding(ShowEULAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowEULAActivity_ViewBinding(final ShowEULAActivity target, View view) {
    this.target = target;

    // Both lookups must succeed, because onCreate configures these fields right after binding.
    target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", LollipopFixedWebView.class);
    target.pbar = Utils.findRequiredViewAsType(view, R.id.pB1, "field 'pbar'", ProgressBar.class);
    View button = Utils.findRequiredView(view, R.id.btn_read_eula, "method 'onReadClick'");
    btnReadEula = button;
    // Finishing the screen is the only thing the read button does here.
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    button = Utils.findRequiredView(view, R.id.imgBack, "method 'onBackClick'");
    imgBack = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowEULAActivity target = this.target;
    // Throws on a second unbind instead of touching the button fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pbar = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity.
    btnReadEula.setOnClickListener(null);
    btnReadEula = null;
    imgBack.setOnClickListener(null);
    imgBack = null;
  }
}

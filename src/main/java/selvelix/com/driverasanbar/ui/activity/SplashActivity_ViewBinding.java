/*
 * Binds the splash screen's try-again text, its spinning image and its logo, and turns a long
 * press on the logo into a launch of SecretActivity. unbind clears the image field and the logo
 * listener, and it throws if called twice.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  public View logo;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View view) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(view, R.id.splash_try_again, "field 'textView'", TextView.class);
    View logoView = Utils.findRequiredView(view, R.id.splash_logo, "field 'logo' and method 'splashLogoLongPressed'");
    // castView only checks that the logo is an ImageView and throws if it is not. The reference is
    // kept as a plain View.
    Utils.castView(logoView, R.id.splash_logo, "field 'logo'", ImageView.class);
    logo = logoView;
    logoView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.startActivity(new Intent(target, SecretActivity.class));
        // Returning false leaves the long press unconsumed, so the view may still deliver a normal
        // click when the press is released.
        return false;
      }
    });
    target.splashAnimateImage = Utils.findRequiredViewAsType(view, R.id.splashAnimateImage, "field 'splashAnimateImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashAnimateImage = null;

    // Removing the long-press listener drops the anonymous class's reference to the activity.
    logo.setOnLongClickListener(null);
    logo = null;
  }
}

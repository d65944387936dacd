/*
 * Wires the about screen by looking up the version TextView and four clickable views. Click
 * handlers either go back or open external pages through ACTION_VIEW intents, and unbind detaches
 * everything. The one-argument constructor binds against the activity's decor view, so it must run
 * after the content view is set, or the required lookups fail.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.AppUtils;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutsActivity_ViewBinding implements Unbinder {
  public AboutsActivity target;

  /**
   * The clickable views are kept in fields only so that unbind can remove their listeners.
   */
  public View backView;

  public View siteView;

  public View instagramView;

  public View telegramView;

  @UiThread
  public AboutsActivity_ViewBinding(AboutsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutsActivity_ViewBinding(final AboutsActivity target, View source) {
    this.target = target;

    View view;
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // The quoted text only labels the lookup for error messages. This handler calls onBackPressed
    // rather than a method of that name.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'backClick'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_site, "method 'onSiteClick'");
    siteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://freightapp.example/")));
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_instagram, "method 'onInstagramClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Prefer the Instagram app, fall back to the browser
        Uri uri = Uri.parse("http://instagram.com/_u/freightapp/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage restricts the intent to that one app. If the app is not installed,
        // startActivity throws ActivityNotFoundException, which is logged before the browser
        // intent, with no package set, is started.
        intent.setPackage("com.instagram.android");
        try {
          target.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          AppUtils.logException(e);
          target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/freightapp/")));
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_telegram, "method 'onTelegramClick'");
    telegramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/freightapp")));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;

    // Listeners are cleared along with the fields, so the views no longer hold handlers that
    // reference target once unbinding is done.
    backView.setOnClickListener(null);
    backView = null;
    siteView.setOnClickListener(null);
    siteView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    telegramView.setOnClickListener(null);
    telegramView = null;
  }
}

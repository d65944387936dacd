/*
 * Binds the wrong-user screen's two buttons to debounced click handlers. One opens a fixed store
 * page through ShareHelper, and the other starts a support call through CallHelper; each click
 * builds a new helper from the activity. unbind detaches both listeners and clears the fields, and
 * it throws if it is called twice.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.CallHelper;
import selvelix.com.driverasanbar.utilities.ShareHelper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WrongUserActivity_ViewBinding implements Unbinder {
  public WrongUserActivity target;

  public View ownerBtnView;

  public View callSupportView;

  @UiThread
  public WrongUserActivity_ViewBinding(WrongUserActivity target) {
    // Searches from the decor view, so the activity must inflate its layout before binding, as its
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongUserActivity_ViewBinding(final WrongUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id, naming the method in the message.
    view = Utils.findRequiredView(source, R.id.ownerBtn, "method 'ownerClicked'");
    ownerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
       // Open the owner app's store page
       new ShareHelper(target).openUrl("https://cafebazaar.ir/app/com.example.shipperapp");
      }
    });
    view = Utils.findRequiredView(source, R.id.callSupport, "method 'callSupportClicked'");
    callSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        new CallHelper(target).callSupport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongUserActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws instead
    // of dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ownerBtnView.setOnClickListener(null);
    ownerBtnView = null;
    callSupportView.setOnClickListener(null);
    callSupportView = null;
  }
}

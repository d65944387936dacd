/*
 * Binds the grid and back icon of AsanKhedmatActivity. It sets recyclerView from the layout and
 * makes the back icon call onBackPressed with click debouncing, and unbind reverses both.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AsanKhedmatActivity_ViewBinding implements Unbinder {
  public AsanKhedmatActivity target;

  public View backView;

  @UiThread
  public AsanKhedmatActivity_ViewBinding(AsanKhedmatActivity target) {
    // Binding against the decor view requires setContentView to have run first; otherwise the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AsanKhedmatActivity_ViewBinding(final AsanKhedmatActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backIconClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AsanKhedmatActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of touching
    // backView after it was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

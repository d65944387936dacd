/*
 * Binds TicketCommentActivity's description text and comment list into its fields and makes the
 * back image finish the activity. unbind clears them, and a second call throws.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TicketCommentActivity_ViewBinding implements Unbinder {
  public TicketCommentActivity target;

  public View imgBack;

  @UiThread
  public TicketCommentActivity_ViewBinding(TicketCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketCommentActivity_ViewBinding(final TicketCommentActivity target, View view) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(view, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    // Must be a ShimmerRecyclerView because onCreate calls showShimmerAdapter on it. Any other
    // view type makes this lookup throw.
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.TickeCommentRecyclerView, "field 'recyclerView'", ShimmerRecyclerView.class);
    View button = Utils.findRequiredView(view, R.id.imgBack, "method 'backClick'");
    imgBack = button;
    // The listener is debounced, so repeated taps call finish only once.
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
    TicketCommentActivity target = this.target;
    // A second unbind throws here, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any later use of these activity fields sees null.
    target.descriptionTextView = null;
    target.recyclerView = null;

    // The listener is removed first, so the back view stops referencing the activity.
    imgBack.setOnClickListener(null);
    imgBack = null;
  }
}

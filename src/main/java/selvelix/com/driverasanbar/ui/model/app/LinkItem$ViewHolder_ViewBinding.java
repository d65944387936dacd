/*
 * Binds the title TextView and image ImageView of a LinkItem holder to its row view and releases
 * them on unbind; a second unbind throws IllegalStateException.
 */
package selvelix.com.driverasanbar.ui.model.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class LinkItem$ViewHolder_ViewBinding implements Unbinder {
  public LinkItem.ViewHolder target;

  @UiThread
  public LinkItem$ViewHolder_ViewBinding(LinkItem.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // A missing id or a widget of another type makes construction throw, naming the field in the
    // message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
  }
}

/*
 * Connects UpdateActivity's fields to views in its layout and wires up click handling, then tears
 * both down again. The two-argument constructor looks up each view by id under the given root and
 * stores it in the activity's field. For the five clickable views it also keeps the raw View here,
 * so unbind can later detach its listener. Four button clicks pass the button's tag, cast to
 * UpdateLink, to the activity's handleButtonClick, and the fifth moves the scroll view down.
 * unbind must run at most once, after construction; it clears the activity fields first, then the
 * listeners.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.scroll.ScrollViewExt;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.network.model.app.UpdateLink;

public class UpdateActivity_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, and that null is what makes a second unbind throw.
   */
  public UpdateActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it; the four button views below are
   * held for the same reason.
   */
  public View viewScrollButtonTopLayout;

  public View viewButton1;

  public View viewButton2;

  public View viewButton3;

  public View viewButton4;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window; the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    // A reused holder: each clickable view is fetched once as a plain View, then cast into its
    // field and given a listener.
    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so the layout and the fields must stay in step.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.secondTitle, "field 'secondTitle'", TextView.class);
    target.scrollButton = Utils.findRequiredViewAsType(source, R.id.scrollButton, "field 'scrollButton'", IconTextView.class);
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.descriptionTitle, "field 'descriptionTitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollViewExt.class);
    Utils.findRequiredViewAsType(source, R.id.scrollLinearLayout, "field 'scrollLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.scrollButtonTopLayout, "field 'scrollButtonTopLayout' and method 'scrollToEnd'");
    target.scrollButtonTopLayout = Utils.castView(view, R.id.scrollButtonTopLayout, "field 'scrollButtonTopLayout'", LinearLayout.class);
    viewScrollButtonTopLayout = view;
    // DebouncingOnClickListener ignores a click that follows too quickly after one it has just
    // handled, so rapid taps do not stack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Scrolls the content down by a fixed step
        ScrollView scroll = target.scroll;
        // The scroll view is read from the activity at click time, and each click adds 70 pixels
        // to the current offset: a scrollY of 200 becomes 270.
        scroll.setScrollY(scroll.getScrollY() + 70);
      }
    });
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'button1'");
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", RelativeLayout.class);
    viewButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tag is read at click time and cast to UpdateLink, so button1 must be tagged with an
        // UpdateLink, or left null, before it can be clicked; any other tag type throws
        // ClassCastException.
        target.handleButtonClick((UpdateLink) target.button1.getTag());
      }
    });
    target.button1Text = Utils.findRequiredViewAsType(source, R.id.button1Text, "field 'button1Text'", TextView.class);
    target.button1Icon = Utils.findRequiredViewAsType(source, R.id.button1Icon, "field 'button1Icon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'button2'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", RelativeLayout.class);
    viewButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same contract as button1: the tag must be an UpdateLink or null when the click arrives.
        target.handleButtonClick((UpdateLink) target.button2.getTag());
      }
    });
    target.button2Text = Utils.findRequiredViewAsType(source, R.id.button2Text, "field 'button2Text'", TextView.class);
    target.button2Icon = Utils.findRequiredViewAsType(source, R.id.button2Icon, "field 'button2Icon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.button3, "field 'button3' and method 'button3'");
    target.button3 = Utils.castView(view, R.id.button3, "field 'button3'", RelativeLayout.class);
    viewButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same tag contract as the other buttons.
        target.handleButtonClick((UpdateLink) target.button3.getTag());
      }
    });
    target.button3Text = Utils.findRequiredViewAsType(source, R.id.button3Text, "field 'button3Text'", TextView.class);
    target.button3Icon = Utils.findRequiredViewAsType(source, R.id.button3Icon, "field 'button3Icon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.button4, "field 'button4' and method 'button4'");
    target.button4 = Utils.castView(view, R.id.button4, "field 'button4'", RelativeLayout.class);
    viewButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same tag contract as the other buttons.
        target.handleButtonClick((UpdateLink) target.button4.getTag());
      }
    });
    target.button4Text = Utils.findRequiredViewAsType(source, R.id.button4Text, "field 'button4Text'", TextView.class);
    target.button4Icon = Utils.findRequiredViewAsType(source, R.id.button4Icon, "field 'button4Icon'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared, so the resets below still reach the
    // activity.
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these means the activity no longer holds references to views from this layout.
    target.image = null;
    target.title = null;
    target.secondTitle = null;
    target.scrollButton = null;
    target.descriptionTitle = null;
    target.description = null;
    target.scroll = null;
    target.scrollButtonTopLayout = null;
    target.button1 = null;
    target.button1Text = null;
    target.button1Icon = null;
    target.button2 = null;
    target.button2Text = null;
    target.button2Icon = null;
    target.button3 = null;
    target.button3Text = null;
    target.button3Icon = null;
    target.button4 = null;
    target.button4Text = null;
    target.button4Icon = null;

    // Each anonymous listener captured the activity through target, so the listeners are detached
    // here. The view fields are nulled straight after, which is why this block can only run once.
    viewScrollButtonTopLayout.setOnClickListener(null);
    viewScrollButtonTopLayout = null;
    viewButton1.setOnClickListener(null);
    viewButton1 = null;
    viewButton2.setOnClickListener(null);
    viewButton2 = null;
    viewButton3.setOnClickListener(null);
    viewButton3 = null;
    viewButton4.setOnClickListener(null);
    viewButton4 = null;
  }
}

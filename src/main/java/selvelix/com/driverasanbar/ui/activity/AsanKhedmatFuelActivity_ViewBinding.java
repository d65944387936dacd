/*
 * Wires AsanKhedmatFuelActivity's views in the ButterKnife style. The constructor looks up four
 * required text views and the back image in the given root and stores them in the activity's
 * fields; unbind clears them again. The one-argument constructor uses the window's decor view as
 * the root. A click on the back image runs onBackPressed through a debouncing listener.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AsanKhedmatFuelActivity_ViewBinding implements Unbinder {

	public AsanKhedmatFuelActivity target;

	public View imgBackView;

	@UiThread
	public AsanKhedmatFuelActivity_ViewBinding(AsanKhedmatFuelActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AsanKhedmatFuelActivity_ViewBinding(final AsanKhedmatFuelActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
		target.baseValue = Utils.findRequiredViewAsType(source, R.id.baseValue, "field 'baseValue'", TextView.class);
		target.baseLitre = Utils.findRequiredViewAsType(source, R.id.baseLitre, "field 'baseLitre'", TextView.class);
		target.LitreValue = Utils.findRequiredViewAsType(source, R.id.LitreValue, "field 'LitreValue'", TextView.class);
		view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
		imgBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBackPressed();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AsanKhedmatFuelActivity target = this.target;
		// A second unbind fails here, since the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.info = null;
		target.baseValue = null;
		target.baseLitre = null;
		target.LitreValue = null;

		// Dropping the listener releases its captured reference to the target activity.
		imgBackView.setOnClickListener(null);
		imgBackView = null;
	}
}

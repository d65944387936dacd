/*
 * Binds AsanKhedmatTravelActivity's list and refresh layout from the given root view and hooks the
 * back image to close the screen; unbind undoes both. The one-argument constructor uses the
 * window's decor view as the root.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AsanKhedmatTravelActivity_ViewBinding implements Unbinder {

	public AsanKhedmatTravelActivity target;

	public View imgBackView;

	@UiThread
	public AsanKhedmatTravelActivity_ViewBinding(AsanKhedmatTravelActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AsanKhedmatTravelActivity_ViewBinding(final AsanKhedmatTravelActivity target, View source) {
		this.target = target;

		View view;
		// These lookups throw if a required id is missing from the layout or has a different view
		// type.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
		imgBackView = view;
		// A click finishes the activity directly rather than going through onBackPressed; the
		// debouncing listener drops rapid repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.finish();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AsanKhedmatTravelActivity target = this.target;
		// Unbind may run only once, because target is cleared right after this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.swipeRefreshLayout = null;

		// Clearing the click listener means the view no longer holds the captured activity.
		imgBackView.setOnClickListener(null);
		imgBackView = null;
	}
}

/*
 * Attaches the recyclerView, swipeRefreshLayout and emptyList fields of NotificationFragment to
 * views in the inflated layout. On unbind it sets the three fields to null. The constructor also
 * requires tvNoLoad to exist as a TextView but keeps no reference to it. Each lookup is required,
 * so a missing or wrongly typed view throws. A second unbind throws because target is cleared on
 * the first.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NotificationFragment_ViewBinding implements Unbinder {
    public NotificationFragment target;

    @UiThread
    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_notification_recyclerview, "field 'recyclerView'", ShimmerRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
        // Only checks that the view is there; no field holds it, so unbind skips it.
        Utils.findRequiredViewAsType(source, R.id.tvNoLoad, "field 'tvNoLoad'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeat call fails the null check above.
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyList = null;
    }
}

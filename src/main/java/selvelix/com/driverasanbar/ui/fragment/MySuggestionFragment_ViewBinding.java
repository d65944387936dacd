/*
 * Attaches the recyclerView, emptyList and swipeRefreshLayout fields of MySuggestionFragment to
 * views in the inflated layout. On unbind it sets those three fields to null. The constructor also
 * checks that tvNoLoad exists as a TextView but stores it nowhere. Every lookup is required, so a
 * missing or wrongly typed view throws. A second unbind throws because target is cleared on the
 * first.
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

public class MySuggestionFragment_ViewBinding implements Unbinder {
    public MySuggestionFragment target;

    @UiThread
    public MySuggestionFragment_ViewBinding(MySuggestionFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_suggestion_recyclerview, "field 'recyclerView'", ShimmerRecyclerView.class);
        target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // Only verifies the view; no field receives it and unbind has nothing to clear.
        Utils.findRequiredViewAsType(source, R.id.tvNoLoad, "field 'tvNoLoad'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySuggestionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeat call hits the check above.
        this.target = null;

        target.recyclerView = null;
        target.emptyList = null;
        target.swipeRefreshLayout = null;
    }
}

/*
 * Wires the filter screen's views to its activity. The constructor looks up each required view,
 * stores some of them in the activity's fields, and attaches click handlers that change the
 * activity's FilterState and then either redraw it or apply it. The day, nearby, special,
 * destination and source filters each have a select handler, and all but the day filters also have
 * a delete handler. The destination and source handlers open an AddressDialog whose result comes
 * back through the activity's setter. Nearby and source exclude each other: each handler refuses
 * with a toast while the other is set. unbind must run once, and it nulls the activity's bound
 * fields and detaches every listener.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.AddressDialog;
import selvelix.com.driverasanbar.ui.enums.DaySearchType;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import selvelix.com.driverasanbar.ui.model.load.FilterState;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.ToastUtils;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
     * call.
     */
    public FilterActivity target;

    /**
     * Each view-prefixed field holds a clicked view only so unbind can remove its listener. The
     * activity's own fields may hold the same view as well.
     */
    public View viewFilterTomorrowDay;

    public View viewFilterTodayDay;

    public View viewFilterNearby;

    public View viewDeleteNearbyFilter;

    public View viewFilterSpecial;

    public View viewDeleteSpecialFilter;

    public View viewFilterDestination;

    public View viewDeleteDestinationFilter;

    public View viewFilterSource;

    public View viewDeleteSourceFilter;

    public View viewSetFilter;

    public View viewDeletedFilter;

    public View viewImgBack;

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target) {
        // Searching from the window's decor view lets every lookup find views anywhere in the
        // activity's layout, so setContentView must have run before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target, View source) {
        this.target = target;

        // Each findRequired call throws if the layout lacks the id, so a layout change that drops
        // a view fails here at bind time rather than later as a null field.
        target.tvDestinationAddress = Utils.findRequiredViewAsType(source, R.id.tvDestnationAddress, "field 'tvDestinationAddress'", TextView.class);
        target.tvSourceAddress = Utils.findRequiredViewAsType(source, R.id.tvSourceAddress, "field 'tvSourceAddress'", TextView.class);
        // The view is fetched untyped once so the same reference can be cast into the activity
        // field, kept for unbind and given the listener.
        View view = Utils.findRequiredView(source, R.id.filterTomorrowDay, "field 'filterTomorrowDay' and method 'filterTomorrowDayClick'");
        target.filterTomorrowDay = Utils.castView(view, R.id.filterTomorrowDay, "field 'filterTomorrowDay'", TextView.class);
        viewFilterTomorrowDay = view;
        // Each handler edits target.filter and then calls updateFilterViews, so the screen is redrawn
        // from the filter state. Today and tomorrow set the loading time rather than toggling it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filter.setLoadingTime(DaySearchType.tomorrow);
                target.updateFilterViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.filterTodayDay, "field 'filterTodayDay' and method 'filterTodayDayClick'");
        target.filterTodayDay = Utils.castView(view, R.id.filterTodayDay, "field 'filterTodayDay'", TextView.class);
        viewFilterTodayDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filter.setLoadingTime(DaySearchType.today);
                target.updateFilterViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.filterNearby, "field 'filterNearby' and method 'filterNearbyClick'");
        target.filterNearby = Utils.castView(view, R.id.filterNearby, "field 'filterNearby'", LinearLayout.class);
        viewFilterNearby = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Nearby search is refused while a source province is chosen, so the source filter
                // has to be deleted first. For example, with a source province set and nearby off,
                // a tap only shows the toast and nearby stays off.
                if (target.filter.getSourceProvince() != null) {
                    ToastUtils.makeText(target, target.getString(R.string.slecte_message));
                } else {
                    FilterState filter = target.filter;
                    // Toggles rather than sets, so a second tap turns nearby off again.
                    filter.setNearby(!filter.isNearby());
                    target.updateFilterViews();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteNearbyFilter, "field 'deleteNearbyFilter' and method 'deleteNearbyFilterClick'");
        // Type-checked only; the activity keeps no reference to this view
        TextView deleteNearbyFilter = Utils.castView(view, R.id.deleteNearbyFilter, "field 'deleteNearbyFilter'", TextView.class);
        viewDeleteNearbyFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Sets false directly instead of toggling, so deleting has no effect when nearby
                // is already off.
                target.filter.setNearby(false);
                target.updateFilterViews();
            }
        });
        // These are bound only as fields with no listener, so they have no view-prefixed
        // counterpart and unbind simply nulls them.
        target.titleNearby = Utils.findRequiredViewAsType(source, R.id.titleNearby, "field 'titleNearby'", TextView.class);
        target.iconNearby = Utils.findRequiredViewAsType(source, R.id.iconNearby, "field 'iconNearby'", IconTextView.class);
        view = Utils.findRequiredView(source, R.id.filterSpecial, "field 'filterSpecial' and method 'filterSpecialClick'");
        LinearLayout filterSpecial = Utils.castView(view, R.id.filterSpecial, "field 'filterSpecial'", LinearLayout.class);
        viewFilterSpecial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                FilterState filter = target.filter;
                // Same toggle pattern as nearby, but with no check against the other filters.
                filter.setSpecial(!filter.isSpecial());
                target.updateFilterViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteSpecialFilter, "field 'deleteSpecialFilter' and method 'deleteSpecialFilterClick'");
        TextView deleteSpecialFilter = Utils.castView(view, R.id.deleteSpecialFilter, "field 'deleteSpecialFilter'", TextView.class);
        viewDeleteSpecialFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filter.setSpecial(false);
                target.updateFilterViews();
            }
        });
        Utils.findRequiredViewAsType(source, R.id.titleSpecial, "field 'titleSpecial'", TextView.class);
        target.iconSpecial = Utils.findRequiredViewAsType(source, R.id.iconSpecial, "field 'iconSpecial'", IconTextView.class);
        view = Utils.findRequiredView(source, R.id.filterDestination, "field 'filterDestination' and method 'filterDestinationClick'");
        LinearLayout filterDestination = Utils.castView(view, R.id.filterDestination, "field 'filterDestination'", LinearLayout.class);
        viewFilterDestination = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens with the current destination preselected. The choice reaches the activity
                // through setDestinationLocation.
                new AddressDialog().setTitle(target.getString(R.string.select_destnation))
                        .setSelectCityItem(target.filter.getDestinationCity())
                        .setSelectProvinceItem(target.filter.getDestinationProvince())
                        .setAddressDialogListener((province, city, text) -> target.setDestinationLocation(province, city, text))
                        .show(target.getSupportFragmentManager(), AddressDialog.class.getSimpleName());
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteDestinationFilter, "field 'deleteDestinationFilter' and method 'deleteDestinationFilterClick'");
        target.deleteDestinationFilter = Utils.castView(view, R.id.deleteDestinationFilter, "field 'deleteDestinationFilter'", TextView.class);
        viewDeleteDestinationFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Province and city are cleared together, so no part of the destination is left
                // behind.
                target.filter.setDestinationProvince(null);
                target.filter.setDestinationCity(null);
                target.updateFilterViews();
            }
        });
        Utils.findRequiredViewAsType(source, R.id.iconDestination, "field 'iconDestination'", IconTextView.class);
        view = Utils.findRequiredView(source, R.id.filterSource, "field 'filterSource' and method 'filterSourceClick'");
        target.filterSource = Utils.castView(view, R.id.filterSource, "field 'filterSource'", LinearLayout.class);
        viewFilterSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the same message as the nearby handler with the check reversed: the source
                // picker stays closed while nearby is on.
                if (target.filter.isNearby()) {
                    ToastUtils.makeText(target, target.getString(R.string.slecte_message));
                } else {
                    // Preselects the current source and reports the choice through
                    // setSourceLocation, mirroring the destination dialog.
                    new AddressDialog().setTitle(target.getString(R.string.select_source))
                            .setSelectProvinceItem(target.filter.getSourceProvince())
                            .setSelectCityItem(target.filter.getSourceCity())
                            .setAddressDialogListener((province, city, text) -> target.setSourceLocation(province, city, text))
                            .show(target.getSupportFragmentManager(), AddressDialog.class.getSimpleName());
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteSourceFilter, "field 'deleteSourceFilter' and method 'deleteSourceFilterClick'");
        target.deleteSourceFilter = Utils.castView(view, R.id.deleteSourceFilter, "field 'deleteSourceFilter'", TextView.class);
        viewDeleteSourceFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filter.setSourceCity(null);
                target.filter.setSourceProvince(null);
                target.updateFilterViews();
            }
        });
        target.titleSource = Utils.findRequiredViewAsType(source, R.id.titleSource, "field 'titleSource'", TextView.class);
        target.iconSource = Utils.findRequiredViewAsType(source, R.id.iconSource, "field 'iconSource'", IconTextView.class);
        // No activity field is bound for this view or for the two below; each view is kept only so
        // its listener can be removed.
        view = Utils.findRequiredView(source, R.id.setFilter, "method 'filterClick'");
        viewSetFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Applying the filter is left entirely to the activity's filterClick.
                target.filterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.deletedFilter, "method 'deletedFilterClick'");
        viewDeletedFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Replaces the whole filter with a fresh one instead of clearing fields. It is
                // then applied at once through filterClick, not just redrawn with updateFilterViews.
                target.filter = new FilterState();
                target.filterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Goes through onBackPressed, so any override in the activity also handles this
                // toolbar button.
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterActivity target = this.target;
        // A second unbind fails here with a clear message instead of dereferencing the view
        // fields, which are already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the guard above trips on any later call.
        this.target = null;

        // Nulls the fields this binding assigned, so the activity no longer holds these views
        // after teardown.
        target.tvDestinationAddress = null;
        target.tvSourceAddress = null;
        target.filterTomorrowDay = null;
        target.filterTodayDay = null;
        target.filterNearby = null;
        target.titleNearby = null;
        target.iconNearby = null;
        target.iconSpecial = null;
        target.deleteDestinationFilter = null;
        target.filterSource = null;
        target.deleteSourceFilter = null;
        target.titleSource = null;
        target.iconSource = null;

        // Removing each listener detaches the anonymous handlers, which capture target, from the
        // views.
        viewFilterTomorrowDay.setOnClickListener(null);
        viewFilterTomorrowDay = null;
        viewFilterTodayDay.setOnClickListener(null);
        viewFilterTodayDay = null;
        viewFilterNearby.setOnClickListener(null);
        viewFilterNearby = null;
        viewDeleteNearbyFilter.setOnClickListener(null);
        viewDeleteNearbyFilter = null;
        viewFilterSpecial.setOnClickListener(null);
        viewFilterSpecial = null;
        viewDeleteSpecialFilter.setOnClickListener(null);
        viewDeleteSpecialFilter = null;
        viewFilterDestination.setOnClickListener(null);
        viewFilterDestination = null;
        viewDeleteDestinationFilter.setOnClickListener(null);
        viewDeleteDestinationFilter = null;
        viewFilterSource.setOnClickListener(null);
        viewFilterSource = null;
        viewDeleteSourceFilter.setOnClickListener(null);
        viewDeleteSourceFilter = null;
        viewSetFilter.setOnClickListener(null);
        viewSetFilter = null;
        viewDeletedFilter.setOnClickListener(null);
        viewDeletedFilter = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
    }
}

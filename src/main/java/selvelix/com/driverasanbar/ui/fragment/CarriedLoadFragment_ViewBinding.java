/*
 * Binds the carried-load screen's views into CarriedLoadFragment's fields, wires their click
 * handlers, and undoes both in unbind. The constructor looks up each id in the inflated source
 * view and assigns typed views straight into the fragment's fields. For each clickable view it
 * also keeps the raw View in a field here, so the listener can be removed later. Every listener
 * captures the fragment and reads its state, such as shippingLoad, reservingLoad and appAnalytics,
 * at click time rather than at bind time. unbind may run once per instance; a second call throws.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.FilterActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.Analytics;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the owner can release the views by calling unbind; a non-null target is
 * the only marker that the bindings are still live.
 */
public class CarriedLoadFragment_ViewBinding implements Unbinder {
    public CarriedLoadFragment target;

    /**
     * Clickable views kept only so unbind can detach their listeners; each is set once in the
     * constructor and nulled in unbind.
     */
    public View callOwnerView;
    public View callOwnerReserveView;
    public View btnFinishLoadView;
    public View driverNameLayoutView;
    public View driverNameLayoutReserveView;
    public View btnCallSupportView;
    public View callToSupportBtnView;
    public View loadListBtnView;
    public View loadListReserveBtnView;
    public View reserveToStartBtnView;
    public View loadListSearchBtnView;



    /**
     * Runs on the UI thread with the fragment and its root view. If any id is missing from source,
     * or its view has the wrong type, the Utils lookup throws, so a layout change that drops one
     * of these ids fails here rather than later as a null field.
     */
    @UiThread
    public CarriedLoadFragment_ViewBinding(final CarriedLoadFragment fragment, View source) {
        target = fragment;

        fragment.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
        fragment.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
        fragment.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
        fragment.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);

        // The call icon is found and cast only to check its type; the fragment gets no field for
        // it, and only the raw view is kept for unbind.
        View view =
                Utils.findRequiredView(source, R.id.callOwner, "field 'callOwner' and method 'CallReceiverClick'");
        Utils.castView(view, R.id.callOwner, "field 'callOwner'", IconTextView.class);
        callOwnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // shippingLoad is read on each click, so a tap while it is null does nothing;
                // otherwise a load id such as 1234 is passed as the string "1234".
                if (fragment.shippingLoad != null)
                    fragment.callOwner(String.valueOf(fragment.shippingLoad.getId()));
            }
        });
        fragment.totalDistance = Utils.findRequiredViewAsType(source, R.id.totalDistance, "field 'totalDistance'", TextView.class);
        fragment.distanceLayout = Utils.findRequiredViewAsType(source, R.id.distanceLayout, "field 'distanceLayout'", RelativeLayout.class);
        fragment.loadNumber = Utils.findRequiredViewAsType(source, R.id.loadNumber, "field 'loadNumber'", TextView.class);
        fragment.loadType = Utils.findRequiredViewAsType(source, R.id.loadType, "field 'loadType'", TextView.class);
        fragment.loadWeight = Utils.findRequiredViewAsType(source, R.id.loadWeight, "field 'loadWeight'", TextView.class);
        fragment.loadDescription = Utils.findRequiredViewAsType(source, R.id.loadDescription, "field 'loadDescription'", TextView.class);
        fragment.truckAndLoaderTypeTextView = Utils.findRequiredViewAsType(source, R.id.truckAndLoaderType, "field 'truckAndLoaderTypeTextView'", TextView.class);
        fragment.loadingTimeReserve = Utils.findRequiredViewAsType(source, R.id.loadingTimeReserve, "field 'loadingTimeReserve'", TextView.class);
        fragment.sourceProvinceReserve = Utils.findRequiredViewAsType(source, R.id.sourceProvinceReserve, "field 'sourceProvinceReserve'", TextView.class);
        fragment.destinationProvinceReserve = Utils.findRequiredViewAsType(source, R.id.destinationProvinceReserve, "field 'destinationProvinceReserve'", TextView.class);
        fragment.ownerReserve = Utils.findRequiredViewAsType(source, R.id.ownerReserve, "field 'ownerReserve'", TextView.class);
        // Reserve-card twin of the call icon above; it dials for reservingLoad instead of
        // shippingLoad, with the same null guard.
        view =
                Utils.findRequiredView(source, R.id.callOwnerReserve, "field 'callOwnerReserve' and method 'CallReceiverReserveClick'");
        Utils.castView(view, R.id.callOwnerReserve, "field 'callOwnerReserve'", IconTextView.class);
        callOwnerReserveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (fragment.reservingLoad != null)
                    fragment.callOwner(String.valueOf(fragment.reservingLoad.getId()));
            }
        });

        fragment.totalDistanceReserve = Utils.findRequiredViewAsType(source, R.id.totalDistanceReserve, "field 'totalDistanceReserve'", TextView.class);
        fragment.distanceLayoutReserve = Utils.findRequiredViewAsType(source, R.id.distanceLayoutReserve, "field 'distanceLayoutReserve'", RelativeLayout.class);
        fragment.loadNumberReserve = Utils.findRequiredViewAsType(source, R.id.loadNumberReserve, "field 'loadNumberReserve'", TextView.class);
        fragment.loadTypeReserve = Utils.findRequiredViewAsType(source, R.id.loadTypeReserve, "field 'loadTypeReserve'", TextView.class);
        fragment.loadWeightReserve = Utils.findRequiredViewAsType(source, R.id.loadWeightReserve, "field 'loadWeightReserve'", TextView.class);
        fragment.loadDescriptionReserve = Utils.findRequiredViewAsType(source, R.id.loadDescriptionReserve, "field 'loadDescriptionReserve'", TextView.class);
        fragment.truckAndLoaderTypeReserve = Utils.findRequiredViewAsType(source, R.id.truckAndLoaderTypeReserve, "field 'truckAndLoaderTypeReserve'", TextView.class);
        view =
                Utils.findRequiredView(source, R.id.btnFinishLoad, "field 'btnFinishLoad' and method 'finishLoadClick'");
        // Unlike the call icons, the cast Button is stored in fragment.btnFinishLoad as well as
        // kept here for unbind.
        fragment.btnFinishLoad = Utils.castView(view, R.id.btnFinishLoad, "field 'btnFinishLoad'", Button.class);


        btnFinishLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // No load check is made here, unlike the call handlers; every debounced click
                // reaches finishLoadClick.
                fragment.finishLoadClick();
            }
        });
        fragment.emptyListReserved = Utils.findRequiredViewAsType(source, R.id.emptyListReserved, "field 'emptyListReserved'", LinearLayout.class);
        fragment.emptyListCarried = Utils.findRequiredViewAsType(source, R.id.emptyListCarried, "field 'emptyListCarried'", LinearLayout.class);
        fragment.loadCarried = Utils.findRequiredViewAsType(source, R.id.load_carried, "field 'loadCarried'", LinearLayout.class);
        fragment.loadReserved = Utils.findRequiredViewAsType(source, R.id.load_reserved, "field 'loadReserved'", LinearLayout.class);
        fragment.errorViewToReserveToStart = Utils.findRequiredViewAsType(source, R.id.errorViewToReserveToStart, "field 'errorViewToReserveToStart'", LinearLayout.class);

        // The driver name row is a second tap target for the same call action as the callOwner
        // icon, with the same shippingLoad guard; it has no fragment field, only the stored view.
        view = Utils.findRequiredView(source, R.id.driverNameLayout, "method 'CallReceiverClick'");
        driverNameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (fragment.shippingLoad != null)
                    fragment.callOwner(String.valueOf(fragment.shippingLoad.getId()));
            }
        });


        // Second tap target for the reserve call, guarded on reservingLoad exactly like
        // callOwnerReserve.
        view = Utils.findRequiredView(source, R.id.driverNameLayoutReserve, "method 'CallReceiverReserveClick'");
        driverNameLayoutReserveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (fragment.reservingLoad != null) {

                    fragment.callOwner(String.valueOf(fragment.reservingLoad.getId()));
                }
            }
        });


        // btnCallSupport and callToSupportBtn both route to CallSupportClick, with no precondition
        // checked here.
        view = Utils.findRequiredView(source, R.id.btnCallSupport, "method 'CallSupportClick'");
        btnCallSupportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.CallSupportClick();
            }
        });


        view =
                Utils.findRequiredView(source, R.id.callToSupportBtn, "method 'CallSupportClick'");
        callToSupportBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.CallSupportClick();
            }
        });
        // Logs ClickLoadListCarryTab, then asks MainActivity to select tab 4. If the host activity
        // is any other type, only the event is sent and no navigation happens.
        loadListBtnView =
                Utils.findRequiredView(source, R.id.loadListBtn, "method 'openClickList'");
        loadListBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.appAnalytics.sendEvent(fragment.getAppCompatActivity(),
                        Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.ClickLoadListCarryTab,
                        "",
                        0.0F);
                if (fragment.getAppCompatActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getAppCompatActivity()).selectTab(4);

                }
            }
        });
        // Same navigation to tab 4 as loadListBtn, but logged under ClickResListCarryTab, so the
        // two buttons stay separate in analytics.
        loadListReserveBtnView =
                Utils.findRequiredView(source, R.id.loadListReserveBtn, "method 'openClickReserveList'");
        loadListReserveBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.appAnalytics.sendEvent(fragment.getAppCompatActivity(),
                        Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.ClickResListCarryTab,
                        "",
                        0.0F);
                if (fragment.getAppCompatActivity() instanceof MainActivity) {

                    ((MainActivity) fragment.getAppCompatActivity()).selectTab(4);
                }
            }
        });
        // Logs StartResLoad before building the dialog; each click calls createFinishDialog again
        // and invokes reserveToStart on the dialog it returns.
        reserveToStartBtnView =
                Utils.findRequiredView(source, R.id.reserveToStartBtn, "method 'reserveToStartClick'");
        reserveToStartBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.appAnalytics.sendEvent(fragment.getAppCompatActivity(),
                        Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.StartResLoad,
                        "",
                        0.0F);
                fragment.createFinishDialog().reserveToStart();
            }
        });
        loadListSearchBtnView =
                Utils.findRequiredView(source, R.id.loadListSearchBtn, "method 'openClickFilter'");
        loadListSearchBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.appAnalytics.sendEvent(fragment.getAppCompatActivity(),
                        Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.ClickSearchCarryTab,
                        "",
                        0.0F);
                // Opens FilterActivity with a null second argument; the context is read when the
                // click happens, not at bind time.
                fragment.startActivity(FilterActivity.createIntent(fragment.getContext(), null));
            }
        });

    }

    /**
     * Clears target first, so a repeated call hits the IllegalStateException instead of running
     * the cleanup twice. After that, every fragment field set in the constructor is nulled.
     */
    @Override
    @CallSuper
    public void unbind() {
        CarriedLoadFragment fragment = this.target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragment.loadingTime = null;
        fragment.sourceProvince = null;
        fragment.destinationProvince = null;
        fragment.owner = null;
        fragment.totalDistance = null;
        fragment.distanceLayout = null;
        fragment.loadNumber = null;
        fragment.loadType = null;
        fragment.loadWeight = null;
        fragment.loadDescription = null;
        fragment.truckAndLoaderTypeTextView = null;
        fragment.loadingTimeReserve = null;
        fragment.sourceProvinceReserve = null;
        fragment.destinationProvinceReserve = null;
        fragment.ownerReserve = null;
        fragment.totalDistanceReserve = null;
        fragment.distanceLayoutReserve = null;
        fragment.loadNumberReserve = null;
        fragment.loadTypeReserve = null;
        fragment.loadWeightReserve = null;
        fragment.loadDescriptionReserve = null;
        fragment.truckAndLoaderTypeReserve = null;
        fragment.btnFinishLoad = null;
        fragment.emptyListReserved = null;
        fragment.emptyListCarried = null;
        fragment.loadCarried = null;
        fragment.loadReserved = null;
        fragment.errorViewToReserveToStart = null;

        // Listeners are removed before the view references are dropped because each anonymous
        // listener holds the fragment; a listener left on a view that outlives this binding would
        // keep the fragment reachable.
        callOwnerView.setOnClickListener(null);
        callOwnerView = null;
        callOwnerReserveView.setOnClickListener(null);
        callOwnerReserveView = null;
        btnFinishLoadView.setOnClickListener(null);
        btnFinishLoadView = null;
        driverNameLayoutView.setOnClickListener(null);
        driverNameLayoutView = null;
        driverNameLayoutReserveView.setOnClickListener(null);
        driverNameLayoutReserveView = null;
        btnCallSupportView.setOnClickListener(null);
        btnCallSupportView = null;
        callToSupportBtnView.setOnClickListener(null);
        callToSupportBtnView = null;
        loadListBtnView.setOnClickListener(null);
        loadListBtnView = null;
        loadListReserveBtnView.setOnClickListener(null);
        loadListReserveBtnView = null;
        reserveToStartBtnView.setOnClickListener(null);
        reserveToStartBtnView = null;
        loadListSearchBtnView.setOnClickListener(null);
        loadListSearchBtnView = null;
    }
}

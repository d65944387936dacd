/*
 * Runs a two-step truck picker: the driver picks a truck type, then a loader sub-category, and
 * that sub-category's relation id is saved as the truck profile. The two lists share the screen.
 * truckList starts as a two-column grid of types. Clicking a type fills loaderList and turns
 * truckList into a horizontal strip of header items. Clicking a sub-category calls updateTruck,
 * which sends updateTruckProfile and runs checkStatus(false) on success. Back undoes the second
 * step while loaderList holds items, and otherwise closes the app. Truck types reach the screen
 * through TruckCategoriesObserver, subscribed from onCreate and loadTruckCategories.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.model.account.TruckSubCategoriesItem;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;
import selvelix.com.driverasanbar.ui.utilities.RtlGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppState;

import com.mikepenz.materialdrawer.DrawerBuilder;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.activity.TruckCategoriesObserver;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.TruckProfileResponse;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

public class UpdateTruckActivity extends BaseActivity {

    @BindView(R.id.truckList)
    public RecyclerView truckList;
    @BindView(R.id.loaderList)
    public RecyclerView loaderList;
    @BindView(R.id.card)
    public TextView card;
    @BindView(R.id.topLayout)
    public LinearLayout topLayout;
    /**
     * Holds the truck types; each item's header flag chooses between grid rendering and compact
     * header rendering.
     */
    public FastItemAdapter<TruckTypeItem> truckTypeAdapter;
    /**
     * Holds the sub-categories of the last clicked type; a non-empty adapter is how onBackPressed
     * knows the second step is open.
     */
    public FastItemAdapter<TruckSubCategoriesItem> loaderAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, UpdateTruckActivity.class);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate has assigned the adapter; a non-empty
        // list means the driver is on the sub-category step.
        if (loaderAdapter != null && loaderAdapter.getAdapterItemCount() > 0) {
            loaderAdapter.clear();
            loaderAdapter.notifyAdapterDataSetChanged();
            // Clearing the header flag puts every type back to grid rendering; the notify call
            // below makes the list rebind them.
            for (TruckTypeItem item : truckTypeAdapter.getAdapterItems()) {
                item.setHeader(false);
            }

            // MATCH_PARENT height undoes the WRAP_CONTENT set by the type click, so the top area
            // fills the screen again.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topLayout.setLayoutParams(layoutparams);
            topLayout.requestLayout();
            loaderList.setVisibility(View.GONE);
            card.setVisibility(View.VISIBLE);

            // The layout manager has to be swapped back, because the type click replaced the grid
            // with a horizontal LinearLayoutManager.
            RtlGridLayoutManager mLayoutManager = new RtlGridLayoutManager(this, 2);
            truckList.setLayoutManager(mLayoutManager);
            truckTypeAdapter.notifyAdapterDataSetChanged();
        } else {
            closeApp();
        }
    }

    @Override
    public void onBackPressedClose() {
        super.onBackPressedClose();
        // Logs the exit event after the base class has done its close handling.
        appAnalytics.sendEvent(this, Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.ExitOnBoardingTruck, "", 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_truck);
        ButterKnife.bind(this);

        new DrawerBuilder().withActivity(this).build();
        truckTypeAdapter = new FastItemAdapter<>();
        truckTypeAdapter.withSelectable(true);
        // Each type click replaces the loader list with that type's sub-categories; clicking a
        // second type clears the first type's items.
        truckTypeAdapter.withOnClickListener((v, adapter, item, position) -> {
            loaderAdapter.clear();
            loaderAdapter.add(item.getSubCategory());

            // WRAP_CONTENT shrinks the top area to the strip's height so the loader list below
            // becomes visible.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topLayout.setLayoutParams(layoutparams);
            topLayout.requestLayout();

            loaderList.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);

            for (TruckTypeItem itemHeader : adapter.getAdapterItems()) {
                itemHeader.setHeader(true);
            }


            // Horizontal with reverseLayout true, so item 0 sits at the far end of the strip.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
            truckList.setLayoutManager(mLayoutManager);

            // A full data-set notify is needed because every item changed to header mode, not only
            // the clicked one; scrolling keeps the clicked type in view.
            truckList.getAdapter().notifyDataSetChanged();
            truckList.scrollToPosition(position);
            // Returning false leaves the click unconsumed, so the adapter's own handling, such as
            // selection, still runs.
            return false;
        });
        RtlGridLayoutManager mLayoutManager = new RtlGridLayoutManager(this, 2);
        truckList.setLayoutManager(mLayoutManager);
        truckList.setAdapter(truckTypeAdapter);


        new DrawerBuilder().withActivity(this).build();
        loaderAdapter = new FastItemAdapter<>();
        loaderAdapter.withSelectable(true);
        loaderAdapter.withOnClickListener((v, adapter, item, position) -> {
            // The sub-category's relation id is the only value sent to the server.
            this.updateTruck(item.getRelationID());
            return false;
        });

        RtlGridLayoutManager mLayoutManager2 = new RtlGridLayoutManager(this, 2);
        loaderList.setLayoutManager(mLayoutManager2);
        loaderList.setAdapter(loaderAdapter);

        showLoading();
        accountHelper.getFilterOfTruckCategory().subscribe(new TruckCategoriesObserver(this));
        // The underline spans the whole text, from 0 to its length.
        SpannableString content = new SpannableString(getString(R.string.havenot_intelegence_card));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        card.setText(content);
    }

    /**
     * Static path that shows loading and subscribes a new TruckCategoriesObserver, the same
     * request onCreate sends.
     */
    public static void loadTruckCategories(UpdateTruckActivity activity) {
        activity.showLoading();
        activity.accountHelper.getFilterOfTruckCategory().subscribe(new TruckCategoriesObserver(activity));
    }

    /**
     * Sends the analytics event and the profile update on each call. Retries come back through
     * selectTruck, so a retried selection logs OnBoardingSlTruck again.
     */
    public final void updateTruck(int relationId) {
        appAnalytics.sendEvent(this, Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.OnBoardingSlTruck, "", 0);
        showLoading();
        accountHelper.updateTruckProfile(false, relationId, "").subscribe(new ResponseCallback<TruckProfileResponse>() {
            @Override
            public void onHideLoading() {
                hideLoading();
            }

            @Override
            public void onNetworkError() {
                // The retry keeps the same relationId, so the request is repeated unchanged.
                ErrorDialogHelper.showNetworkConnection(getCurrentActivity(), () -> selectTruck(UpdateTruckActivity.this, relationId));
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getCurrentActivity(), () -> selectTruck(UpdateTruckActivity.this, relationId));
            }

            @Override
            public void onUnknownError(int code, String message, String description) {
                ErrorDialogHelper.errorHandling(getCurrentActivity(), code, message);
            }

            @Override
            public void onSuccess(TruckProfileResponse response) {
                // Writes the selected-truck flag into the shared AppState before the status check
                // runs.
                AppState.driverStatus.setSelectedTruck(false);
                if (AppState.driverStatus.isSelectedTruck() && !AppState.driverStatus.isExistProfile()) {
                    appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.CompleteProfile, "", 0);
                }
                // Hands control to the shared status check in the base activity.
                checkStatus(false);
            }
        });
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    /**
     * Static wrapper used by the error-dialog lambdas to re-enter updateTruck.
     */
    public static void selectTruck(UpdateTruckActivity activity, int relationId) {
        activity.updateTruck(relationId);
    }
}

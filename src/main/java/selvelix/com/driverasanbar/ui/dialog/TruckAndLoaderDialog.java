/*
 * Lets the user pick a truck type and then one of its loader subcategories, saves the pair as the
 * truck profile, and only then reports it through TruckAndLoaderListener. Truck types come from
 * AppState.truckTypeList, which fetchFilters fills when the cache is empty. Tapping a truck fills
 * the loader list with that truck's subcategories. Tapping a loader while a truck is chosen calls
 * submitTruckProfile, and only its success notifies the listener and dismisses. selectedTruck and
 * selectedLoader are shared by the tap handlers, the submit request and the final callback.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.adapter.LoaderTypeAdapter;
import selvelix.com.driverasanbar.ui.adapter.TruckTypeAdapter;
import selvelix.com.driverasanbar.ui.model.account.TruckSubCategoriesItem;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppState;

import dagger.android.support.AndroidSupportInjection;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.FilterResponse;
import selvelix.com.driverasanbar.network.model.account.TruckProfileResponse;

public class TruckAndLoaderDialog extends BaseActivityDialogFragment {
    /**
     * Called only after the profile update succeeds, and it must be set by then because it is used
     * without a null check.
     */
    public TruckAndLoaderListener listener;

    /**
     * Starting values come from the setters, and the adapters read them only when they are
     * created.
     */
    public TruckTypeItem selectedTruck;
    /**
     * Reset to null whenever a different truck object is tapped, so a loader chosen for one truck
     * is not kept after switching to another.
     */
    public TruckSubCategoriesItem selectedLoader;

    @BindView(R.id.progressBar)
    public ProgressBar loadingProgressBar;
    @BindView(R.id.truckTypeRecyclerView)
    public RecyclerView truckRecyclerView;
    @BindView(R.id.loaderTypeRecyclerView)
    public RecyclerView loaderRecyclerView;
    @BindView(R.id.emptyList)
    public LinearLayout emptyList;

    public interface TruckAndLoaderListener {
        void setTruck(TruckTypeItem newSelectedTruck, TruckSubCategoriesItem selectedLoader);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_truck_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // An empty truck type cache triggers fetchFilters, and the list must not be null.
        // Otherwise both lists are built at once from the cache.
        if (AppState.truckTypeList.size() == 0)
            fetchFilters();
        else
            setupLists();
    }

    public TruckAndLoaderDialog setNewSelectedTruckType(TruckTypeItem selectedTruckType) {
        this.selectedTruck = selectedTruckType;
        return this;
    }

    public TruckAndLoaderDialog setNewSelectedLoaderType(TruckSubCategoriesItem selectedLoaderType) {
        this.selectedLoader = selectedLoaderType;
        return this;
    }

    public TruckAndLoaderDialog setTruckAndLoaderDialogListener(TruckAndLoaderListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds both lists, but only the truck list gets an adapter here; the loader list gets a new
     * adapter on each truck tap.
     */
    public final void setupLists() {
        // Setup Truck type List
        RecyclerView.LayoutManager truckLayoutManager = new LinearLayoutManager(getActivity());
        truckRecyclerView.setLayoutManager(truckLayoutManager);
        truckRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Setup Loader type List
        RecyclerView.LayoutManager loaderLayoutManager = new LinearLayoutManager(getActivity());
        loaderRecyclerView.setLayoutManager(loaderLayoutManager);
        loaderRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Setup Truck List
        TruckTypeAdapter truckTypeAdapter = new TruckTypeAdapter(getActivity(), AppState.truckTypeList, truckItem -> {
            // The comparison is by reference. Tapping the object that is already selected keeps
            // the loader, while any other object, even one with the same truck id, clears it. For
            // example, a selectedTruck that is not an element of AppState.truckTypeList counts as
            // different, so the first tap clears selectedLoader.
            if (selectedTruck != truckItem) {
                selectedLoader = null;
            }
            selectedTruck = truckItem;
            // A truck is now chosen, so the placeholder is hidden before the loader list is built.
            emptyList.setVisibility(View.GONE);

            // Setup Loader List
            for (TruckTypeItem item : AppState.truckTypeList) {
                if (item.getTruckId() == selectedTruck.getTruckId()) {
                    // The new loader adapter receives selectedLoader, which is null here if a
                    // different truck was just tapped.
                    LoaderTypeAdapter loaderTypeAdapter = new LoaderTypeAdapter(getActivity(), item.getSubCategory(), subCategoriesItem -> {
                        selectedLoader = subCategoriesItem;
                        // Submit truck profile
                        if (selectedTruck != null && selectedLoader != null) {
                            submitTruckProfile();
                        }
                    }, selectedLoader);
                    loaderRecyclerView.setAdapter(loaderTypeAdapter);
                }
            }
        }, selectedTruck);
        truckRecyclerView.setAdapter(truckTypeAdapter);
        // The placeholder is hidden only when the loader list already holds an adapter with at
        // least one item. On first display no truck has been tapped, so the loader list has no
        // adapter and the placeholder shows until a truck is tapped.
        emptyList.setVisibility(loaderRecyclerView.getAdapter() != null && loaderRecyclerView.getAdapter().getItemCount() != 0 ? View.GONE : View.VISIBLE);
    }

    public final void fetchFilters() {
        // The bar stays visible until onHideLoading hides it.
        loadingProgressBar.animate();
        loadingProgressBar.setVisibility(View.VISIBLE);
        accountHelper.getFilterOfTruckCategory()
                .subscribe(new ResponseCallback<FilterResponse>() {
                    @Override
                    public void onHideLoading() {
                        loadingProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetworkError() {
                        // Retrying runs fetchFilters again in full. getActivity is cast to
                        // AppCompatActivity, so the host activity must be one.
                        ErrorDialogHelper.showNetworkConnection((AppCompatActivity) getActivity(), TruckAndLoaderDialog.this::fetchFilters);
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry((AppCompatActivity) getActivity(), TruckAndLoaderDialog.this::fetchFilters);
                    }

                    @Override
                    public void onUnknownError(int code, String message, String error) {
                        ErrorDialogHelper.errorHandling((AppCompatActivity) getActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(FilterResponse res) {
                        // If the dialog has been detached when the response arrives, nothing is
                        // cached and no list is built.
                        if (getActivity() == null) return;
                        // Caching the list here lets later openings skip the request and build
                        // straight from AppState.
                        AppState.truckTypeList = res.getTruckTypeItems();
                        setupLists();
                    }
                });
    }

    /**
     * Requires selectedLoader to be non-null. The tap handler calls this only when both selections
     * are set, and a retry reads the fields again at the time it runs.
     */
    public final void submitTruckProfile() {
        showLoading();
        // The request identifies the choice by the selected loader's relation ID alone; the truck
        // is not sent separately.
        accountHelper.updateTruckProfile(false, selectedLoader.getRelationID(), "")
                .subscribe(new ResponseCallback<TruckProfileResponse>() {
                    @Override
                    public void onHideLoading() {
                        // hideLoading pairs with the showLoading call at the start of the request.
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        ErrorDialogHelper.showNetworkConnection((AppCompatActivity) getActivity(), TruckAndLoaderDialog.this::submitTruckProfile);
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry((AppCompatActivity) getActivity(), TruckAndLoaderDialog.this::submitTruckProfile);
                    }

                    @Override
                    public void onUnknownError(int code, String message, String error) {
                        ErrorDialogHelper.errorHandling((AppCompatActivity) getActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(TruckProfileResponse res) {
                        if (getActivity() == null) return;
                        // The listener gets the selection only after the server has accepted it.
                        // The error paths only show dialogs, so a failed request leaves this
                        // dialog open with the choice unreported.
                        listener.setTruck(selectedTruck, selectedLoader);
                        dismiss();
                    }
                });
    }
}

/*
 * A dialog that lets the user pick a province and then, optionally, one of its cities from two
 * lists. Callers configure it through chained setters (title, description, preselected province
 * and city, listeners) before showing it. The province list comes from the shared AppState cache,
 * which is fetched over the network when empty and stored back for later dialogs. Picks are kept
 * in selectedProvince and selectedCity, which the search button's click handler in the binding
 * class reads to report the choice and dismiss.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.adapter.CityAdapter;
import selvelix.com.driverasanbar.ui.adapter.ProvinceAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import selvelix.com.driverasanbar.network.model.location.City;
import selvelix.com.driverasanbar.network.model.location.Province;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.utilities.AppState;

public class AddressDialog extends BaseActivityDialogFragment {

    public String title = "";
    public String description = "";

    public SelectionListener addressDialogListener;
    public DialogInterface.OnCancelListener cancelListener;

    public City selectedCity;
    public Province selectedProvince;

    @BindView(R.id.tvDialogCityTitle)
    public TextView tvDialogCityTitle;
    @BindView(R.id.cityRecyclerView)
    public RecyclerView cityRecyclerView;
    @BindView(R.id.provinceRecyclerView)
    public RecyclerView provinceRecyclerView;
    @BindView(R.id.description)
    public TextView descriptionText;
    @BindView(R.id.progressBar)
    public ProgressBar loadingProgressBar;
    @BindView(R.id.searchAllProvinceBtn)
    public Button searchAllProvinceBtn;
    @BindView(R.id.emptyList)
    public LinearLayout emptyList;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that injected members are in place before the
        // rest of the lifecycle.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_address, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog exists by onStart, so the cancel listener is attached here, again on every
        // start.
        if (cancelListener != null)
            getDialog().setOnCancelListener(cancelListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The @BindView fields are null until this bind, so all view access below must follow it.
        ButterKnife.bind(this, view);

        tvDialogCityTitle.setText(title);
        descriptionText.setVisibility((description != null && !description.isEmpty()) ? View.VISIBLE : View.GONE);
        descriptionText.setText(description);

        // An empty cache triggers a network load; a filled one is reused without a request.
        if (AppState.provinceItems.size() == 0) {
            loadProvinces();
        } else {
            setupProvinceList();
        }

        // The search button needs a province, so it only shows when one was preselected; picking a
        // province later reveals it.
        searchAllProvinceBtn.setVisibility(selectedProvince == null ? View.GONE : View.VISIBLE);
    }

    public interface SelectionListener {
        void onSelected(Province province, City city, String selectedData);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public AddressDialog setAddressDialogListener(SelectionListener addressDialogListener) {
        this.addressDialogListener = addressDialogListener;
        return this;
    }

    public AddressDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddressDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public AddressDialog setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        cancelListener = onCancelListener;
        return this;
    }

    public AddressDialog setSelectProvinceItem(Province selectedProvince) {
        this.selectedProvince = selectedProvince;
        return this;
    }

    public AddressDialog setSelectCityItem(City selectedCity) {
        this.selectedCity = selectedCity;
        return this;
    }

    public SelectionListener getAddressDialogListener() {
        return this.addressDialogListener;
    }

    public final void setupProvinceList() {
        // init province recyclerView
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            provinceRecyclerView.setLayoutManager(layoutManager);
        }

        // init city recyclerView
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            cityRecyclerView.setLayoutManager(layoutManager);
        }

        ProvinceAdapter provinceAdapter = new ProvinceAdapter(AppState.provinceItems, selectedProvince, provinceRecyclerView, province -> {
            // Compared by reference: picking a different province object drops the chosen city, so
            // a city never stays paired with another province; picking the same one again keeps
            // it.
            if (selectedProvince != province)
                selectedCity = null;

            selectedProvince = province;
            searchAllProvinceBtn.setVisibility(View.VISIBLE);

            emptyList.setVisibility(View.GONE);

            // A fresh city adapter is built on every pick, with the kept city, if any,
            // preselected; tapping a city only records it.
            CityAdapter cityAdapter = new CityAdapter(province.getCities(), selectedCity, cityRecyclerView, city -> selectedCity = city);
            cityRecyclerView.setAdapter(cityAdapter);
        });

        provinceRecyclerView.setAdapter(provinceAdapter);

        // Runs after the province adapter is set. The empty placeholder shows while no city
        // adapter exists or it has no rows, and the pick handler hides it.
        emptyList.setVisibility((cityRecyclerView.getAdapter() == null || cityRecyclerView.getAdapter().getItemCount() == 0) ? View.VISIBLE : View.GONE);
    }

    public final void loadProvinces() {
        loadingProgressBar.animate();
        // The progress bar stays visible until the callback's onHideLoading hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadHelper.getCityAndProvinceList()
                .subscribe(new ResponseCallback<List<Province>>() {
                    @Override
                    public void onHideLoading() {
                        loadingProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetworkError() {
                        // Both network errors and retry requests offer a retry that calls
                        // loadProvinces again through retryLoadProvinces.
                        ErrorDialogHelper.retry(getAppCompatActivity(), () -> retryLoadProvinces(AddressDialog.this));
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), () -> retryLoadProvinces(AddressDialog.this));
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(List<Province> provinceItems) {
                        // A result that arrives after the dialog has left its activity is dropped,
                        // and the cache is left as it was.
                        if (getActivity() == null) {
                            return;
                        }

                        // Stored in the static cache first, so later dialogs skip the request;
                        // then the lists are built for this dialog.
                        AppState.provinceItems = provinceItems;

                        onProvincesLoaded(AddressDialog.this);
                    }
                });
    }

    public static void onProvincesLoaded(AddressDialog instance) {
        instance.setupProvinceList();
    }

    public static void retryLoadProvinces(AddressDialog instance) {
        instance.loadProvinces();
    }
}

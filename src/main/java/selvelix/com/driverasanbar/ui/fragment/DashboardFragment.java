/*
 * Shows a paged list of loads for a driver, narrowed by loading day, return-load origin, nearby
 * position, special flag, search text and truck type. Setup, the search key, swipe refresh, dialog
 * choices, arguments and activity results all call reloadList. reloadList resets paging and either
 * switches to nearby mode or asks for the current location. A location fix, its failure or a
 * three-second timeout then calls loadList, which sends the request and appends the page. The
 * shared FilterState, the coordinates, currentPage and the isLoading flag carry state between
 * these steps. isLoading stops a second location or list request while one is in flight.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;
import selvelix.com.driverasanbar.ui.dialog.AddressDialog;
import selvelix.com.driverasanbar.ui.dialog.TruckAndLoaderDialog;
import selvelix.com.driverasanbar.ui.enums.DaySearchType;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;
import selvelix.com.driverasanbar.ui.model.account.TruckSubCategoriesItem;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;
import selvelix.com.driverasanbar.ui.model.load.LoadListItem;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import selvelix.com.driverasanbar.network.model.location.City;
import selvelix.com.driverasanbar.ui.model.load.FilterState;
import selvelix.com.driverasanbar.network.model.load.LoadListResponse;
import selvelix.com.driverasanbar.network.model.location.Province;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeFilter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import com.google.android.material.tabs.TabLayout;

import selvelix.com.driverasanbar.ui.utilities.ShowcaseBuilder;
import selvelix.com.driverasanbar.ui.enums.ShowcaseType;

import selvelix.com.driverasanbar.utilities.AppPreferences;
import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.LocationHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import selvelix.com.driverasanbar.utilities.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import selvelix.com.driverasanbar.utilities.CallbackHolder;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;

import selvelix.com.driverasanbar.ui.model.other.ShimmerItem;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

/**
 * Implements the item filter listener so that paging pauses while filter results are shown, and
 * the refresh listener so that a swipe reloads from page one.
 */
public class DashboardFragment extends BaseFragment implements ItemFilterListener<LoadListItem>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Key used both for the intent extra and for the fragment argument that carry a serialized
     * FilterState.
     */
    public static final String FILTER_LOAD = "FILTER_LOAD";

    @BindView(R.id.fragment_dashboard_recyclerview)
    public ShimmerRecyclerView recyclerView;
    @BindView(R.id.emptyList)
    public LinearLayout emptyList;
    @BindView(R.id.reloadView)
    public LinearLayout reloadView;
    @BindView(R.id.notificationCount)
    public Button notificationCount;
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar_search_edittext)
    public EditText editTextSearch;
    @BindView(R.id.toolbar_search_count_carry)
    public TextView countCarry;
    @BindView(R.id.toolbar_search_txt_count_carry)
    public TextView titleSearch;
    @BindView(R.id.searchLayout)
    public RelativeLayout searchLayout;
    @BindView(R.id.topLayout)
    public LinearLayout topLayout;

    @BindView(R.id.btnChangeTruckAndLoaderFilterIcon)
    public IconTextView btnChangeTruckAndLoaderFilterIcon;
    @BindView(R.id.btnChangeTruckAndLoaderFilterTextView)
    public TextView btnChangeTruckAndLoaderFilterTextView;
    @BindView(R.id.btnChangeTruckAndLoaderFilter)
    public LinearLayout btnChangeTruckAndLoaderFilter;


    @BindView(R.id.btnLoadFilterIcon)
    public IconTextView btnLoadFilterIcon;
    @BindView(R.id.btnLoadFilterTextView)
    public TextView btnLoadFilterTextView;
    @BindView(R.id.btnLoadFilter)
    public LinearLayout btnLoadFilter;

    @BindView(R.id.btnLoadReturnFilterIcon)
    public IconTextView btnLoadReturnFilterIcon;
    @BindView(R.id.btnLoadReturnFilterTextView)
    public TextView btnLoadReturnFilterTextView;
    @BindView(R.id.btnLoadReturnFilter)
    public LinearLayout btnLoadReturnFilter;

    @BindView(R.id.btnRouandFilterIcon)
    public IconTextView btnRoundFilterIcon;
    @BindView(R.id.btnRouandFilterTextView)
    public TextView btnRoundFilterTextView;
    @BindView(R.id.btnRouandFilter)
    public LinearLayout btnRoundFilter;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    /**
     * Created in onViewCreated, so setArguments may only select them once the view exists.
     */
    public TabLayout.Tab todayTab, tomorrowTab;

    /**
     * Holds the loaded items; pages are appended at its end and reloadList empties it.
     */
    public FastItemAdapter<LoadListItem> listAdapter;
    /**
     * Added as a second adapter behind the load items; during a request it holds one disabled
     * shimmer placeholder, and onHideLoading empties it.
     */
    public ItemAdapter itemsAdapter;
    /**
     * Disabled from the start of every request and re-enabled in onHideLoading only when the
     * response was not the last page.
     */
    public EndlessRecyclerOnScrollListener pageScrollListener;

    /**
     * Copied from each successful response; it decides whether paging is re-enabled.
     */
    public boolean isLastPage = false;
    public int currentPage = 1;
    /**
     * Guard shared by requestCurrentLocation and loadList. Each sets it on entry and returns at
     * once if it is already set. The location callbacks, the timeout and onHideLoading clear it.
     * onRefresh, the permission argument and result code 255 clear it by force before reloading.
     */
    public boolean isLoading = false;
    public boolean searchPending = false;
    /**
     * Set by the search button and the search bar's back button (DashboardFragment_ViewBinding):
     * SearchTextWatcher searches only while the bar is open, and reloads at once when it is closed.
     */
    public boolean isSearchOpen = false;
    public boolean searchClosed = false;

    public int loadCount = 0;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null until a location fix arrives or a place is picked in the nearby dialog; loadList passes
     * them on as they are, nulls included.
     */
    public Double latitude;
    public Double longitude;

    /**
     * Rebuilt from the stored truck filter by updateTruckFilterTitle and replaced by the truck
     * dialog's choice; both preselect the dialog.
     */
    public TruckTypeItem selectedTruckType;
    public TruckSubCategoriesItem selectedTruckSubCategory;

    /**
     * Replaced by the argument filter in onCreate and setArguments; every request and every button
     * style reads it.
     */
    public FilterState filter = new FilterState();

    public boolean pendingReload;
    /**
     * When set, the next reloadList turns on the nearby filter instead of asking for a location
     * straight away.
     */
    public boolean isNearbyOnly = false;
    /**
     * Set once the user picks a place in the nearby dialog. A failed or timed-out fix then loads
     * with the picked coordinates instead of opening the dialog again. Every finished list request
     * clears it.
     */
    public boolean isNearbyFallback = false;
    public boolean locationPending;
    /**
     * The timeout of the latest location request, kept so that the fix and error callbacks can
     * remove it from their handler.
     */
    public Runnable locationTimeoutRunnable;

    /**
     * Entry point for the retry dialogs in loadList. It calls loadList directly, so the current
     * page and filter are kept, and nothing happens while isLoading is still set.
     */
    public static void startLoadList(DashboardFragment fragment) {
        fragment.loadList();
    }

    public static void refreshTruckFilterTitle(DashboardFragment fragment) {
        fragment.updateTruckFilterTitle();
    }

    /**
     * Builds the fragment with its filter and day already in the arguments; onCreate reads them.
     */
    public static DashboardFragment create(DeepLinkPath deepLinkPath, Intent intent) {
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(createBundle(deepLinkPath, intent));
        return fragment;
    }

    /**
     * Starts from the intent's filter if there is one, else from a default. For example, a null
     * intent with loadListTomorrow gives a new filter with tomorrow as loading day.
     */
    public static Bundle createBundle(DeepLinkPath deepLinkPath, Intent intent) {
        Bundle args = new Bundle();
        FilterState filter;
        // Reading the extra twice gives null if it is absent. A present extra must be a
        // FilterState, or the cast fails.
        if (intent != null && intent.getSerializableExtra(FILTER_LOAD) != null) {
            filter = (FilterState) intent.getSerializableExtra(FILTER_LOAD);
        } else {
            filter = new FilterState();
        }
        // Only these three paths set the filter; any other path leaves it untouched.
        switch (deepLinkPath) {
            case loadListToday:
                filter.setLoadingTime(DaySearchType.today);
                break;
            case loadListTomorrow:
                filter.setLoadingTime(DaySearchType.tomorrow);
                break;
            // Nearby is set only when no return-load origin is in the filter, so an origin from
            // the intent wins over the nearby request.
            case nearbyLoads:
                if (filter.getSourceProvince() == null) {
                    filter.setNearby(true);
                }
                break;
        }
        args.putSerializable(FILTER_LOAD, filter);
        return args;
    }

    /**
     * Before the view exists, the arguments are only stored and onCreate reads them. For a
     * fragment already shown, a new filter selects its day tab and reloads. A PERMISSION_SUCCESS
     * value of 255 clears isLoading and reloads again, so one call may reload twice.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null && getView() != null) {
            if (args.getSerializable(FILTER_LOAD) != null) {
                filter = (FilterState) args.getSerializable(FILTER_LOAD);
                // Any loading time other than tomorrow, null included, selects the today tab.
                if (filter.getLoadingTime() == DaySearchType.tomorrow) {
                    tomorrowTab.select();
                } else {
                    todayTab.select();
                }
                reloadList();
            }
            if (args.getInt("PERMISSION_SUCCESS") == 255) {
                isLoading = false;
                reloadList();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only; views are bound in onViewCreated.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onViewCreated, so the day chosen here decides which tab is selected first.
        super.onCreate(savedInstanceState);
        // The filter of the arguments (deep link or intent); a carried load below still moves it
        // to tomorrow.
        if (getArguments() != null && getArguments().getSerializable(FILTER_LOAD) != null) {
            filter = (FilterState) getArguments().getSerializable(FILTER_LOAD);
        }
        try {
            // Only the stored status is read: a server fetch cannot be waited for on the main
            // thread. Without one, or on any failure, the default loading day is kept.
            CheckStatus checkStatus = accountHelper.checkStatus;
            // For example, a stored status with a load and no reservation turns a today filter
            // from a deep link into tomorrow.
            if (checkStatus != null && checkStatus.isLoadStatus() && !checkStatus.isReservingLoad()) {
                filter.setLoadingTime(DaySearchType.tomorrow);
            }
        } catch (Exception ignore) {
        }

        // The nearby flag of the arguments makes the first reloadList go through
        // loadNearbyLoads.
        if (getArguments() != null && getArguments().getSerializable(FILTER_LOAD) != null) {
            isNearbyOnly = ((FilterState) getArguments().getSerializable(FILTER_LOAD)).isNearby();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every step below and reloadList use the bound views.
        ButterKnife.bind(this, view);
        todayTab = tabLayout.newTab();
        todayTab.setCustomView(createDayTab(getContext().getString(R.string.loads_today), DaySearchType.today));

        tomorrowTab = tabLayout.newTab();
        tomorrowTab.setCustomView(createDayTab(getContext().getString(R.string.loads_tomorrow), DaySearchType.tomorrow));

        // Tomorrow goes at position 0 and today at 1, so tomorrow is the first tab. The third
        // argument selects a tab only if its day matches; with a null loading time neither is
        // selected here.
        tabLayout.addTab(tomorrowTab, 0, filter.getLoadingTime() == DaySearchType.tomorrow);
        tabLayout.addTab(todayTab, 1, filter.getLoadingTime() == DaySearchType.today);
        (filter.getLoadingTime() == DaySearchType.today ? todayTab : tomorrowTab).select();
        // Added after the initial selection, so that setting up the tabs does not reach the
        // listener.
        tabLayout.addOnTabSelectedListener(new DayTabSelectedListener(this));

        listAdapter = new FastItemAdapter<>();
        listAdapter.withSelectable(true);
        itemsAdapter = ItemAdapter.items();

        // Order 1 puts the shimmer placeholder after the load items of the main adapter.
        listAdapter.addAdapter(1, itemsAdapter);

        // Builds the analytics source list in a fixed order: nearby, special, destination, search
        // text, origin with load return, then always the day. For example, a nearby filter for
        // today gives [AroundMe, Today]. Returning false leaves the click to the adapter.
        listAdapter.withOnClickListener((v, adapter, model, position) -> {
            String id = model.getId();

            ArrayList<String> nextScreens = new ArrayList<>();
            if (filter.isNearby()) {
                nextScreens.add(Analytics.AnalyticsSource.AroundMe.getValue());
            }
            if (filter.isSpecial()) {
                nextScreens.add(Analytics.AnalyticsSource.Special.getValue());
            }
            if (filter.getDestinationProvince() != null) {
                nextScreens.add(Analytics.AnalyticsSource.Destination.getValue());
            }
            if (!editTextSearch.getText().toString().trim().isEmpty()) {
                nextScreens.add(Analytics.AnalyticsSource.Search.getValue());
            }
            if (filter.getSourceProvince() != null) {
                nextScreens.add(Analytics.AnalyticsSource.Origin.getValue());
                nextScreens.add(Analytics.AnalyticsSource.LoadReturn.getValue());
            }
            nextScreens.add((filter.getLoadingTime() == DaySearchType.tomorrow ? Analytics.AnalyticsSource.Tomorrow : Analytics.AnalyticsSource.Today).getValue());
            startActivity(LoadDetailActivity.createIntent(getContext(), id, nextScreens));
            return false;
        });

        // The predicate accepts every item, so filtering hides nothing; only the listener's
        // pausing and resuming of paging takes effect.
        listAdapter.getItemFilter().withFilterPredicate((iItem, constraint) -> true);
        listAdapter.getItemFilter().withItemFilterListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Uses the primary color for the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Must exist before reloadList, which resets and disables it.
        pageScrollListener = new LoadListScrollListener(this);
        recyclerView.addOnScrollListener(pageScrollListener);
        recyclerView.setAdapter(listAdapter);

        editTextSearch.addTextChangedListener(new SearchTextWatcher(this));
        // The keyboard's search key reloads from page one with the current text. It returns true
        // to consume the action and false for any other action.
        editTextSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchPending) {
                    searchPending = false;
                }
                reloadList();
                return true;
            }
            return false;
        });

        // Subscribed before the first load; the subscriber gets this fragment.
        accountHelper.getTruck().subscribe(new TruckSubscriber(this));

        // First load of the list. The truck filter title is set after it, once the stored truck
        // filter can be read.
        reloadList();
        updateTruckFilterTitle();
    }

    /**
     * Every full reload goes through here: it shows the list area with a shimmer, empties the
     * items, sets page one and turns paging off until a response arrives.
     */
    public final void reloadList() {
        emptyList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        currentPage = 1;
        listAdapter.clear();
        // Cleared so that onResume reloads again only after LocationHelper sets the flag anew.
        LocationHelper.getInstance().setIsShowPermissionSetting(false);
        recyclerView.showShimmerAdapter();
        pageScrollListener.resetPageCount(1);
        pageScrollListener.disable();
        listAdapter.removeItemRange(0, listAdapter.getAdapterItemCount() - 1);

        if (isNearbyOnly) {
            // Cleared first: loadNearbyLoads calls reloadList again, which then asks for a fix.
            isNearbyOnly = false;
            loadNearbyLoads();
        } else {
            // Without a pending nearby switch, the list waits for a location first; isLoading may
            // make this call return at once.
            requestCurrentLocation();
        }
    }

    /**
     * The list is loaded only after one of three outcomes: a fix, an error or the timeout. The
     * local container makes sure that only the first of them loads. Returns at once while another
     * request is loading.
     */
    public final void requestCurrentLocation() {
        if (isLoading) return;
        isLoading = true;

        // A Handler built without a looper uses the calling thread's looper. Here that is the main
        // thread, so the timeout runs on the UI thread.
        Handler handler = new Handler();
        // A local container, separate from the fragment field, so that disposing it after one fix
        // or error cancels only this location request. The base container disposes it when the
        // fragment is destroyed, which also ends the timeout below.
        CompositeDisposable disposables = new CompositeDisposable();
        baseDisposables.add(disposables);

        disposables.add(LocationHelper.getInstance().getCurrentLocation(getAppCompatActivity(), true)
                .subscribe(location -> {
                    // Disposed first so that later emissions are dropped. isLoading must be
                    // cleared before loadList, which would otherwise return at once.
                    disposables.dispose();
                    if (locationTimeoutRunnable != null) handler.removeCallbacks(locationTimeoutRunnable);
                    isLoading = false;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // A fix under the nearby filter ends any pending nearby switch.
                    if (filter.isNearby()) {
                        isNearbyOnly = false;
                    }
                    loadList();
                }, error -> {
                    isLoading = false;
                    disposables.dispose();
                    if (locationTimeoutRunnable != null) handler.removeCallbacks(locationTimeoutRunnable);
                    // While the nearby filter is on and no fallback is active, a failed fix asks
                    // the user to pick a place. Otherwise the list loads with the coordinates
                    // already held (those picked earlier with a fallback), as after a timeout.
                    if (filter.isNearby() && !isNearbyFallback) {
                        askLocationForNearby();
                    } else {
                        loadList();
                    }
                    hideLoading();
                }));

        // Without both location permissions or without GPS, no timeout is scheduled. The list then
        // waits for the location stream's own result or error.
        if (!AppUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) || !AppUtils.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) || !AppUtils.hasGps(getContext())) {
            return;
        }

        // Give up waiting for a location fix after a timeout
        locationTimeoutRunnable = () -> {
            // If a fix or an error came first, the container is already disposed and the timeout
            // does nothing.
            if (disposables.isDisposed()) return;
            disposables.dispose();
            isLoading = false;
            if (filter.isNearby() && !isNearbyFallback) {
                askLocationForNearby();
            } else {
                loadList();
            }
        };
        // 3 * 1000 gives a wait of 3000 ms, three seconds.
        handler.postDelayed(locationTimeoutRunnable, 3 * 1000);
    }

    /**
     * Sends one page request built from currentPage, the coordinates, the filter and the trimmed
     * search text. The filter buttons are restyled first, and the response is appended to the
     * list. The location steps and the retry dialogs call it.
     */
    public final void loadList() {
        if (isLoading) return;
        isLoading = true;
        pageScrollListener.disable();
        // Flips the tab state. It is called once here and once in onHideLoading, so the tabs are
        // disabled while a page is in flight.
        toggleTabsEnabled();
        reloadView.setVisibility(View.GONE);
        if (getContext() != null) {
            btnLoadFilter.setBackgroundResource(filter.isFilter() ? R.drawable.shadow_filter_btn_blue : R.drawable.shadow_filter_btn);
            btnLoadFilterTextView.setTextColor(filter.isFilter() ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.pale_gray));
            btnLoadFilterIcon.setTextColor(filter.isFilter() ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.pale_gray));

            // The return-load button is disabled while nearby is on, and the nearby button is
            // disabled while an origin province is set, so at most one of the two can be chosen.
            // The text of both turns white when either is active.
            btnLoadReturnFilter.setClickable(!filter.isNearby());
            btnLoadReturnFilter.setEnabled(!filter.isNearby());
            btnLoadReturnFilter.setBackgroundResource(filter.isNearby() ? R.drawable.shadow_filter_btn_light : (filter.getSourceProvince() != null ? R.drawable.shadow_filter_btn_blue : R.drawable.shadow_filter_btn));
            btnLoadReturnFilterTextView.setTextColor(filter.getSourceProvince() != null || filter.isNearby() ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.pale_gray));
            btnLoadReturnFilterIcon.setTextColor(filter.getSourceProvince() != null || filter.isNearby() ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.pale_gray));

            btnRoundFilter.setClickable(filter.getSourceProvince() == null);
            btnRoundFilter.setEnabled(filter.getSourceProvince() == null);
            btnRoundFilter.setBackgroundResource(filter.getSourceProvince() != null ? R.drawable.shadow_filter_btn_light : (filter.isNearby() ? R.drawable.shadow_filter_btn_blue : R.drawable.shadow_filter_btn));
            btnRoundFilterTextView.setTextColor(filter.isNearby() || filter.getSourceProvince() != null ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.pale_gray));
            btnRoundFilterIcon.setTextColor(filter.isNearby() || filter.getSourceProvince() != null ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.pale_gray));
            // The search bar stays visible only while the search box holds text.
            searchLayout.setVisibility(editTextSearch.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            updateTruckFilterTitle();
        }

        if (itemsAdapter != null && itemsAdapter.getAdapterItemCount() > 0) {
            itemsAdapter.clear();
        }

        // Any earlier placeholder is cleared first, so exactly one shimmer row shows during the
        // request.
        itemsAdapter.add(new ShimmerItem(getContext(), R.layout.shimmer_load).withEnabled(false));

        if (getActivity() != null){
            AppUtils.hideKeyboard(getActivity());
        }

        // City and province ids go as strings, or as null when that part of the filter is unset.
        loadHelper.loadList(currentPage, latitude, longitude, filter.getLoadingTime(),
                filter.getSourceCity() == null ? null : String.valueOf(filter.getSourceCity().getId()),
                filter.getDestinationCity() == null ? null : String.valueOf(filter.getDestinationCity().getId()),
                filter.getSourceProvince() == null ? null : String.valueOf(filter.getSourceProvince().getId()),
                filter.getDestinationProvince() == null ? null : String.valueOf(filter.getDestinationProvince().getId()),
                filter.isSpecial(),
                filter.isNearby(),
                editTextSearch.getText().toString().trim())
                .subscribe(new ResponseCallback<LoadListResponse>() {
                    @Override
                    public void onRetry() {
                        // A null context means the fragment is detached, so the callback changes
                        // nothing.
                        if (getContext() == null) {
                            return;
                        }
                        emptyList.setVisibility(View.GONE);
                        // The retry calls loadList again for the same page and filter, without a
                        // reset.
                        ErrorDialogHelper.retry((AppCompatActivity) getActivity(), () -> DashboardFragment.startLoadList(DashboardFragment.this));
                    }

                    @Override
                    public void onNetworkError() {
                        if (getContext() == null) {
                            return;
                        }
                        reloadView.setVisibility(View.VISIBLE);
                        emptyList.setVisibility(View.GONE);
                        ErrorDialogHelper.showNetworkConnection((AppCompatActivity) getContext(), () -> DashboardFragment.startLoadList(DashboardFragment.this));
                    }

                    @Override
                    public void onUnknownError(int code, @Nullable String message, @Nullable String response) {
                        if (getContext() == null) {
                            return;
                        }
                        ErrorDialogHelper.errorHandling((AppCompatActivity) getActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(LoadListResponse response) {
                        if (getContext() == null) {
                            return;
                        }
                        // The count is shown in the title bar and the page's items are appended
                        // after those already shown.
                        isLastPage = response.isLastPage();
                        countCarry.setText(getString(R.string.bracket, response.getCount()));
                        listAdapter.add(listAdapter.getAdapterItemCount(), response.getLoadAdapterItems());
                        recyclerView.hideShimmerAdapter();

                        // The empty view appears only when the list holds no items after this
                        // page.
                        if (listAdapter.getAdapterItemCount() > 0) {
                            emptyList.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyList.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onHideLoading() {
                        isLoading = false;
                        isNearbyFallback = false;
                        toggleTabsEnabled();
                        itemsAdapter.clear();
                        DashboardFragment.this.hideLoading();
                        if (filter.isSpecial()) {
                            appAnalytics.sendScreenView(getActivity(), "LoadListFilter");
                        }
                        if (filter.isNearby()) {
                            appAnalytics.sendScreenView(getActivity(), "LoadListAroundMe");
                        }
                        if (filter.getSourceProvince() != null) {
                            appAnalytics.sendScreenView(getActivity(), "LoadListReturnLoad");
                        }
                        if (!editTextSearch.getText().toString().trim().isEmpty()) {
                            appAnalytics.sendScreenView(getActivity(), "LoadListSearch");
                        }
                        // The endless scroll is re-enabled only while more pages remain.
                        if (isLastPage) {
                            pageScrollListener.disable();
                        } else {
                            pageScrollListener.enable();
                        }
                    }
                });
    }

    /**
     * The first child of the TabLayout is taken as the strip holding the tab views. Its enabled
     * state is flipped and each tab's clickable state follows it. For example, enabled true
     * becomes false and every tab stops taking clicks.
     */
    public final void toggleTabsEnabled() {
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);

        // Toggle the enabled state
        tabStrip.setEnabled(!tabStrip.isEnabled());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(tabStrip.isEnabled());
        }
    }

    @Override
    public void itemsFiltered(CharSequence constraint, List<LoadListItem> results) {
        // While filtered results are shown, scrolling must not ask for more pages; onReset turns
        // paging back on.
        pageScrollListener.disable();
    }

    @Override
    public void onReset() {
        pageScrollListener.enable();
    }

    public void showCase() {
        ShowcaseBuilder builder = new ShowcaseBuilder(getActivity(), ShowcaseType.Dashboard);
        // Shows the notification and truck filter hints only when the builder allows it and the
        // view exists.
        if (builder.isShow() && getView() != null) {
            builder.addTap(getView().findViewById(R.id.notificationLayout),
                    getString(R.string.showcase_notification_title), getString(R.string.showcase_notification_desc));
            builder.addTap(getView().findViewById(R.id.btnChangeTruckAndLoaderFilter),
                    getString(R.string.showcase_change_loader_title), getString(R.string.showcase_change_loader_desc));
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from the location settings screen, the list reloads once with the new
        // permission state.
        if (LocationHelper.getInstance().isShowPermissionSetting()) {
            reloadList();
        }

        // A new subscription is added to the fragment's container on every resume, and onPause
        // clears it. Errors are ignored, so the badge keeps its last value.
        Disposable disposable = callbackHolder.getNotificationsCount().subscribe(count -> {
            if (count > 0) {
                notificationCount.setVisibility(View.VISIBLE);
                notificationCount.setText(String.valueOf(count));
            } else {
                notificationCount.setVisibility(View.GONE);
            }
        }, t -> {
        });

        disposables.add(disposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear keeps the container usable, unlike dispose, so the next onResume can add to it
        // again.
        disposables.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Speech recognition result for the search box
            if (requestCode == 10) {
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null && results.size() > 0) {
                    editTextSearch.setText(results.get(0));
                }
            } else if (requestCode == 255) {
                // Result code 255 clears the guard and reloads, as the permission argument does in
                // setArguments.
                isLoading = false;
                reloadList();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btnChangeTruckAndLoaderFilter, R.id.toolbar_search_txt_count_carry})
    public void onFilterClick() {
        if (isLoading) return;

        new TruckAndLoaderDialog()
                .setNewSelectedLoaderType(selectedTruckSubCategory)
                .setNewSelectedTruckType(selectedTruckType)
                .setTruckAndLoaderDialogListener((truckType, subCategoryType) -> {
                    selectedTruckType = truckType;
                    selectedTruckSubCategory = subCategoryType;
                    dataManager.setTruckTypeFilter(new TruckTypeFilter(truckType, subCategoryType));
                    updateTruckFilterTitle();
                    appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.LOADER_CHANGED, "Truck", selectedTruckType.getTruckId());
                    reloadList();
                })
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Sets the origin filter for return loads and reloads; loadList then disables the nearby
     * button while the origin is set.
     */
    public void selectReturnLoad(Province province, City city, String sourceScreen) {
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.ReturnLoad, Analytics.AnalyticsAction.SelectReturnLoad, sourceScreen, 0.0F);
        filter.setSourceProvince(province);
        filter.setSourceCity(city);
        reloadList();
    }

    /**
     * Rebuilds both selections from the stored truck filter. The title reads "truck / loader" with
     * the English locale, for example "A / B" for truck A and loader B. It is also saved to
     * preferences, and the button turns blue only when both names are non-empty.
     */
    public final void updateTruckFilterTitle() {
        TruckTypeFilter truckType = dataManager.getTruckTypeFilter();
        if (truckType != null) {
            selectedTruckType = new TruckTypeItem();
            selectedTruckType.setTruckId(truckType.getTruckId());
            selectedTruckType.setTruckName(truckType.getTruckName());

            selectedTruckSubCategory = new TruckSubCategoriesItem();
            selectedTruckSubCategory.setRelationID(truckType.getRelationId());
            selectedTruckSubCategory.setCategoryName(truckType.getRelationName());

            if (TextUtils.isEmpty(truckType.getTruckName()) || TextUtils.isEmpty(truckType.getRelationName())) {
                titleSearch.setText(getString(R.string.active_loads));
            } else {
                titleSearch.setText(String.format(Locale.ENGLISH, "%s / %s", truckType.getTruckName(), truckType.getRelationName()));
                AppPreferences.getInstance(getContext()).setTruckName(String.format(Locale.ENGLISH, "%s / %s", truckType.getTruckName(), truckType.getRelationName()));
                btnChangeTruckAndLoaderFilter.setBackgroundResource(R.drawable.shadow_filter_btn_blue);
                btnChangeTruckAndLoaderFilterTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                btnChangeTruckAndLoaderFilterIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        } else {
            titleSearch.setText(getString(R.string.active_loads));
        }
    }

    @Override
    public void onRefresh() {
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.SwipeRefreshLoadList, "", 0.0F);
        // The spinner is stopped at once; the shimmer of reloadList shows the progress instead.
        // isLoading is cleared so that the refresh still runs during a request.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        reloadList();
    }

    /**
     * The view is inflated without a parent, so layout params are set here. Today gets the
     * right-hand background and tomorrow the left-hand one, matching tomorrow as the first tab.
     */
    public final LinearLayout createDayTab(String title, DaySearchType dayType) {
        LinearLayout dayLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout_day, null);
        if (dayType == DaySearchType.today) {
            dayLayout.setBackground(getResources().getDrawable(R.drawable.selector_day_right));
        } else {
            dayLayout.setBackground(getResources().getDrawable(R.drawable.selector_day_left));
        }
        dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        final TextView textTitle = dayLayout.findViewById(R.id.title);
        textTitle.setText(title);
        return dayLayout;
    }

    @Override
    public BaseFragment reInit() {
        // The new instance has no arguments, so it starts from a default filter.
        return new DashboardFragment();
    }

    @Override
    public void setCallbackHolder(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps EventBus from registering the fragment twice. EventBus
        // delivers events to it only between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opened when the nearby filter is on and no fix came. A picked city gives its coordinates, or
     * else the province's. Nearby is then turned on and the list reloads. The fallback flag is set
     * after reloadList, but before the location callbacks run, so a failed fix then loads with the
     * picked place.
     */
    public final void askLocationForNearby() {
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.AskLocationForNearby, "", 0.0F);
        new AddressDialog()
                .setTitle(getContext().getString(R.string.around_me))
                .setDescription("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0646\u062a\u0648\u0627\u0646\u0633\u062a\u06cc\u0645 \u0645\u06a9\u0627\u0646 \u0634\u0645\u0627 \u0631\u0627 \u062a\u0634\u062e\u06cc\u0635 \u062f\u0647\u06cc\u0645. \u0644\u0637\u0641\u0627 \u0645\u06a9\u0627\u0646 \u0641\u0639\u0644\u06cc \u062e\u0648\u062f \u0631\u0627 \u0645\u0634\u062e\u0635 \u06a9\u0646\u06cc\u062f \u062a\u0627 \u0628\u0627\u0631\u0647\u0627\u06cc \u0646\u0632\u062f\u06cc\u06a9 \u0628\u0647 \u0634\u0645\u0627 \u0631\u0627 \u0646\u0634\u0627\u0646 \u062f\u0647\u06cc\u0645:")
                .setAddressDialogListener((province, city, name) -> {
                    appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.NEARBY_LOADS_WITH_DIALOG, name, 0.0F);
                    if (city != null) {
                        latitude = city.getLat();
                        longitude = city.getLng();
                    } else {
                        latitude = province.getLat();
                        longitude = province.getLng();
                    }

                    filter.setNearby(true);
                    reloadList();
                    isNearbyOnly = false;
                    isNearbyFallback = true;
                })
                .setOnCancelListener(dialog -> {
                    // Cancelling turns nearby off only when no coordinates are held at all; with
                    // earlier coordinates the nearby filter stays as it is.
                    if (latitude == null && longitude == null) {
                        filter.setNearby(false);
                        reloadList();
                    }
                })
                .show(getActivity().getSupportFragmentManager(), AddressDialog.class.getSimpleName());
    }

    /**
     * Reached from reloadList, which has already cleared isNearbyOnly. The reloadList call here
     * therefore takes the location path instead of looping.
     */
    public final void loadNearbyLoads() {
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.NEARBY_LOADS, "", 0.0F);
        filter.setNearby(true);
        reloadList();
    }

    /**
     * Sends the event only for a stored status with a load and no reservation, the same rule
     * onCreate uses to pick tomorrow. Errors are ignored, and the subscription is cleared on the
     * next pause.
     */
    public static void sendLoadAnalytics(DashboardFragment fragment, Analytics.AnalyticsAction action) {
        Disposable disposable = fragment.accountHelper.getLocalCheckStatus(false)
                .subscribe(status -> {
                    if (status.isLoadStatus() && !status.isReservingLoad()) {
                        fragment.appAnalytics.sendEvent(fragment.getContext(), Analytics.AnalyticsCategory.LOAD_LIST, action, "", 0.0F);
                    }
                }, t -> {
                });
        fragment.disposables.add(disposable);
    }
}

/*
 * Shows a paged list of loads fetched with loadHelper.getCallLoad and opens LoadDetailActivity
 * when a row is tapped. reloadList resets to page one and runs on every resume and
 * swipe-to-refresh. loadPage fetches currentPage, appends the results to the main adapter and
 * switches between the list and the empty-state view. A shimmer placeholder row lives in a second
 * ItemAdapter and is cleared when loading ends. The endless-scroll listener is disabled while a
 * request runs and is re-enabled only if the response did not mark the last page.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;
import selvelix.com.driverasanbar.ui.model.load.CallLoadItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.model.load.CallLoadResponse;

import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import java.util.List;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.model.other.ShimmerItem;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import io.reactivex.disposables.Disposable;

public class CallLoadFragment extends BaseFragment implements ItemFilterListener<CallLoadItem>, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.fragment_call_load_recyclerview)
    public ShimmerRecyclerView recyclerView;
    @BindView(R.id.emptyList)
    public LinearLayout emptyList;
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;

    public FastItemAdapter<CallLoadItem> adapter;
    /**
     * Holds only the shimmer placeholder row; it is added at order 1, so it renders after the main
     * adapter's rows.
     */
    public ItemAdapter itemAdapter;
    public int totalCount;
    /**
     * Set from each response and read in onHideLoading to decide whether endless scroll stays off.
     */
    public boolean lastPage = false;
    /**
     * Disabled during every fetch and filter run, so scrolling cannot start a second request while
     * one is in flight.
     */
    public EndlessRecyclerOnScrollListener endlessScroll;
    /**
     * Page number sent with each fetch; reloadList resets it to 1.
     */
    public int currentPage = 1;
    /**
     * The page request in flight; reloadList disposes it, so its rows do not join the new list.
     */
    public Disposable pageRequest;

    @Override
    public BaseFragment reInit() {
        return new CallLoadFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_load, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches page one each time the fragment returns to the foreground, including the first
        // time; the views bound in onViewCreated already exist by then.
        reloadList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        adapter = new FastItemAdapter<>();
        adapter.withSelectable(true);

        itemAdapter = ItemAdapter.items();
        adapter.addAdapter(1, itemAdapter);

        /**
         * ** on card item clicked
         */
        adapter.withOnClickListener((v, adapter, item, position) -> {
            String loadId = item.getId();
            Analytics.AnalyticsSource source = Analytics.AnalyticsSource.CallList;
            startActivity(LoadDetailActivity.createIntent(getContext(), loadId, source));
            // Returning false leaves the click unconsumed, so FastAdapter still applies its
            // default handling, such as selection.
            return false;
        });

        /**
         * **  Filtering
         */
        adapter.getItemFilter().withFilterPredicate(CallLoadFragment::matchesFilter);
        // The listener's only reaction to filtering is to switch endless scroll off in
        // itemsFiltered and back on in onReset.
        adapter.getItemFilter().withItemFilterListener(this);
        /**
         * **  Refresh list
         */
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary));
        /**
         * **  Adding adapter to recyclerView
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scheduleLayoutAnimation();
        /**
         * ** Adding scroll listener for EndlessScroll
         */
        endlessScroll = new EndlessScrollListener(this);
        recyclerView.addOnScrollListener(endlessScroll);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Accepts every item for any constraint, so a filter run keeps the full list.
     */
    public static boolean matchesFilter(CallLoadItem item, CharSequence constraint) {
        return true;
    }

    /**
     * ** Called when SwipeRefreshLayout is pulled down
     */
    @Override
    public void onRefresh() {
        // Stops the pull spinner at once; the shimmer rows that reloadList shows take its place as
        // the loading indicator.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        reloadList();
    }


    public void reloadList() {
        if (pageRequest != null)
            pageRequest.dispose();
        emptyList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The page counter is reset and paging disabled before loadPage runs, so the fresh list
        // starts from page one with no scroll-triggered fetch in between.
        currentPage = 1;
        adapter.clear();
        recyclerView.showShimmerAdapter();
        endlessScroll.resetPageCount(1);
        endlessScroll.disable();
        adapter.removeItemRange(0, adapter.getAdapterItemCount() - 1);
        loadPage();
    }

    @Override
    public void onReset() {
        endlessScroll.enable();
    }


    public final void loadPage() {
        // Clears any earlier placeholder, so a retry does not stack a second shimmer row.
        itemAdapter.clear();
        endlessScroll.disable();
        // The placeholder is added through post, so it lands in a later UI-thread message rather
        // than in the middle of the current one.
        recyclerView.post(() ->
                itemAdapter.add(new ShimmerItem(getContext(), R.layout.shimmer_load).withEnabled(false))
        );

        // The response is routed to onSuccess or to one of the error callbacks, and onHideLoading
        // removes the placeholder and sets paging from lastPage.
        loadHelper.getCallLoad(currentPage).doOnSubscribe(disposable -> pageRequest = disposable).subscribe(new ResponseCallback<CallLoadResponse>() {
            @Override
            public void onSuccess(CallLoadResponse callLoadResponse) {
                // getContext is null once the fragment is detached, so a late response changes no
                // views.
                if (getContext() == null)
                    return;
                totalCount = callLoadResponse.getCount();
                lastPage = callLoadResponse.isLastPage();
                // Appends after the rows already shown, so results add to the list instead of
                // replacing it.
                adapter.add(adapter.getAdapterItemCount(), callLoadResponse.getLoadAdapterItems());
                recyclerView.hideShimmerAdapter();
                // An empty first page leaves the count at 0, so the empty-state layout takes the
                // place of the list.
                if (adapter.getAdapterItemCount() > 0) {
                    emptyList.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyList.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetworkError() {
                // Both error dialogs retry by calling loadPage again with the same currentPage,
                // without clearing the rows already loaded.
                ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> retryLoad(CallLoadFragment.this));
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getAppCompatActivity(), () -> retryLoad(CallLoadFragment.this));
            }

            @Override
            public void onHideLoading() {
                itemAdapter.clear();
                // With lastPage true, paging stays off; otherwise scrolling may request more.
                if (lastPage)
                    endlessScroll.disable();
                else
                    endlessScroll.enable();
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                // No retry is offered here: the dialog is built from code and message, and detail
                // is not passed on.
                ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
            }
        });
    }


    /**
     * Static helper used by the retry lambdas; it refetches the current page on the given
     * fragment.
     */
    public static void retryLoad(CallLoadFragment fragment) {
        fragment.loadPage();
    }

    @Override
    public void itemsFiltered(CharSequence constraint, List<CallLoadItem> results) {
        // Keeps paging off while a filtered result is shown.
        endlessScroll.disable();
    }

}

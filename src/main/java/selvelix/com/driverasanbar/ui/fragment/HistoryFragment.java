/*
 * Shows the user's load history as a paged list, with a shimmer placeholder row while a page
 * loads. onResume and swipe-to-refresh both call reloadList, which cancels the request in flight,
 * resets to page 1, empties the list and then calls loadList. loadList puts one placeholder row
 * into itemsAdapter and asks loadHelper for currentPage. The response callback removes the
 * placeholder and re-enables paging unless isLastPage is set. It then appends the page's rows and
 * switches between the list and the empty view. Tapping a row opens that load's detail screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;
import selvelix.com.driverasanbar.ui.model.load.LoadHistoryItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.mikepenz.materialdrawer.DrawerBuilder;

import io.reactivex.disposables.Disposable;

import selvelix.com.driverasanbar.network.model.load.LoadHistoryResponse;

import selvelix.com.driverasanbar.ui.model.other.ShimmerItem;

import java.util.List;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

public class HistoryFragment extends BaseFragment implements ItemFilterListener<LoadHistoryItem>, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.fragment_suggestion_recyclerview)
    public ShimmerRecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyList)
    public LinearLayout emptyList;
    public FastItemAdapter<LoadHistoryItem> listAdapter;
    /**
     * Sub-adapter that holds only the placeholder row. It is created in the constructor, so it
     * exists before onViewCreated adds it to listAdapter.
     */
    public ItemAdapter itemsAdapter;
    public EndlessRecyclerOnScrollListener pageScrollListener;
    /**
     * The page that loadList requests. reloadList sets it back to 1, and a retry asks for the same
     * page again.
     */
    public int currentPage = 1;
    /**
     * Total count from the most recent successful response.
     */
    public int count;
    /**
     * Set from each response. While it is true, onHideLoading keeps pageScrollListener disabled.
     */
    public boolean isLastPage = false;
    /**
     * The page request in flight; reloadList disposes it, so its rows do not join the new list.
     */
    public Disposable pageRequest;

    @Override
    public BaseFragment reInit() {
        return new HistoryFragment();
    }

    public HistoryFragment() {
        itemsAdapter = ItemAdapter.items();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // One drawer per activity: a view created again does not wrap the screen in another.
        if (getAppCompatActivity().findViewById(R.id.material_drawer_layout) == null)
            new DrawerBuilder()
                    .withActivity(getAppCompatActivity())
                    .build();

        listAdapter = new FastItemAdapter<>();
        listAdapter.withSelectable(true);
        // Order 1 places the placeholder after the adapter's own load rows, so the shimmer row
        // appears below the rows already loaded.
        listAdapter.addAdapter(1, itemsAdapter);

        // Returning false leaves the click unconsumed, so the adapter's own selection handling
        // still runs after the detail screen is started.
        listAdapter.withOnClickListener((v, iAdapter, item, position) -> {
            startActivity(LoadDetailActivity.createIntent(getContext(), item.getLoadId(), Analytics.AnalyticsSource.History));
            return false;
        });
        // The predicate accepts every item, so a filter never hides rows. The filter listener
        // below only pauses and resumes paging.
        listAdapter.getItemFilter().withFilterPredicate((item, constraint) -> matchAllItems(item, constraint));
        listAdapter.getItemFilter().withItemFilterListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getAppCompatActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.scheduleLayoutAnimation();
        // Must exist before onResume's reloadList, which resets and disables it.
        pageScrollListener = new LoadPageScrollListener(this);
        recyclerView.addOnScrollListener(pageScrollListener);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void itemsFiltered(CharSequence constraint, List<LoadHistoryItem> filteredItems) {
        // Paging stays paused while a filtered result is shown, and onReset turns it back on.
        pageScrollListener.disable();
    }

    public static boolean matchAllItems(LoadHistoryItem item, CharSequence constraint) {
        return true;
    }

    @Override
    public void onReset() {
        pageScrollListener.enable();
    }

    @Override
    public void onRefresh() {
        // The pull-down spinner stops at once, and the shimmer placeholder stands in while the
        // list reloads.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        reloadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1.
        reloadList();
    }

    public final void reloadList() {
        // Cancelling the old request keeps a late response from adding its rows to the list being
        // rebuilt.
        if (pageRequest != null)
            pageRequest.dispose();
        emptyList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        currentPage = 1;
        listAdapter.clear();
        recyclerView.showShimmerAdapter();
        // Paging restarts at page 1 and stays off until the response callback's onHideLoading
        // turns it on again.
        pageScrollListener.resetPageCount(1);
        pageScrollListener.disable();
        listAdapter.removeItemRange(0, listAdapter.getAdapterItemCount() - 1);
        loadList();
    }

    public final void loadList() {
        // Removes a placeholder left by an earlier call, so only one shimmer row is shown.
        if (itemsAdapter != null && itemsAdapter.getAdapterItemCount() > 0)
            itemsAdapter.clear();
        pageScrollListener.disable();
        // placeholder row shown while the page loads
        recyclerView.post(() ->
                itemsAdapter.add(new ShimmerItem(getContext(), R.layout.shimmer_load).withEnabled(false))
        );

        // doOnSubscribe stores the Disposable as soon as the request is subscribed, so reloadList
        // can cancel it.
        loadHelper
                .loadHistory(currentPage)
                .doOnSubscribe(disposable -> pageRequest = disposable)
                .subscribe(new ResponseCallback<LoadHistoryResponse>() {
                    @Override
                    public void onHideLoading() {
                        // Removes the placeholder row, then enables paging unless the last page
                        // has arrived.
                        if (itemsAdapter != null && itemsAdapter.getAdapterItemCount() > 0)
                            itemsAdapter.clear();
                        if (isLastPage)
                            pageScrollListener.disable();
                        else
                            pageScrollListener.enable();
                    }

                    @Override
                    public void onNetworkError() {
                        // Both retry paths run loadList again for the same currentPage and leave
                        // the rows already shown in place.
                        ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> HistoryFragment.retryLoadList(HistoryFragment.this));
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), () -> HistoryFragment.retryLoadList(HistoryFragment.this));
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        // Shows the server's code and message. The detail text is not passed on.
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(LoadHistoryResponse response) {
                        // A detached fragment has no Context, so the response is dropped without
                        // touching any view.
                        if (getContext() == null)
                            return;
                        count = response.getCount();
                        isLastPage = response.isLastPage();
                        // New rows go after the ones already present. For example, with 20 rows
                        // shown, a page of 20 is inserted at position 20, which gives 40 rows.
                        listAdapter.add(listAdapter.getAdapterItemCount(), response.getLoadAdapterItems());
                        recyclerView.hideShimmerAdapter();
                        // The empty view is chosen from the total after adding. A first page with
                        // no rows hides the list and shows emptyList.
                        if (listAdapter.getAdapterItemCount() > 0) {
                            emptyList.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyList.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * Called back from the error dialogs. It retries the same page instead of reloading from page
     * 1.
     */
    public static void retryLoadList(HistoryFragment fragment) {
        fragment.loadList();
    }
}

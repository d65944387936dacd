/*
 * Lists the driver's suggestions page by page, with pull-to-refresh, shimmer placeholders and an
 * empty-list view. Each resume calls reloadList, which cancels any pending request, resets to page
 * 1, clears the rows and calls loadPage. loadPage shows a shimmer footer, disables endless
 * scrolling and requests currentPage. On success the rows are appended and the empty view is
 * toggled. onHideLoading removes the footer and turns endless scrolling back on unless the last
 * page has arrived. Filtering suspends endless scrolling, and tapping a row opens
 * LoadDetailActivity.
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
import selvelix.com.driverasanbar.ui.model.load.MyLoadItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import selvelix.com.driverasanbar.network.model.suggestion.SuggestionResponse;

import java.util.List;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.model.other.ShimmerItem;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;

import selvelix.com.driverasanbar.network.ResponseCallback;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import io.reactivex.disposables.Disposable;

public class MySuggestionFragment extends BaseFragment implements ItemFilterListener<MyLoadItem>, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.fragment_suggestion_recyclerview)
    public ShimmerRecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyList)
    public LinearLayout emptyList;

    /**
     * Holds the loaded suggestion rows; all pages accumulate here until the next reloadList.
     */
    public FastItemAdapter<MyLoadItem> adapter;
    /**
     * Registered at order 1, after the main rows, and used only for the single shimmer footer
     * item.
     */
    public ItemAdapter itemAdapter;
    public EndlessRecyclerOnScrollListener endlessScroll;
    /**
     * Set from each response and read by onHideLoading to decide whether scrolling may load more.
     */
    public boolean lastPage = false;
    public int currentPage = 1;
    public int totalCount;
    /**
     * The page request in flight; reloadList disposes it, so its rows do not join the new list.
     */
    public Disposable pageRequest;

    /**
     * No further page loads are triggered while a filter is applied; onReset enables them again.
     */
    @Override
    public void itemsFiltered(CharSequence constraint, List<MyLoadItem> results) {
        endlessScroll.disable();
    }

    @Override
    public void onReset() {
        endlessScroll.enable();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggestion, container, false);
    }

    /**
     * The list is rebuilt from page 1 on every resume, including a return from LoadDetailActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        // Returning false leaves the click unconsumed.
        adapter.withOnClickListener((v, adapter, item, position) -> {
            String loadId = item.getLoadId();
            Analytics.AnalyticsSource source = Analytics.AnalyticsSource.Suggestion;
            startActivity(LoadDetailActivity.createIntent(getContext(), loadId, source));
            return false;
        });

        adapter.getItemFilter().withFilterPredicate(SuggestionFilterPredicate.INSTANCE);
        adapter.getItemFilter().withItemFilterListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scheduleLayoutAnimation();

        // Must exist before reloadList or loadPage runs, since both call it without a null check.
        // onResume comes after onViewCreated, and setArguments waits for a view.
        endlessScroll = new SuggestionEndlessScroll(this);
        recyclerView.addOnScrollListener(endlessScroll);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseFragment reInit() {
        return new MySuggestionFragment();
    }

    /**
     * The swipe spinner is stopped at once; progress is shown by the shimmer instead.
     */
    @Override
    public void onRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        reloadList();
    }

    public void reloadList() {
        if (pageRequest != null)
            pageRequest.dispose();
        emptyList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // currentPage is reset before loadPage because loadPage requests whatever page it holds.
        // resetPageCount keeps the scroll listener's count at the same page.
        currentPage = 1;
        adapter.clear();
        recyclerView.showShimmerAdapter();
        endlessScroll.resetPageCount(currentPage);
        endlessScroll.disable();
        adapter.removeItemRange(0, adapter.getAdapterItemCount() - 1);
        loadPage();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // A change of arguments after the view exists triggers a full reload; before that nothing
        // is fetched.
        super.setArguments(args);
        if (getView() != null) {
            reloadList();
        }
    }

    public final void loadPage() {
        // Removes any leftover footer before a new one is queued, so retries do not stack shimmer
        // rows.
        itemAdapter.clear();
        endlessScroll.disable();
        // The shimmer row is added through post, so it lands on a later pass of the UI message
        // queue, not during this call.
        recyclerView.post(() -> itemAdapter.add(new ShimmerItem(getContext(), R.layout.shimmer_load).withEnabled(false)));
        // doOnSubscribe stores the disposable as soon as the request starts, so a reload arriving
        // before the response can cancel it.
        suggestionHelper.suggestionList(currentPage).doOnSubscribe(disposable -> pageRequest = disposable).subscribe(new ResponseCallback<SuggestionResponse>() {
            @Override
            public void onNetworkError() {
                // Retrying calls loadPage again with the same currentPage; nothing is reset.
                ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> retryLoad(MySuggestionFragment.this));
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getAppCompatActivity(), () -> retryLoad(MySuggestionFragment.this));
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                // Only the code and message reach the dialog; the detail is not shown.
                ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
            }

            @Override
            public void onSuccess(SuggestionResponse response) {
                // A response that arrives after the fragment is detached is dropped.
                if (getContext() == null) return;
                totalCount = response.getCount();
                lastPage = response.isLastPage();
                // Rows are appended at the end, so a 20-row page followed by another 20-row page
                // gives 40 rows.
                adapter.add(adapter.getAdapterItemCount(), response.getMyLoadItems());
                recyclerView.hideShimmerAdapter();
                // The empty view shows only when no rows exist across all loaded pages.
                if (adapter.getAdapterItemCount() > 0) {
                    emptyList.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyList.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHideLoading() {
                // lastPage keeps its previous value if this request failed before onSuccess set
                // it.
                itemAdapter.clear();
                if (lastPage) {
                    endlessScroll.disable();
                } else {
                    endlessScroll.enable();
                }
            }
        });
    }

    /**
     * Gives the retry lambdas one static entry point back into loadPage.
     */
    public static void retryLoad(MySuggestionFragment fragment) {
        fragment.loadPage();
    }

    /**
     * Accepts every item whatever the constraint.
     */
    public static boolean matchesFilter(MyLoadItem element, CharSequence constraint) {
        return true;
    }

}

/*
 * Shows the user's active support tickets in a paged list, with pull-to-refresh, shimmer
 * placeholders while loading, and an empty-state view. onViewCreated builds a FastItemAdapter plus
 * a second ItemAdapter that holds only a loading row, attaches the endless-scroll listener, and
 * calls reloadList. reloadList resets paging to page 1 and calls loadTickets, which requests page
 * `page` from ticketHelper and appends the results to the end of the list. The endless-scroll
 * listener stays disabled while a request runs and while a filter is active. onHideLoading enables
 * it again unless lastPage is set.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.content.Intent;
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

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.TicketCommentActivity;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;
import selvelix.com.driverasanbar.ui.model.ticket.TicketAdapterItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import java.util.List;

import selvelix.com.driverasanbar.ui.model.other.ShimmerItem;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import selvelix.com.driverasanbar.network.model.ticket.TicketListResponse;

import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import selvelix.com.driverasanbar.network.ResponseCallback;

import com.mikepenz.fastadapter.adapters.ItemAdapter;

public class TicketFragment extends BaseFragment implements ItemFilterListener<TicketAdapterItem>, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.emptyList)
    public LinearLayout emptyList;

    @BindView(R.id.fragment_message_recyclerview)
    public ShimmerRecyclerView recyclerView;

    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;

    public View rootView;
    public EndlessRecyclerOnScrollListener endlessScrollListener;
    public ItemAdapter itemAdapter;
    public FastItemAdapter<TicketAdapterItem> adapter;
    /**
     * Page number sent to getActiveTicket; reloadList resets it to 1.
     */
    public int page = 1;

    /**
     * Set from each successful response; onHideLoading reads it to decide whether scrolling may
     * load more.
     */
    public boolean lastPage = false;
    public int ticketCount;

    @Override
    public void itemsFiltered(CharSequence constraint, List<TicketAdapterItem> results) {
        // While a filter result is shown, no further pages are requested; onReset turns paging
        // back on.
        endlessScrollListener.disable();
    }

    @Override
    public void onReset() {
        endlessScrollListener.enable();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // Binding here, before onViewCreated, means the fields are already set when onViewCreated
        // uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FastItemAdapter<>();
        adapter.withSelectable(true);
        itemAdapter = ItemAdapter.items();
        // Order 1 puts this adapter after the main items, so its loading row appears at the bottom
        // of the list.
        adapter.addAdapter(1, itemAdapter);
        adapter.withOnClickListener((v, adapter, item, position) -> {
            Intent intent = TicketCommentActivity.createIntent(getActivity(), item.getId());
            startActivity(intent);
            // Returning false leaves the click unconsumed, so the adapter's own selection handling
            // still runs.
            return false;
        });
        // The predicate passes every item, so filtering keeps the whole list, yet it still
        // triggers itemsFiltered, which pauses paging.
        adapter.getItemFilter().withFilterPredicate((tickets, constraint) -> true);
        adapter.getItemFilter().withItemFilterListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scheduleLayoutAnimation();
        endlessScrollListener = new EndlessScrollListener(this);
        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(adapter);
        reloadList();
    }

    @Override
    public BaseFragment reInit() {
        return new TicketFragment();
    }

    public final void reloadList() {
        emptyList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Resets paging: page 1 for the request, the scroll listener's own count set to 1, and the
        // listener disabled until loadTickets gets a response.
        page = 1;
        adapter.clear();
        // Placeholder rows stand in until onSuccess calls hideShimmerAdapter.
        recyclerView.showShimmerAdapter();
        endlessScrollListener.resetPageCount(1);
        endlessScrollListener.disable();

        loadTickets();
    }

    public final void loadTickets() {
        // Clears the loading row from an earlier request so such rows do not pile up.
        itemAdapter.clear();
        // Disabled while this request runs, so scrolling cannot start a second load of the same
        // page.
        endlessScrollListener.disable();
        // post defers the add to a later turn of the main thread's message loop instead of running
        // it inside the current call; the row is disabled so it cannot be clicked.
        recyclerView.post(() -> itemAdapter.add(new ShimmerItem(getContext(), R.layout.shimmer_ticket).withEnabled(false)));
        ticketHelper.getActiveTicket(page).subscribe(new ResponseCallback<TicketListResponse>() {
            @Override
            public void onHideLoading() {
                // Removes the loading row once the request ends.
                itemAdapter.clear();
                if (lastPage) {
                    endlessScrollListener.disable();
                } else {
                    endlessScrollListener.enable();
                }
            }

            @Override
            public void onNetworkError() {
                // Both retry paths call loadTickets again with the same page value.
                ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> loadTickets());
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getAppCompatActivity(), () -> loadTickets());
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                // Unlike the two cases above, no retry action is offered here.
                ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
            }

            @Override
            public void onSuccess(TicketListResponse ticketListResponse) {
                // A null context means the fragment is no longer attached, so the response is
                // dropped without touching any views.
                if (getContext() == null) {
                    return;
                }

                ticketCount = ticketListResponse.getCount();
                lastPage = ticketListResponse.isLastPage();

                // Inserting at the current item count appends the page; for example, with 10
                // tickets already shown, the new page starts at position 10.
                adapter.add(adapter.getAdapterItemCount(), ticketListResponse.getTicketAdapterItems());

                recyclerView.hideShimmerAdapter();
                // If the first page returns no tickets, the count is 0 and the empty view replaces
                // the list.
                if (adapter.getAdapterItemCount() > 0) {
                    emptyList.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyList.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once because the shimmer rows from reloadList show progress
        // instead.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        reloadList();
    }
}

/*
 * Lists the user's notifications page by page, with pull-to-refresh, shimmer placeholders and an
 * empty-list view. The views are bound in onCreateView, and onViewCreated wires the adapter and
 * scrolling and then loads page 1 once. Later reloads come from refresh or reloadList. Tapping a
 * row marks it read, locally and through notificationHelper. It then uses the notification's extra
 * type to open a load, report a deleted load or show a message through the hosting BaseActivity.
 * Paging, cancellation and footer handling follow the same reloadList to loadPage to onHideLoading
 * path, and onHideLoading also hides the base fragment's loading state.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.app.Activity;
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
import selvelix.com.driverasanbar.ui.activity.BaseActivity;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;
import selvelix.com.driverasanbar.ui.model.other.NotificationsItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.model.notification.NotificationsResponse;

import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import selvelix.com.driverasanbar.network.model.notification.NotificationMessage;

import java.util.List;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.model.other.ShimmerItem;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;

import selvelix.com.driverasanbar.network.ResponseCallback;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import io.reactivex.disposables.Disposable;

public class NotificationFragment extends BaseFragment implements ItemFilterListener<NotificationsItem>, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.fragment_notification_recyclerview)
    public ShimmerRecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyList)
    public LinearLayout emptyList;

    /**
     * Holds the loaded notification rows across pages until the next reload.
     */
    public FastItemAdapter<NotificationsItem> adapter;
    /**
     * Added at order 1 after the rows; it only ever holds the shimmer footer.
     */
    public ItemAdapter itemAdapter;
    public EndlessRecyclerOnScrollListener endlessScroll;
    public boolean lastPage = false;
    public int currentPage = 1;
    public int totalCount;
    /**
     * The page request in flight; reloadList disposes it, so its rows do not join the new list.
     */
    public Disposable pageRequest;
    /**
     * Captured in onViewCreated for the click listener, which only calls into it when it is a
     * BaseActivity.
     */
    public Activity activity;
    public View rootView;

    @Override
    public void itemsFiltered(CharSequence constraint, List<NotificationsItem> results) {
        endlessScroll.disable();
    }

    @Override
    public void onReset() {
        endlessScroll.enable();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens here, so the fields are already set when onViewCreated runs.
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = getActivity();
        adapter = new FastItemAdapter<>();
        adapter.withSelectable(true);
        itemAdapter = ItemAdapter.items();
        adapter.addAdapter(1, itemAdapter);
        adapter.withOnClickListener((v, adapter, item, position) -> {
            // The local read flag is cleared before the request and redraw, whatever the request's
            // outcome.
            item.setNew(false);
            int id = item.getId();
            notificationHelper.readNotifications(id).subscribe(new ReadNotificationsObserver(this));
            // this.adapter is needed because the lambda parameter named adapter hides the field.
            this.adapter.notifyDataSetChanged();

            // A notification without extra data or a type only gets marked read; no navigation
            // follows.
            if (item.getNotificationDataExtra() == null ||
                    item.getNotificationDataExtra().getType() == null)
                return false;

            // The notification type decides which dialog is shown
            switch (item.getNotificationDataExtra().getType()) {
                case load:
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openLoadDetail(item.getNotificationDataExtra().getId(), Analytics.AnalyticsSource.Push);


                    }
                    break;
                case loadDeleted:
                    if (activity instanceof BaseActivity) {
                            ((BaseActivity)activity).dialogLoadDeleted(item.getTitle(), item.getContent());

                    }
                    break;
                case message:
                    if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showGeneralNotificationDialog(new NotificationMessage(item.getTitle(), item.getContent()));

                    }
                    break;
                // suggestion and profile show no dialog.
                default:
                    break;
            }
            return false;
        });

        adapter.getItemFilter().withFilterPredicate(NotificationFilterPredicate.INSTANCE);
        adapter.getItemFilter().withItemFilterListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scheduleLayoutAnimation();

        endlessScroll = new NotificationEndlessScroll(this);
        recyclerView.addOnScrollListener(endlessScroll);
        recyclerView.setAdapter(adapter);

        // The list is fetched when the view is created, not on each resume.
        reloadList();
    }

    @Override
    public BaseFragment reInit() {
        return new NotificationFragment();
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        reloadList();
    }

    public final void reloadList() {
        if (pageRequest != null)
            pageRequest.dispose();
        emptyList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // currentPage must be 1 before loadPage, which requests exactly that page.
        currentPage = 1;
        adapter.clear();
        recyclerView.showShimmerAdapter();
        endlessScroll.resetPageCount(currentPage);
        endlessScroll.disable();
        loadPage();
    }

    public final void loadPage() {
        itemAdapter.clear();
        endlessScroll.disable();
        // The shimmer row is added immediately, not posted as in the suggestion list.
        itemAdapter.add(new ShimmerItem(getContext(), R.layout.shimmer_notification).withEnabled(false));
        // The stored disposable lets reloadList cancel this request if it is still pending.
        notificationHelper.getNotifications(currentPage).doOnSubscribe(disposable -> pageRequest = disposable).subscribe(new ResponseCallback<NotificationsResponse>() {
            @Override
            public void onNetworkError() {
                // Retrying reloads the same currentPage without clearing the rows already shown.
                ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> retryLoad(NotificationFragment.this));
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getAppCompatActivity(), () -> retryLoad(NotificationFragment.this));
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
            }

            @Override
            public void onSuccess(NotificationsResponse response) {
                // A response that arrives after the fragment is detached is ignored.
                if (getContext() == null)
                    return;

                totalCount = response.getCount();
                lastPage = response.isLastPage();
                // New rows go after the existing ones; the empty view appears only when the total
                // is zero.
                adapter.add(adapter.getAdapterItemCount(), response.getItems());
                recyclerView.hideShimmerAdapter();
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
                itemAdapter.clear();
                // lastPage comes from the latest successful response; after a failure it keeps its
                // earlier value.
                if (lastPage) {
                    endlessScroll.disable();
                } else {
                    endlessScroll.enable();
                }
                // Also ends the base fragment's loading indicator, which the suggestion list does
                // not do.
                NotificationFragment.this.hideLoading();
            }
        });
    }

    public static void retryLoad(NotificationFragment fragment) {
        fragment.loadPage();
    }

    /**
     * Lets every notification pass regardless of the constraint.
     */
    public static boolean matchesFilter(NotificationsItem element, CharSequence constraint) {
        return true;
    }

}

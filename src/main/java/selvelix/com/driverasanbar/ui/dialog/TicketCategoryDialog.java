/*
 * Lets the user pick a ticket category from a list, reports the choice through
 * TicketCategoryListener and then closes. The categories come from the shared
 * AppState.ticketCategories cache. When that cache is empty, loadTicketOptions fetches the ticket
 * options, stores both categories and priorities in AppState and then builds the list. Callers
 * chain setSelectedTicketCategory and setTicketCategoryDialogListener before showing the dialog,
 * because setupRecyclerView reads both.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppState;

import selvelix.com.driverasanbar.network.model.ticket.TicketCategory;
import selvelix.com.driverasanbar.network.model.ticket.TicketOptionsResponse;

import selvelix.com.driverasanbar.ui.adapter.TicketCategoryAdapter;

import dagger.android.support.AndroidSupportInjection;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

public class TicketCategoryDialog extends BaseActivityDialogFragment {

    /**
     * Must be set before the user can tap a category, because the tap handler calls it without a
     * null check.
     */
    public TicketCategoryDialog.TicketCategoryListener listener;

    /**
     * Passed to the adapter only when the list is built, so changing it later does not affect a
     * list that is already shown.
     */
    public TicketCategory selectedCategory;
    public TicketCategoryAdapter adapter;

    @BindView(R.id.progressBar)
    public ProgressBar loadingProgressBar;
    @BindView(R.id.ticketCategoryRecyclerView)
    public RecyclerView ticketCategoryRecyclerView;

    public interface TicketCategoryListener {
        void setTicketCategory(TicketCategory ticketCategory);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so injected members are in place before the base
        // class attaches.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ticket_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A size of zero means nothing is cached yet, so the options are fetched;
        // AppState.ticketCategories must not be null here. If the server returns no categories,
        // the cache stays empty and every later opening fetches again.
        if (AppState.ticketCategories.size() == 0)
            loadTicketOptions();
        else
            setupRecyclerView();
    }

    /**
     * Returns this so the setters can be chained on a new dialog before it is shown.
     */
    public TicketCategoryDialog setSelectedTicketCategory(TicketCategory ticketCategory) {
        selectedCategory = ticketCategory;
        return this;
    }

    public TicketCategoryDialog setTicketCategoryDialogListener(TicketCategoryDialog.TicketCategoryListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupRecyclerView() {
        // The adapter receives the shared AppState list and the current selection. A tap passes
        // the item to the listener first and then dismisses, so the caller gets the category
        // before the dialog closes.
        adapter = new TicketCategoryAdapter(getActivity(), AppState.ticketCategories, selectedCategory, categoryItem -> {
            listener.setTicketCategory(categoryItem);
            dismiss();
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ticketCategoryRecyclerView.setLayoutManager(layoutManager);
        ticketCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ticketCategoryRecyclerView.setAdapter(adapter);
    }

    public final void loadTicketOptions() {
        // The progress bar stays visible until the response callback runs onHideLoading.
        loadingProgressBar.animate();
        loadingProgressBar.setVisibility(View.VISIBLE);
        ticketHelper.getTicketOptions()
                .subscribe(new ResponseCallback<TicketOptionsResponse>() {
                    @Override
                    public void onHideLoading() {
                        loadingProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetworkError() {
                        // The network-error and retry dialogs get loadTicketOptions as their retry
                        // action, so the whole request runs again, including showing the progress
                        // bar.
                        ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), TicketCategoryDialog.this::loadTicketOptions);
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), TicketCategoryDialog.this::loadTicketOptions);
                    }

                    @Override
                    public void onUnknownError(int code, String message, String error) {
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(TicketOptionsResponse ticketOptionsResponse) {
                        // A response can arrive after the dialog is detached. Returning here skips
                        // both the cache update and building the list.
                        if (getActivity() == null) return;
                        // Both lists are cached from this one response, so a TicketPriorityDialog
                        // opened afterwards finds its list filled and skips its own request.
                        AppState.ticketCategories = ticketOptionsResponse.getCategory();
                        AppState.ticketPriorities = ticketOptionsResponse.getPriority();
                        setupRecyclerView();
                    }
                });
    }
}

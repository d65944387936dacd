/*
 * Lets the user choose a ticket priority from a list, passes the choice to TicketPriorityListener
 * and dismisses itself. The list comes from AppState.ticketPriorities. When that cache is empty,
 * loadTicketOptions requests the ticket options, refreshes both the priority and category caches
 * and then builds the list. Callers set the current priority and the listener through the chaining
 * setters before the dialog is shown, because setupRecyclerView uses both.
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

import selvelix.com.driverasanbar.network.model.ticket.TicketOptionsResponse;
import selvelix.com.driverasanbar.network.model.ticket.TicketPriority;

import selvelix.com.driverasanbar.ui.adapter.TicketPriorityAdapter;

import dagger.android.support.AndroidSupportInjection;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

public class TicketPriorityDialog extends BaseActivityDialogFragment {

    /**
     * The tap handler calls this without a null check, so it must be assigned before a priority
     * can be tapped.
     */
    public TicketPriorityDialog.TicketPriorityListener listener;

    /**
     * Read only when the adapter is created, so a later change has no effect on a list that is
     * already shown.
     */
    public TicketPriority selectedPriority;
    public TicketPriorityAdapter adapter;

    @BindView(R.id.progressBar)
    public ProgressBar loadingProgressBar;
    @BindView(R.id.ticketPriorityRecyclerView)
    public RecyclerView ticketPriorityRecyclerView;

    public interface TicketPriorityListener {
        void setTicketPriority(TicketPriority ticketPriority);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        // AndroidSupportInjection.inject runs before super.onAttach, so its work is done before the base class
        // attaches.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ticket_priority, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadingProgressBar and ticketPriorityRecyclerView stay null until this bind, so it has
        // to come before both branches below.
        ButterKnife.bind(this, view);
        // Only an empty cache triggers a request, and the list must not be null. An empty answer
        // from the server leaves the cache empty, so each later opening requests again.
        if (AppState.ticketPriorities.size() == 0)
            loadTicketOptions();
        else
            setupRecyclerView();
    }

    /**
     * Returns this so the setters can be chained before the dialog is shown.
     */
    public TicketPriorityDialog setSelectedTicketPriority(TicketPriority ticketPriority) {
        selectedPriority = ticketPriority;
        return this;
    }

    public TicketPriorityDialog setTicketPriorityDialogListener(TicketPriorityDialog.TicketPriorityListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupRecyclerView() {
        // Each tap reports the item to the listener first and then dismisses, so the caller
        // receives the priority before the dialog closes.
        adapter = new TicketPriorityAdapter(getActivity(), AppState.ticketPriorities, selectedPriority, priorityItem -> {
            listener.setTicketPriority(priorityItem);
            dismiss();
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ticketPriorityRecyclerView.setLayoutManager(layoutManager);
        ticketPriorityRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ticketPriorityRecyclerView.setAdapter(adapter);
    }

    public final void loadTicketOptions() {
        // The bar is made visible here and hidden again only by onHideLoading.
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
                        // The retry action is loadTicketOptions itself, so retrying repeats the
                        // whole request, including its progress bar.
                        ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), TicketPriorityDialog.this::loadTicketOptions);
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), TicketPriorityDialog.this::loadTicketOptions);
                    }

                    @Override
                    public void onUnknownError(int code, String message, String error) {
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(TicketOptionsResponse ticketOptionsResponse) {
                        // Returning when no activity is attached skips both the cache update and
                        // the list setup, since the views may already be gone.
                        if (getActivity() == null) return;
                        // The category list is cached as well, so a later TicketCategoryDialog can
                        // skip its own request.
                        AppState.ticketCategories = ticketOptionsResponse.getCategory();
                        AppState.ticketPriorities = ticketOptionsResponse.getPriority();
                        setupRecyclerView();
                    }
                });
    }
}

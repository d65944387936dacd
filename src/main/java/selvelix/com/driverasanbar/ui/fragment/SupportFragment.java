/*
 * Runs a support-ticket form. When the view is created, it shows loading and fetches the ticket
 * options through TicketOptionsObserver. The chosen category and priority are kept in fields and
 * shown in their labels. sendTicket posts the category name, the message field and both ids. On
 * success it clears the text and resets both choices to the first entries of AppState's lists, and
 * on network or retry errors it runs again through resendTicket.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppState;

import selvelix.com.driverasanbar.network.model.ticket.TicketCategory;
import selvelix.com.driverasanbar.network.model.ticket.TicketPriority;

import selvelix.com.driverasanbar.network.ErrorAction;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;

public class SupportFragment extends BaseFragment {
    @BindView(R.id.tvTicketPriority)
    public TextView tvTicketPriority;
    @BindView(R.id.tvTicketCategory)
    public TextView tvTicketCategory;
    @BindView(R.id.edtMessage)
    public EditText edtMessage;

    /**
     * The text sendTicket sends. It starts empty, is cleared after a successful send, and is not
     * read from edtMessage anywhere in this class.
     */
    public String message = "";
    /**
     * Both choices must be set, by setCategory/setPriority or applyDefaultOptions, before
     * sendTicket, which dereferences them.
     */
    public TicketPriority selectedPriority;
    public TicketCategory selectedCategory;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        showLoading();

        ticketHelper.getTicketOptions()
                .subscribe(new TicketOptionsObserver(this));
    }

    @Override
    public BaseFragment reInit() {
        return new SupportFragment();
    }

    public final void sendTicket() {
        showLoading();
        // The category supplies both arguments: its name first and its id last, with the priority
        // id in between.
        this.ticketHelper.sendTicket(selectedCategory.getName(), message, selectedPriority.getId(), selectedCategory.getId())
                .subscribe(new ResponseCallback<ChangeMobileResponse>() {
                    @Override
                    public void onHideLoading() {
                        SupportFragment.this.hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        ErrorDialogHelper.showNetworkConnection(getAppCompatActivity(), () -> resendTicket(SupportFragment.this));
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), () -> resendTicket(SupportFragment.this));
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        // Unlike the profile screen, unknown errors also pass detail and
                        // ErrorAction.SendTicket to the shared handler.
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message, detail, ErrorAction.SendTicket);
                    }

                    @Override
                    public void onSuccess(ChangeMobileResponse s) {
                        // Success is reported through the showError dialog using the success
                        // strings.
                        showError(getString(R.string.success_opreation), getString(R.string.success_opreation_message));

                        // Clears both the visible text and the message field, and puts both
                        // selectors back on the first option of each list.
                        edtMessage.setText("");
                        applyDefaultOptions(SupportFragment.this);
                        message = "";
                    }
                });
    }

    public void setCategory(TicketCategory category) {
        this.selectedCategory = category;

        this.tvTicketCategory.setText(category.getName());
    }

    public void setPriority(TicketPriority priority) {
        this.selectedPriority = priority;

        this.tvTicketPriority.setText(priority.getName());
    }

    /**
     * Repeats the option fetch from onViewCreated for callers that hold the fragment.
     */
    public static void fetchTicketOptions(SupportFragment fragment) {
        fragment.showLoading();
        fragment.ticketHelper.getTicketOptions()
                .subscribe(new TicketOptionsObserver(fragment));
    }

    /**
     * Picks index 0 of each AppState list. An empty list leaves that choice and its label
     * unchanged; for example, with no priorities loaded, selectedPriority stays null.
     */
    public static void applyDefaultOptions(SupportFragment fragment) {
        if (AppState.ticketCategories.size() > 0) {
            TicketCategory category = AppState.ticketCategories.get(0);

            fragment.selectedCategory = category;
            fragment.tvTicketCategory.setText(category.getName());
        }

        if (AppState.ticketPriorities.size() > 0) {
            TicketPriority priority = AppState.ticketPriorities.get(0);

            fragment.selectedPriority = priority;
            fragment.tvTicketPriority.setText(priority.getName());
        }
    }

    /**
     * Used by the error dialogs to run sendTicket again with the current fields.
     */
    public static void resendTicket(SupportFragment fragment) {
        fragment.sendTicket();
    }
}

package selvelix.com.driverasanbar.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import selvelix.com.driverasanbar.network.helper.FinancialHelper;

/**
 * Base of the app's dialog fragments. The injected fields are set only by subclasses that call
 * AndroidSupportInjection.inject(this) in onAttach.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Inject
    public FinancialHelper financialHelper;

    /**
     * Shows the dialog with its class name as tag.
     */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    public void showLoading() {
        if (getActivity() != null) {
            ProgressDialog.showLoading(getActivity());
        }
    }

    public void hideLoading() {
        ProgressDialog.hideLoading();
    }
}

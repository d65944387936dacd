/*
 * Shows a network-error dialog. It inflates its layout, binds its title, message and two buttons
 * through ButterKnife, then fills them with error text and turns the deny button into a
 * support-call button. The retry callback given to setRetryInterface is read by the generated
 * binding's accept-button handler, so it has to be set before the user can press accept.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.RetryInterface;

public class TryAgainDialog extends BaseActivityDialogFragment {
    @BindView(R.id.custom_dialog_btn_accept)
    public Button btnAccept;
    @BindView(R.id.custom_dialog_btn_deny)
    public Button btnDeny;
    @BindView(R.id.custom_dialog_desc)
    public TextView txtDesc;
    @BindView(R.id.custom_dialog_title)
    public TextView txtTitle;

    /**
     * Called by the accept handler in TryAgainDialog_ViewBinding with no null check, so it must be
     * set before the dialog is shown.
     */
    public RetryInterface retryListener;

    public void setRetryInterface(RetryInterface retryListener) {
        this.retryListener = retryListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_again_try, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the setText calls below, since it assigns the button and text
        // fields they use; it also attaches both click handlers.
        ButterKnife.bind(this,view);

        btnAccept.setText(getActivity().getString(R.string.try_agin));
        btnDeny.setText (getActivity().getString(R.string.call_with_support));
        // The deny button becomes the support-call action, so its label, background and text
        // colour are all set here in code.
        btnDeny.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_btn_green));
        btnDeny.setTextColor(getActivity().getResources().getColor(R.color.white));

        txtDesc.setText(getActivity().getString(R.string.network_message_error));
        txtTitle.setText(getActivity().getString(R.string.error));
    }
}

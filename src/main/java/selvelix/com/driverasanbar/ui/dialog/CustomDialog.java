/*
 * Confirmation dialog whose texts and deny-button visibility are stored in fields and copied to
 * the views in onViewCreated, so setters must run before the view exists. The generated binding
 * sends button clicks to listener. A caller either gives an AcceptDenyListener directly, or gives
 * a CustomDialogInterface. That interface is wrapped into listener and also kept to receive cancel
 * events.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.content.DialogInterface;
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

public class CustomDialog extends BaseActivityDialogFragment {


    public AcceptDenyListener listener;
    public CustomDialogInterface cancelListener;
    @BindView(R.id.custom_dialog_btn_accept)
    public Button btnAccept;
    @BindView(R.id.custom_dialog_btn_deny)
    public Button btnDeny;
    @BindView(R.id.custom_dialog_desc)
    public TextView txtDesc;
    @BindView(R.id.custom_dialog_title)
    public TextView txtTitle;
    public String acceptText = "";
    public String denyText = "";
    public String title = "";
    public String description = "";
    public int denyVisibility = View.VISIBLE;

    /**
     * Returns the stored value, not the button's current visibility.
     */
    public int getVisibleDeny() {
        return denyVisibility;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog, container, false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        btnAccept.setText(acceptText);
        btnDeny.setText(denyText);

        txtDesc.setText(description);
        txtTitle.setText(title);
        btnDeny.setVisibility(denyVisibility);
    }

    public void setVisibleCancelBtn(int visibility) {
    }


    public void setBtnAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public void setBtnDenyText(String denyText) {
        this.denyText = denyText;
    }

    /**
     * Replaces any wrapper from the other overload but leaves cancelListener unchanged, so an
     * earlier CustomDialogInterface still receives cancels.
     */
    public void setCustomDialogInterface(AcceptDenyListener listener) {
        this.listener = listener;
    }

    /**
     * Accept runs OnClickOk, deny runs OnClickDeny, and cancelling the dialog (back or an outside
     * tap) runs OnClickCancel.
     */
    public void setCustomDialogInterface(CustomDialogInterface dialogInterface) {
        // Kept apart because a cancel does not go through the button listener.
        this.cancelListener = dialogInterface;
        this.listener = new AcceptDenyListener() {
            @Override
            public void accept() {
                dialogInterface.OnClickOk();
            }

            @Override
            public void deny() {
                dialogInterface.OnClickDeny();
            }
        };
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // When only an AcceptDenyListener was given, cancelListener stays null and a cancel calls
        // nothing.
        if (cancelListener != null) {
            cancelListener.OnClickCancel();
        }
    }

    public void setTxtDescText(String description) {
        this.description = description;
    }

    public void setTxtTitleText(String title) {
        this.title = title;


    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; applied in onViewCreated.
     */
    public void setVisibleDeny(int visibility) {
        this.denyVisibility = visibility;
    }

    public interface AcceptDenyListener {
        void accept();

        void deny();
    }

    /**
     * Only the overload of setCustomDialogInterface that takes this type routes its three
     * callbacks.
     */
    public interface CustomDialogInterface {
        void OnClickOk();

        void OnClickDeny();

        void OnClickCancel();
    }
}

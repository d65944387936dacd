/*
 * Dialog that shows the text of a FinancialError and, on accept, places an order through
 * financialHelper for that error's link. The caller must set the error with setFinancialError
 * before showing the dialog. onViewCreated reads the error back from the fragment arguments, and
 * requireArguments throws when there are none. Dagger injects the fragment in onAttach. The
 * binding class wires accept to the order request and deny to dismiss.
 */
package selvelix.com.driverasanbar.ui.dialog;

import selvelix.com.driverasanbar.network.model.financial.FinancialError;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.android.support.AndroidSupportInjection;

public class FinancialDialog extends BaseDialogFragment {


    /**
     * Set by setFinancialError and again from the arguments in onViewCreated; the accept handler
     * reads its link.
     */
    public FinancialError financialError;

    @BindView(R.id.custom_dialog_btn_accept)
    public Button btnAccept;


    @BindView(R.id.custom_dialog_desc)
    public TextView txtDesc;


    /**
     * Shows loading, then subscribes an OrderSubscriber that receives this dialog and the link;
     * the binding's accept handler runs the same two steps inline.
     */
    public static void requestOrder(FinancialDialog dialog, String link) {
        dialog.showLoading();
        dialog.financialHelper.order(link).subscribe(new OrderSubscriber(dialog, link));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.financial_dialog, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();

        setAttribute();
    }


    @Override
    public void onAttach(Context context) {

        // Injection runs before super.onAttach, so dependencies are in place for the rest of the
        // lifecycle.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // Taken from the arguments setFinancialError wrote, so a dialog the system recreates (after
        // a rotation or a restore) shows the same error and orders through the same link.
        financialError = (FinancialError) requireArguments().getSerializable("FINANCIAL_ERROR");
        // With arguments present but no FINANCIAL_ERROR entry, financialError is null and this
        // line throws.
        txtDesc.setText(financialError.getText());
    }

    /**
     * Same window setup as CenterCustomDialog but with the DialogAnimation style: full width,
     * centred, dimmed to 0.9.
     */
    public void setAttribute() {


        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.dimAmount = 0.9f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(layoutParams);
    }

    /**
     * Kept in the arguments too. Returns this so it can be chained before showing.
     */
    public FinancialDialog setFinancialError(FinancialError financialError) {
        // The field is set too, so code that runs before the view is created sees the error.
        this.financialError = financialError;
        Bundle args = new Bundle();
        args.putSerializable("FINANCIAL_ERROR", financialError);
        // setArguments replaces any earlier bundle, so only the last error set survives.
        setArguments(args);
        return this;
    }


}

/*
 * Shows a dialog with a title, a description and an accept button. Callers set the title and
 * description before the dialog is shown, and onViewCreated copies them into the bound text views
 * once. The accept button's click is wired in ReserveToStartDialog_ViewBinding.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ReserveToStartDialog extends BaseActivityDialogFragment {
    @BindView(R.id.custom_dialog_title)
    public TextView txtTitle;
    @BindView(R.id.custom_dialog_desc)
    public TextView txtDesc;

    /**
     * Both start as empty strings, so an unset title or description shows as blank text. A value
     * set after onViewCreated is not shown, because nothing copies it again.
     */
    public String title = "", desc = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_start_to_reserve, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come before the setText calls, because it is what assigns txtDesc and
        // txtTitle.
        ButterKnife.bind(this, view);
        txtDesc.setText(desc);
        txtTitle.setText(title);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

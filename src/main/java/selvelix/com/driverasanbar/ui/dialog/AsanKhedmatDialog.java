/*
 * A simple notice dialog showing a title and message, which callers set through chained setters
 * before showing it; the confirm button wired in the binding class closes it. Each time it starts,
 * setAttribute restyles its window with strong dimming behind it, full width, vertical centring
 * and the DialogAnimation style for window animations.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AsanKhedmatDialog extends BaseDialogFragment {
    public String title;
    public String message;

    //view
    @BindView(R.id.title)
    public TextView tvTitle;
    @BindView(R.id.message)
    public TextView tvMessage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.asan_khedmat_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setAttribute();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Title and message are read once here, so setters called after the view exists do not
        // update the text.
        tvTitle.setText(title);
        tvMessage.setText(message);
    }

    public AsanKhedmatDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AsanKhedmatDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public void setAttribute() {
        // getDialog is only non-null once the dialog has been created, which is why this runs from
        // onStart.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = .9f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.horizontalMargin = 20f;
        layoutParams.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(layoutParams);
    }
}

/*
 * Dialog fragment that inflates the asan_number layout and, when confirm or save is clicked,
 * checks the typed text and passes it to the listener the caller set with
 * setAsanNumberDialogListener. Empty or whitespace-only input is ignored with no message. Input
 * that is still not all digits after AppUtils.getEnglishText converts it is logged and answered
 * with a toast. A listener has to be set before a valid confirm, or that call throws and the same
 * toast is shown.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import selvelix.com.driverasanbar.utilities.AppUtils;

/**
 * Dialog that reads a number from asan_num and hands it to the listener as typed, in English digits.
 */
public class AsanNumberDialog extends BaseActivityDialogFragment {

    @BindView(R.id.asan_num)
    public EditText asanNumEditText;
    /**
     * Last converted input from confirm; it keeps that value even when the digit check fails.
     */
    public String englishNumber;
    public AsanNumberListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.asan_number, container, false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);


    }


    /**
     * Returns this so it can be chained while building the dialog.
     */
    public AsanNumberDialog setAsanNumberDialogListener(AsanNumberListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick({R.id.confirm, R.id.save})
    public void confirm() {
        try {
            // Trimming first means input of only spaces returns here, with no toast and no
            // listener call.
            if (TextUtils.isEmpty(asanNumEditText.getEditableText().toString().trim())) {
                return;
            }
            // Java's \d matches only ASCII 0-9 by default, so the check below passes only if this
            // conversion yields ASCII digits.
            englishNumber = AppUtils.getEnglishText(asanNumEditText.getEditableText().toString().trim());

            // Non-digit text throws; the catch shows the toast. The number stays text, so leading
            // zeros and long numbers are kept.
            if (!englishNumber.matches("\\d+")) {
                throw new NumberFormatException(englishNumber);
            }
            listener.setAsanNumber(englishNumber);
        } catch (Exception e) {
            // Any exception is logged and shown with one toast, including one the listener itself
            // throws.
            AppUtils.logException(e);
            Toast.makeText(getActivity(), "شماره وارد شده صحیح نمی باشد.", Toast.LENGTH_SHORT).show();
        }
    }

    public interface AsanNumberListener {

        void setAsanNumber(String value);
    }
}

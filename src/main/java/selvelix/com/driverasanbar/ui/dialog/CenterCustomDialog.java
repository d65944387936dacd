/*
 * Centred, dimmed confirmation dialog whose texts, button visibilities and icon are kept in fields
 * by setters and copied into the views in onViewCreated. Setters therefore take effect only if
 * called before the view is created; later calls change just the fields. The generated binding
 * sends button clicks to the AcceptDenyListener. onStart restyles the window each time the
 * fragment starts.
 */
package selvelix.com.driverasanbar.ui.dialog;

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
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CenterCustomDialog extends BaseDialogFragment {


    public String acceptText = "";
    public String denyText = "";
    public String title = "";
    public String description = "";
    /**
     * The binding calls this directly on each button tap, so it must be set by the time either
     * button is tapped.
     */
    public AcceptDenyListener listener;
    public int denyVisibility = View.VISIBLE;
    public int acceptVisibility = View.VISIBLE;
    /**
     * Zero means no icon string was given; setIcon sets this and iconColor together.
     */
    public int iconCode = 0;
    public int iconColor = 0;
    @BindView(R.id.custom_dialog_btn_accept)
    public Button btnAccept;
    @BindView(R.id.custom_dialog_btn_deny)
    public Button btnDeny;
    @BindView(R.id.custom_dialog_desc)
    public TextView txtDesc;
    @BindView(R.id.custom_dialog_title)
    public TextView txtTitle;
    @BindView(R.id.image)
    public IconTextView image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.center_custom_dialog, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();

        // The dialog and its window exist by onStart, so the window parameters can be set here.
        // They are reapplied on every start.
        setAttribute();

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
        btnAccept.setVisibility(acceptVisibility);
        // Icon code 0 (no setIcon) names no string, so the layout's icon stays.
        if (iconCode != 0)
            image.setText(iconCode);
        // Runs even without setIcon; colour 0 is fully transparent ARGB, so the icon is then drawn
        // invisible.
        image.setTextColor(iconColor);


    }

    public void setAttribute() {

        // Full width, centred, dimmed to 0.9, with the fade animation style.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.dimAmount = 0.9f;
        // dimAmount has effect only with FLAG_DIM_BEHIND; OR-ing keeps the flags already set.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = R.style.DialogAnimationFade;
        window.setAttributes(layoutParams);
    }

    public void setBtnAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public void setBtnDenyText(String denyText) {
        this.denyText = denyText;
    }

    public void setCustomDialogInterface(AcceptDenyListener listener) {
        this.listener = listener;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon, int color) {
        iconCode = icon;
        iconColor = color;
    }

    /**
     * String.valueOf turns a null title into the text "null", which is what the title view then
     * shows.
     */
    public void setTitle(@Nullable CharSequence title) {
        this.title = String.valueOf(title);

    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE, applied to the button in onViewCreated.
     */
    public void setVisibleAccept(int visibility) {
        acceptVisibility = visibility;
    }

    public void setVisibleDeny(int visibility) {
        denyVisibility = visibility;
    }

    public interface AcceptDenyListener {
        void accept();
        void deny();
    }
}

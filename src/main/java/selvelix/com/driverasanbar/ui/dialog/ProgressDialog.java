package selvelix.com.driverasanbar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The app-wide loading dialog: one static instance, shown by showLoading and dismissed by
 * hideLoading. It cannot be cancelled by the user.
 */
public class ProgressDialog extends Dialog {

    public static ProgressDialog progressDialog;
    /**
     * The screen the dialog shows over; a call from another screen moves the dialog there.
     */
    public static Context owner;

    @BindView(R.id.splashAnimateImage)
    public ImageView splashAnimateImage;

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Shows the loading dialog over the given screen unless it already shows there.
     */
    public static void showLoading(Context context) {
        if (progressDialog != null && progressDialog.isShowing() && owner == context) {
            return;
        }
        hideLoading();
        try {
            owner = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        } catch (RuntimeException e) {
            // The screen's window is gone (finishing activity); there is nothing to show over.
            progressDialog = null;
            owner = null;
        }
    }

    /**
     * Dismisses the loading dialog if one is showing; safe to call when none is.
     */
    public static void hideLoading() {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        owner = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // The window was already detached with its activity.
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ButterKnife.bind(this);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        anim.setInterpolator(new LinearInterpolator());
        splashAnimateImage.startAnimation(anim);
    }
}

package selvelix.com.driverasanbar.ui.fragment;

import android.view.animation.Animation;

/**
 * The spin of the customer club's reload icon: the reload panel takes no second tap while the
 * page it asked for is still loading.
 */
public class RotateAnimationListener implements Animation.AnimationListener {
    public final CustomerClubFragment fragment;

    public RotateAnimationListener(CustomerClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (fragment.reloadWebView != null) {
            fragment.reloadWebView.setEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.reloadWebView != null) {
            fragment.reloadWebView.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Each turn is the same spin.
    }
}

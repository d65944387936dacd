package selvelix.com.driverasanbar.ui.activity;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts down the "profile not approved" sticky: shows the time left and fills its progress bar;
 * at the end the profile update screen is opened (when the main screen is in front).
 */
public class ErrorStickyCountDownTimer extends CountDownTimer {

    public final MainActivity activity;
    public final long millisInFuture;

    public ErrorStickyCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = (millisUntilFinished + 999) / 1000;
        activity.errorStickyTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        activity.errorStickyProgress.setProgress((int) (millisInFuture - millisUntilFinished));
    }

    @Override
    public void onFinish() {
        activity.pendingProfileUpdate = true;
        activity.showPendingProfileUpdate();
    }
}

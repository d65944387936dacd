package selvelix.com.driverasanbar.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

/**
 * Counts down the main screen's call sticky: shows the time left and fills its progress bar; at
 * the end the sticky is hidden for good and the other stickies are evaluated again.
 */
public class CallStickyCountDownTimer extends CountDownTimer {

    public final MainActivity activity;
    public final long millisInFuture;

    public CallStickyCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = (millisUntilFinished + 999) / 1000;
        activity.callStickyTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        activity.callStickyProgress.setProgress((int) (millisInFuture - millisUntilFinished));
    }

    @Override
    public void onFinish() {
        activity.callStickyCountDown = null;
        activity.appSettings.setShowCallSticky(false);
        if (activity.callSticky != null) {
            activity.callSticky.setVisibility(View.GONE);
            activity.updateStickyViews();
        }
    }
}

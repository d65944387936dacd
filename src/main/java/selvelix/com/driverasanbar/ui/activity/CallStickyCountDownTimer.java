package selvelix.com.driverasanbar.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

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
        showTimeLeft(activity.callStickyTimer, activity.callStickyProgress, millisUntilFinished);
    }

    /**
     * Shows the time left as mm:ss and fills the progress bar with the time gone.
     */
    public void showTimeLeft(TextView timer, ProgressBar progress, long millisUntilFinished) {
        long seconds = (millisUntilFinished + 999) / 1000;
        timer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        progress.setProgress((int) (millisInFuture - millisUntilFinished));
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

package selvelix.com.driverasanbar.ui.activity;

/**
 * Counts down the "profile not approved" sticky: shows the time left and fills its progress bar,
 * as CallStickyCountDownTimer does; at the end the profile update screen is opened (when the main
 * screen is in front).
 */
public class ErrorStickyCountDownTimer extends CallStickyCountDownTimer {

    public ErrorStickyCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(activity, millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        showTimeLeft(activity.errorStickyTimer, activity.errorStickyProgress, millisUntilFinished);
    }

    @Override
    public void onFinish() {
        activity.pendingProfileUpdate = true;
        activity.showPendingProfileUpdate();
    }
}

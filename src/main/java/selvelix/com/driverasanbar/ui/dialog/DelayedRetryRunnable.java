package selvelix.com.driverasanbar.ui.dialog;

/**
 * Posted by NoInternetActivity's retry button: goes back, which closes the screen and runs the
 * stored retry only when the connection is back.
 */
public class DelayedRetryRunnable implements Runnable {

    public final NoInternetActivity target;

    public DelayedRetryRunnable(NoInternetActivity target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (!target.isFinishing()) {
            target.onBackPressed();
        }
    }
}

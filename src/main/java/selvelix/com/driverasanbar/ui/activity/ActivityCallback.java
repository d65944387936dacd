package selvelix.com.driverasanbar.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.network.RetryInterface;
import selvelix.com.driverasanbar.network.ScreenCallback;

/**
 * A request made by an activity: hides the activity's loading and shows the error dialogs over it.
 */
public abstract class ActivityCallback<A extends BaseActivity, T> extends ScreenCallback<T> {

    public final A activity;

    public ActivityCallback(A activity, RetryInterface retry) {
        super(retry);
        this.activity = activity;
    }

    @Override
    public AppCompatActivity getActivity() {
        return activity;
    }

    @Override
    public void onHideLoading() {
        activity.hideLoading();
    }
}

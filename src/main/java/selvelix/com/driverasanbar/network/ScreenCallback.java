package selvelix.com.driverasanbar.network;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A request made by a screen: a failure shows the error dialogs over the screen's activity (none
 * once the screen has lost it), and their retry runs the request again.
 */
public abstract class ScreenCallback<T> extends ResponseCallback<T> {

    public final RetryInterface retry;

    public ScreenCallback(RetryInterface retry) {
        this.retry = retry;
    }

    /**
     * The activity the dialogs are shown over; null when the screen has none.
     */
    public abstract AppCompatActivity getActivity();

    @Override
    public void onNetworkError() {
        if (getActivity() != null) {
            ErrorDialogHelper.showNetworkConnection(getActivity(), retry);
        }
    }

    @Override
    public void onRetry() {
        if (getActivity() != null) {
            ErrorDialogHelper.retry(getActivity(), retry);
        }
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        if (getActivity() != null) {
            ErrorDialogHelper.errorHandling(getActivity(), code, message);
        }
    }
}

package selvelix.com.driverasanbar.ui.fragment;

import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.network.RetryInterface;
import selvelix.com.driverasanbar.network.ScreenCallback;

/**
 * A request made by a fragment: hides the fragment's loading and shows the error dialogs over its
 * activity while it has one.
 */
public abstract class FragmentCallback<F extends BaseFragment, T> extends ScreenCallback<T> {

    public final F fragment;

    public FragmentCallback(F fragment, RetryInterface retry) {
        super(retry);
        this.fragment = fragment;
    }

    @Override
    public AppCompatActivity getActivity() {
        return fragment.getAppCompatActivity();
    }

    @Override
    public void onHideLoading() {
        fragment.hideLoading();
    }
}

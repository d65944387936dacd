/*
 * Full-screen activity shown when there is no network, kept to one visible instance through the
 * static isVisible flag. Back only closes it when NetworkUtils reports a connection, and then it
 * calls the static retryInterface so the caller can redo its work. The binding class wires the
 * retry button's click. The static fields are shared across every launch, so a retryInterface set
 * by one createIntent call stays until another call replaces it.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.NetworkUtils;

import selvelix.com.driverasanbar.network.RetryInterface;

public class NoInternetActivity extends Activity {

    public static boolean isVisible = false;

    public static boolean active = false;

    /**
     * Stores the callback in a static field rather than in the Intent; a later call overwrites it.
     */
    public static Intent createIntent(Context context, RetryInterface retryInterface) {
        NoInternetActivity.retryInterface = retryInterface;
        return new Intent(context, NoInternetActivity.class);
    }

    /**
     * This overload leaves any earlier retryInterface in place.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, NoInternetActivity.class);
    }

    @BindView(R.id.img_view_try_again_no_conn)
    public Button btnRetry;

    public static RetryInterface retryInterface;
    /**
     * The instance that set isVisible; its destruction clears the flag again.
     */
    public static NoInternetActivity shownInstance;
    public static String RETRYINTERFACETAG = "RETRYINTERFACETAG";

    @Override
    public void onBackPressed() {

        // Without a connection, back is ignored, so the user cannot leave this screen while
        // offline.
        if (new NetworkUtils(this).isNetworkConnected()) {
            finish();
            isVisible = false;
            if (retryInterface != null)
                retryInterface.retryListener();
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.no_internet_connection);
        ButterKnife.bind(this);

        // Keeps one visible instance: a launch while isVisible is set finishes at once. isVisible
        // is cleared in onBackPressed or when the shown instance is destroyed.
        if (!isVisible) {
            isVisible = true;
            active = true;
            shownInstance = this;
        } else
            finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        if (shownInstance == this) {
            shownInstance = null;
            isVisible = false;
        }
    }
}

/*
 * Reports connectivity by asking ConnectivityManager for the active network and whether that
 * network is connected.
 */
package selvelix.com.driverasanbar.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public class NetworkUtils {
    public final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline. Connected does not prove the
        // internet is reachable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

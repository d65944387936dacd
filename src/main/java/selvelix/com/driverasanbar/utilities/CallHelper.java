package selvelix.com.driverasanbar.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a number filled in; the user places the call.
 */
public class CallHelper {
    /** The support line's number. */
    public static final String SUPPORT_NUMBER = "+982100000000";

    public final Context context;

    public CallHelper(Context context) {
        this.context = context;
    }

    public void callSupport() {
        calling(SUPPORT_NUMBER);
    }

    /**
     * The number may be a USSD code such as "*780*12#"; it is encoded so that '#' survives.
     */
    public void calling(String number) {
        if (context == null || AppUtils.isEmpty(number)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

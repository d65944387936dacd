/*
 * Shows the given text as a short toast; the private constructor leaves only the static method.
 */
package selvelix.com.driverasanbar.utilities;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * A WebView whose constructors all replace the incoming context with the one
 * withDefaultConfiguration derives, before the WebView superclass sees it. Every constructor
 * signature stays available, including the attribute and style forms that XML inflation uses.
 */
package selvelix.com.driverasanbar.ui.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(withDefaultConfiguration(context));
    }

    // Wraps the context in one that uses an empty default configuration
    public static Context withDefaultConfiguration(Context context) {
        // createConfigurationContext returns a new context and leaves the caller's context
        // unchanged.
        Configuration cfg = new Configuration();
        return context.createConfigurationContext(cfg);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(withDefaultConfiguration(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(withDefaultConfiguration(context), attrs, defStyleAttr);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(withDefaultConfiguration(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(withDefaultConfiguration(context), attrs, defStyleAttr, privateBrowsing);
    }
}

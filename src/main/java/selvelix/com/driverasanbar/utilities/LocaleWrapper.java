package selvelix.com.driverasanbar.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Gives a screen the app's Persian locale (right-to-left) and the ViewPump inflation that applies
 * the Calligraphy fonts.
 */
public final class LocaleWrapper {
    public static final Locale LOCALE = new Locale("fa");

    private LocaleWrapper() {
    }

    public static Context wrap(Context context) {
        Locale.setDefault(LOCALE);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(LOCALE);
        configuration.setLayoutDirection(LOCALE);
        return ViewPumpContextWrapper.wrap(context.createConfigurationContext(configuration));
    }
}

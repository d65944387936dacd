/*
 * Keeps one process-wide instance and forwards driver attributes to Firebase Analytics. The
 * licence type, the intelligence card and the install source become user properties, and setUserId
 * sets the user id. Each call looks up Analytics.firebase(context) again and does nothing when it
 * returns null.
 */
package selvelix.com.driverasanbar.utilities;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sets the driver's Firebase Analytics user properties. Where Firebase is not initialised nothing
 * is set.
 */
public class FirebaseProperties {
    private static FirebaseProperties instance;

    public final Context context;

    FirebaseProperties(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseProperties getInstance(Context context) {
        if (instance == null) {
            // The application context is kept in preference to the given one, so the singleton
            // does not hold on to an Activity. The context passed to later calls is ignored.
            instance = new FirebaseProperties(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setLicenceType(int licenceType) {
        setProperty("licence_type", String.valueOf(licenceType));
    }

    public void setIntelligenceCard(String intelligenceCard) {
        setProperty("intelligence_card", intelligenceCard);
    }

    public void setUserId(String userId) {
        FirebaseAnalytics firebase = Analytics.firebase(context);
        if (firebase != null) firebase.setUserId(userId);
    }

    /**
     * The distribution channel: the store that installed the app, or "direct".
     */
    @SuppressWarnings("deprecation")
    public void setFlavorProperty() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        setProperty("flavor", installer == null ? "direct" : installer);
    }

    private void setProperty(String name, String value) {
        FirebaseAnalytics firebase = Analytics.firebase(context);
        if (firebase != null) firebase.setUserProperty(name, value);
    }
}

package selvelix.com.driverasanbar.utilities;

import android.app.Activity;
import android.content.Intent;

import selvelix.com.driverasanbar.ui.activity.SplashActivity;

/**
 * Logs the user out: clears the session and restarts the app at the splash screen in a new task,
 * which closes every other screen. Every living screen runs it on LogoutEvent; only the first run
 * finds a session, so the later ones do nothing.
 */
public class LogoutHandler {

    public LogoutHandler(Activity activity, AppSettings appSettings) {
        if (!appSettings.isLogin()) return;
        appSettings.setLogin(false);
        appSettings.setAccessToken(null);
        appSettings.setRefreshToken(null);
        appSettings.setUserId(null);
        appSettings.setCarriedLoad(false);
        appSettings.setShowCallSticky(false);
        AppState.driverStatus = new DriverStatus();
        activity.startActivity(new Intent(activity, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}

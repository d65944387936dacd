/*
 * Drives the hidden settings screen, reached by a long press on the splash logo, and checks what
 * each of its controls changes in the app and on the test backend. The `secret()` helper opens the
 * screen the way a driver does. The `restart(...)` helper runs the delayed restart that some saves
 * schedule: it catches the process exit and returns the splash intent left behind. An `@Before`
 * step empties the static `FileProvider` root cache, so each test's share URI is built from that
 * test's own folders. The tests cover the host and push settings, the log file tools, the push
 * token, the showcase reset and the test tokens.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lorredex.push.ChabokFirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.HostPreferences;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.SecretActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;
import selvelix.com.driverasanbar.ui.enums.ShowcaseType;
import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.LogFile;

/** The hidden settings screen, opened from the splash, against the backend and push stand-ins. */
public class SecretTest extends DriverScreenTest {

    /**
     * Number of the driver account that the host test signs in before it opens the screen.
     */
    private static final String MOBILE = "09121300002";

    @Before
    public void freshFileRoots() {
        // Each test's app has its own folders; FileProvider would keep the first one's in its static cache.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The hidden screen, opened by a long press on the splash logo. */
    private ActivityController<SecretActivity> secret() {
        // The splash is started as the launcher starts it, with `ACTION_MAIN`, so it lays out the
        // logo that takes the long press.
        SplashActivity splash = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        splash.findViewById(R.id.splash_logo).performLongClick();
        // The intent the splash started for `SecretActivity` is handed to `controller`, so the
        // screen gets the same extras it would get on a device.
        return controller(SecretActivity.class, Device.started(splash, SecretActivity.class.getName()));
    }

    /** Lets the screen's restart run, 500 ms on, up to the process exit it ends with (stopped here); returns the screen it starts. */
    private static Intent restart(Activity screen) {
        // With this manager installed, `System.exit` throws instead of ending the test JVM. The
        // empty `checkPermission` lets every other check through, which includes the
        // `setSecurityManager(null)` in the `finally` block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status travels in the message, so the catch below can require status 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Advancing the main looper by 500 ms runs the restart the screen posted with that
            // delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // `fail` throws an `AssertionError`, which the `SecurityException` catch does not
            // swallow, so a missing exit fails the test.
            fail("the process was not ended");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The manager is removed even when an assertion fails, so later code can exit and set
            // permissions normally.
            System.setSecurityManager(null);
        }
        return Device.started(screen, SplashActivity.class.getName());
    }

    @Test
    public void savingAHostSignsOutAndRestartsAtTheSplashAndSandboxPushRestarts() {
        Device.signIn(app, backend, MOBILE, 1);
        SecretActivity secret = secret().get();
        assertEquals(backend.baseUrl(), secret.etHostname.getText().toString());

        // A host with no scheme is refused: the driver stays signed in and the base URL stays as
        // it was.
        secret.etHostname.setText("127.0.0.1:8080");
        Device.click(secret, R.id.btnSave);
        assertTrue(app.preferences.isLogin());
        assertEquals(backend.baseUrl(), HostPreferences.getBaseHostName());

        secret.etHostname.setText("http://localhost:8080");
        Device.click(secret, R.id.btnSave);
        assertFalse(app.preferences.isLogin());
        assertEquals("http://localhost:8080/", HostPreferences.getBaseHostName());
        // The splash intent that the restart starts carries `EXIT=true`.
        assertTrue(restart(secret).getBooleanExtra("EXIT", false));

        // Switching sandbox push sets its preference and also ends in a restart.
        secret.notificationCheckBox.performClick();
        assertTrue(app.preferences.isSandBoxNotification());
        restart(secret);
    }

    @Test
    public void logFileSizeCopyShareAndDelete() throws Exception {
        ActivityController<SecretActivity> controller = secret();
        SecretActivity secret = controller.get();
        File log = new File(LogFile.getLogFilePath());
        // Writes 1536 zero bytes. The pause and resume make the screen read the size again, since
        // the screen was already showing before the file was written.
        Files.write(log.toPath(), new byte[1536]);
        controller.pause().resume();
        // 1.5 KB, in the app's Persian digits
        assertEquals("۱٫۵ KB", secret.tvLogSize.getText().toString());

        Device.click(secret, R.id.btnCopyLog);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), LogFile.FILE_NAME);
        // Nothing is copied before the storage permission is granted. `Device.allow` grants it,
        // and the copy then runs without a second tap.
        assertFalse(copy.exists());
        Device.allow(secret);
        // The copy in the public Downloads folder has the whole 1536 bytes.
        assertEquals(1536, Device.await(copy::length).longValue());

        Device.click(secret, R.id.btnSendLog);
        // The chooser wraps the real send intent in `EXTRA_INTENT`, so the type and stream are
        // read from the inner intent.
        Intent share = Device.started(secret, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log is shared through the app's `FileProvider` authority under the "files" path, not
        // as a file path.
        assertEquals("content://selvelix.com.driverasanbar.provider/files/" + LogFile.FILE_NAME, stream.toString());

        Device.click(secret, R.id.btnDeleteLog);
        assertFalse(log.exists());
        // Once the file is gone, the size shows as "0 KB" with a Latin zero.
        assertEquals("0 KB", secret.tvLogSize.getText().toString());
    }

    @Test
    public void pushTokenShowcasesAndTestTokens() {
        BackendServer.Account account = Device.signIn(app, backend, MOBILE, 1);
        // The token arrives through the messaging service's `onNewToken`, and it is stored
        // asynchronously, so the test awaits it.
        Robolectric.buildService(ChabokFirebaseMessaging.class).create().get().onNewToken("fcm-token-13");
        assertTrue(Device.await(() -> "fcm-token-13".equals(AppUtils.getPushToken())));
        // Mode 0 is `MODE_PRIVATE`. `commit()` writes synchronously, so the flag is in place
        // before the screen opens.
        SharedPreferences showcases = app.getSharedPreferences("SHOWCASEPREFERENCE", 0);
        showcases.edit().putBoolean(ShowcaseType.Dashboard.getValue(), true).commit();
        SecretActivity secret = secret().get();

        secret.tvOneSignalToken.performClick();
        // A tap on the token text puts the token on the clipboard.
        assertEquals("fcm-token-13", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        Device.click(secret, R.id.btnResetShowcase);
        // `getBoolean` returns false even with a default of true, so the reset stores false for
        // the key rather than removing it.
        assertFalse(showcases.getBoolean(ShowcaseType.Dashboard.getValue(), true));

        // A test access token: the next call refreshes the tokens and goes through.
        Device.click(secret, R.id.btnRemoveAccessToken);
        // The stored access token is replaced by the fake token string resource.
        assertEquals(app.getString(R.string.secret_facke_access_token), app.preferences.getAccessToken());
        Device.click(secret, R.id.btnShareOneSignalToken);
        // Sharing sends the push token to the backend account. This works only after the refresh
        // that replaces the fake access token.
        assertTrue(Device.await(() -> "fcm-token-13".equals(account.pushToken)));
        assertNotEquals(app.getString(R.string.secret_facke_access_token), app.preferences.getAccessToken());

        // Test access and refresh tokens: the next call signs the driver out.
        Device.click(secret, R.id.btnRemoveAccessToken);
        Device.click(secret, R.id.btnRemoveRefreshToken);
        Device.click(secret, R.id.btnShareOneSignalToken);
        assertTrue(Device.await(() -> !app.preferences.isLogin()));
        // Being signed out by the failed refresh ends with the splash being started.
        Device.started(secret, SplashActivity.class.getName());
    }
}

/*
 * Runs the launcher activity with the real application and a backend address that cannot be
 * reached. It checks that a failed version check offers a retry dialog, and that retrying fails
 * again and shows a fresh dialog.
 */
package selvelix.com.driverasanbar.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.ScriptedServer;
import selvelix.com.driverasanbar.ui.dialog.TryAgainDialog;

/** The launcher as the manifest declares it, with the real application and no backend. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static TryAgainDialog tryAgain(SplashActivity splash) {
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            // Only an added TryAgainDialog counts, so a dismissed one still listed is skipped.
            if (fragment instanceof TryAgainDialog && fragment.isAdded()) return (TryAgainDialog) fragment;
        }
        return null;
    }

    @Test
    public void launcherStartsAndOffersARetryWhenTheVersionCheckFails() throws Exception {
        // The app is pointed at a closed address, so the version check fails.
        ScriptedServer.pointAppAt(ScriptedServer.closedUrl());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        TryAgainDialog dialog = Device.await(() -> tryAgain(splash));
        assertNotNull(dialog);
        assertFalse(splash.isFinishing());

        // Retrying runs the check again, which fails again and offers the retry again.
        dialog.btnAccept.performClick();
        // Waits for a TryAgainDialog that is not the first one, so the retry must have produced a
        // new dialog.
        TryAgainDialog again = Device.await(() -> {
            TryAgainDialog shown = tryAgain(splash);
            return shown != dialog ? shown : null;
        });
        assertNotNull(again);
        assertFalse(dialog.isAdded());
        // The activity is stopped and destroyed so that it does not leak into later tests.
        controller.pause().stop().destroy();
    }
}

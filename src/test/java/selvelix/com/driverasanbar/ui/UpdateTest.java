/*
 * Tests of the update flows, run under Robolectric against the backend object. Before each test,
 * location permission is granted and FileProvider's static path cache is emptied. After each test,
 * the backend's release, the Play-services flags, its files and its report log are put back. Some
 * tests start from the splash screen through fromSplash, and others open UpdateActivity directly
 * with a NewFeature built in the test. Download tests check that the installed file's bytes equal
 * what the backend serves at the expected link.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import selvelix.com.driverasanbar.AppStartRun;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.app.LinkType;
import selvelix.com.driverasanbar.network.model.app.NewFeature;
import selvelix.com.driverasanbar.network.model.app.UpdateLink;
import selvelix.com.driverasanbar.ui.activity.InstallDialogListener;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.NewFeatureActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateActivity;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;

/** The update screen, the main screen's update bar and Play-services update, and the new-feature screen, against the backend stand-in. */
public class UpdateTest extends DriverScreenTest {

    private static final String MOBILE = "09121300001";
    /**
     * This file name is both a file the backend serves and part of the expected download link.
     * Removing it from the backend's files makes the download fail.
     */
    private static final String PLAY_SERVICES_APK = "play-services-20.1.5.apk";

    @Before
    public void locationAllowed() {
        // Location permission is granted before each test so that no permission prompt gets in the
        // way of the screens under test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each test's app has its own folders; FileProvider would keep the first one's in its static cache.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void restoreTheOffers() {
        // Restores the backend's default release and re-adds the Play-services file that one test
        // removes.
        backend.release(1, "1.0", 1);
        backend.updates.playServicesForced = false;
        backend.updates.files.add(PLAY_SERVICES_APK);
        // The reports are cleared so that each test's contains checks only see reports made during
        // that test.
        backend.updates.reports.clear();
    }

    /** The package the install intent hands to the installer is the file the server serves at this link. */
    private void assertInstalls(Intent install, String link) throws Exception {
        // The installer gets a content URI with a read grant, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's last path segment is the downloaded file's name in the app's external cache
        // directory.
        byte[] installed = Files.readAllBytes(new File(app.getExternalCacheDir(), install.getData().getLastPathSegment()).toPath());
        // The same link is fetched with a fresh OkHttp client, and its body must equal the
        // installed file byte for byte.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + link).build()).execute()) {
            assertArrayEquals(served.body().bytes(), installed);
        }
    }

    /** The Play-services update offer the main screen shows. */
    private static CustomDialog dialog(MainActivity main) {
        // Other CustomDialogs can be on screen, so the offer is picked out by having an
        // InstallDialogListener as its listener.
        return Device.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CustomDialog && ((CustomDialog) fragment).listener instanceof InstallDialogListener) {
                    return (CustomDialog) fragment;
                }
            }
            return null;
        });
    }

    @Test
    public void forcedUpdateDownloadsTheApkAfterThePermissionAndInstallsIt() throws Exception {
        // With this release the splash screen leads to UpdateActivity, which fromSplash below
        // expects.
        backend.release(2, "1.1", 2);

        UpdateActivity update = fromSplash(UpdateActivity.class).get();

        assertEquals("Version 1.1", update.title.getText().toString());
        // The description holds two change rows, and slot button1 is left hidden.
        assertEquals(2, update.description.getChildCount());
        assertEquals(View.GONE, update.button1.getVisibility());
        assertEquals("Download", update.button3Text.getText().toString());
        Device.click(update, R.id.button3);
        // Tapping download creates no progress dialog yet, because the download waits for the
        // storage permission.
        assertNull(update.progressDialog);
        // Once the permission is granted, the download runs and ends in an install intent.
        Device.allow(update);
        Intent install = Device.started(update, Intent.ACTION_INSTALL_PACKAGE);
        // The progress dialog shows the file's total size and is no longer showing once the
        // download has finished.
        assertEquals("1MB", update.progressDialog.total.getText().toString());
        assertFalse(update.progressDialog.isShowing());
        assertInstalls(install, "link/app-2.apk");
    }

    @Test
    public void updateBarOpensTheUpdateScreenAndCloses() {
        Device.signIn(app, backend, MOBILE, 1);
        // Unlike the release in the forced test, this one lets the main screen open and show its
        // update bar.
        backend.release(2, "1.1", 1);

        MainActivity main = fromSplash(MainActivity.class).get();

        assertTrue(Device.await(() -> main.updateLayout.isShown()));
        assertEquals("Version 1.1 is out", main.updateTitle.getText().toString());
        Device.click(main, R.id.updateButton);
        // The update bar's button starts UpdateActivity with the offer as a NewFeature in
        // CHECK_VERSION_EXSTRA.
        Intent update = Device.started(main, UpdateActivity.class.getName());
        assertEquals("Version 1.1", ((NewFeature) update.getSerializableExtra(UpdateActivity.CHECK_VERSION_EXSTRA)).getMainTitle());
        // The close icon hides the bar.
        Device.click(main, R.id.closeUpdateIcon);
        assertFalse(main.updateLayout.isShown());
    }

    @Test
    public void newFeatureIsShownOnceAndCloses() {
        Device.signIn(app, backend, MOBILE, 1);
        backend.release(2, "1.1", 1);
        ActivityController<MainActivity> main = fromSplash(MainActivity.class);

        // On this first open the main screen starts NewFeatureActivity, which is then run with
        // that same intent.
        NewFeatureActivity feature = open(NewFeatureActivity.class,
                Device.started(main.get(), NewFeatureActivity.class.getName()));

        assertEquals("Load list filters", feature.title.getText().toString());
        assertEquals("Filter loads by origin, destination and truck.", feature.description.getText().toString());
        Device.click(feature, R.id.closeIcon);
        assertTrue(feature.isFinishing());
        // The bar is hidden so that its showing again after the resume proves the resume handled
        // the offer again.
        main.get().updateLayout.setVisibility(View.GONE);
        main.pause().resume();
        assertTrue(Device.await(() -> main.get().updateLayout.isShown()));
        // Drains every intent the main screen started, and none of them may open
        // NewFeatureActivity a second time.
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(NewFeatureActivity.class.getName()));
        }
    }

    @Test
    public void forcedPlayServicesUpdateIsDownloadedAndInstalled() throws Exception {
        Device.signIn(app, backend, MOBILE, 1);
        // With Play services forced, the main screen offers the Play-services install dialog.
        backend.updates.playServicesForced = true;

        MainActivity main = fromSplash(MainActivity.class).get();

        CustomDialog offer = dialog(main);
        assertEquals("Update Google Play services", offer.txtTitle.getText().toString());
        offer.btnAccept.performClick();
        // Accepting does not show a progress dialog before the permission is granted.
        assertNull(main.progressDialog);
        Device.allow(main);
        assertInstalls(Device.started(main, Intent.ACTION_INSTALL_PACKAGE), "link/" + PLAY_SERVICES_APK);
    }

    @Test
    public void playServicesCancelAndDownloadErrorAreReportedToTheirLinks() {
        Device.signIn(app, backend, MOBILE, 1);
        backend.updates.playServicesForced = true;
        // With the file gone, the backend answers the download with a 404.
        backend.updates.files.remove(PLAY_SERVICES_APK);
        ActivityController<MainActivity> main = fromSplash(MainActivity.class);

        // Denying the offer reports "gps-cancel" to the backend.
        dialog(main.get()).btnDeny.performClick();
        assertTrue(Device.await(() -> backend.updates.reports.contains("gps-cancel")));

        // The screen is cycled through stop, restart and resume, after which the offer dialog is
        // found and accepted again.
        main.pause().stop().restart().resume();
        dialog(main.get()).btnAccept.performClick();
        Device.allow(main.get());
        // A failed download is reported with the HTTP error text as the message query parameter.
        assertTrue(Device.await(() -> backend.updates.reports.contains("gps-log?message=HTTP 404 Not Found")));
    }

    /**
     * Builds a link whose URL is the backend's base URL plus "link/" plus the type, and whose
     * title is the type's name.
     */
    private static UpdateLink link(LinkType type, int position, boolean visible, String color) {
        UpdateLink link = new UpdateLink();
        link.type = type;
        link.url = AppStartRun.backend.baseUrl() + "link/" + type;
        link.position = position;
        link.visibility = visible;
        link.title = type.name();
        link.color = color;
        return link;
    }

    @Test
    public void buttonsTakeTheirSlotsAndTypesAndAnOptionalBackReportsTheCancel() {
        NewFeature offer = new NewFeature();
        // The cancel link takes slot 1 and the first store link takes slot 4. The second store
        // link takes slot 2 but is not visible, so button2 stays hidden.
        offer.cancelLink = link(LinkType.cancel, 1, true, "#EEEEEE");
        offer.storeLink = link(LinkType.store, 4, true, null);
        offer.storeLink2 = link(LinkType.store, 2, false, "#2E7D32");
        UpdateActivity update = open(UpdateActivity.class, UpdateActivity.createIntent(app, offer));

        assertEquals(View.VISIBLE, update.button4.getVisibility());
        assertEquals(View.GONE, update.button2.getVisibility());
        assertEquals(View.GONE, update.button3.getVisibility());
        // A store link opens its URL with ACTION_VIEW.
        Device.click(update, R.id.button4);
        assertEquals(offer.storeLink.url, Device.started(update, Intent.ACTION_VIEW).getDataString());
        // The cancel link in slot 1 closes the screen and reports "cancel" to the backend.
        Device.click(update, R.id.button1);
        assertTrue(update.isFinishing());
        assertTrue(Device.await(() -> backend.updates.reports.contains("cancel")));
    }

    @Test
    public void scrollHintShowsWhileTheChangesOverflowAndScrollsOnTap() {
        NewFeature offer = new NewFeature();
        // Sixty identical change rows make the list overflow the scroll view, so the scroll hint
        // appears.
        offer.changeList = Collections.nCopies(60, "Faster load list");
        UpdateActivity update = open(UpdateActivity.class, UpdateActivity.createIntent(app, offer));

        assertTrue(Device.await(() -> update.scrollButtonTopLayout.isShown()));
        // One tap on the hint scrolls the view down by 70.
        Device.click(update, R.id.scrollButtonTopLayout);
        assertEquals(70, update.scroll.getScrollY());
    }

    @Test
    public void backOnAForcedUpdateOnlyWarns() {
        NewFeature offer = new NewFeature();
        // A forced offer whose cancel link is hidden gives no way out, so back only shows the exit
        // toast and the screen stays open.
        offer.force = true;
        offer.cancelLink = link(LinkType.cancel, 1, false, "#EEEEEE");
        UpdateActivity update = open(UpdateActivity.class, UpdateActivity.createIntent(app, offer));

        update.onBackPressed();

        assertFalse(update.isFinishing());
        assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
    }
}

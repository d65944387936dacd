/*
 * Covers the profile tab of MainActivity and the screens it leads to: the user profile with its
 * avatar upload and truck card, the mobile change confirmed by an SMS code, logout, and about.
 * Each test onboards an account, starts the main screen, selects the tab through profileTab(),
 * then clicks rows and checks both the views and the BackendServer account. startedScreens()
 * drains the started intents, userProfile() opens the profile once its data is shown, and
 * settled() idles the main looper past a cross-fade before reading text. Some tests change a
 * status on the server and then call accountHelper.getLocalCheckStatus(true) so the app picks up
 * the change.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.AboutsActivity;
import selvelix.com.driverasanbar.ui.activity.ChangeMobileActivity;
import selvelix.com.driverasanbar.ui.activity.IntroduceToFriendsActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;
import selvelix.com.driverasanbar.ui.activity.SupportActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.activity.UserProfileActivity;
import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.MobileEditDialog;
import selvelix.com.driverasanbar.ui.dialog.TruckAndLoaderDialog;
import selvelix.com.driverasanbar.ui.enums.ProfileStatus;
import selvelix.com.driverasanbar.ui.fragment.CustomerClubFragment;
import selvelix.com.driverasanbar.ui.fragment.ProfileFragment;
import selvelix.com.driverasanbar.utilities.AppUtils;

/** The profile tab, the user profile, the mobile change and about, from the app's start against the backend stand-in. */
public class ProfileTest extends DriverScreenTest {

    @Test
    public void profileTabShowsTheDriverTogglesAvailabilityKeepsTheTruckAndOpensItsRows() {
        // This national code gives a profile that the header shows by name with a rank of 70.
        BackendServer.Account account = onboarded("09121000011", "0123456789");
        MainActivity main = startMain();
        ProfileFragment profile = profileTab(main);

        assertTrue(Device.await(() -> "Mehdi Ahmadi".equals(profile.tvHeaderDriverName.getText().toString())));
        assertTrue(Device.await(() -> app.getString(R.string.rate, "70").equals(profile.tvHeaderDriverRank.getText().toString())));
        // The availability text cross-fades, so it is read only after settled() has idled past the
        // fade.
        assertEquals(app.getString(R.string.ready_work), settled(profile.checkTacPrivacyText));
        // Turning availability off changes the label, clears the account's statusNotification and
        // hides the toggle.
        profile.checkTacPrivacyTrue.performClick();
        assertTrue(Device.await(() -> app.getString(R.string.deactive).equals(settled(profile.checkTacPrivacyText))));
        assertFalse(account.statusNotification);
        assertEquals(View.GONE, profile.checkTacPrivacyTrue.getVisibility());

        Device.click(main, R.id.profileInformationTruck);
        // The truck dialog is looked up by its tag; picking the second type and the first loader
        // gives relation id 21.
        TruckAndLoaderDialog trucks = (TruckAndLoaderDialog) main.getSupportFragmentManager().findFragmentByTag("TruckAndLoaderDialog");
        tap(trucks.truckRecyclerView, 1);
        tap(trucks.loaderRecyclerView, 0);
        // The header joins the truck name and loader name, and the same relation id is stored on
        // the server and in the data manager's filter.
        assertTrue(Device.await(() -> "بارهای Ten-wheeler / Box".equals(profile.tvProfileTruckName.getText().toString())));
        assertEquals(Integer.valueOf(21), account.truckRelationId);
        assertEquals(21, profile.dataManager.getTruckTypeFilter().getRelationId());

        Device.click(main, R.id.profileInformationUser);
        Device.click(main, R.id.profileFerineds);
        Device.click(main, R.id.profileSupport);
        Device.click(main, R.id.profileAbout);
        // startedScreens returns the newest intent first, so the list is the reverse of the click
        // order: about, support, friends, profile.
        assertEquals(Arrays.asList(AboutsActivity.class.getName(), SupportActivity.class.getName(),
                IntroduceToFriendsActivity.class.getName(), UserProfileActivity.class.getName()), startedScreens(main));
        Device.click(main, R.id.profileCustomerClub);
        // Customer club swaps the tab's fragment instead of starting an activity, so it is checked
        // in framlayout.
        assertTrue(AppUtils.getCurrentFragment(main, R.id.framlayout) instanceof CustomerClubFragment);
    }

    @Test
    public void profileRowAsksToWaitForReviewAndOpensOnlyTheProfileStepWithoutAProfile() {
        BackendServer.Account account = onboarded("09121000012", "1234567891");
        MainActivity main = startMain();
        profileTab(main);

        Device.click(main, R.id.profileInformationUser);
        // While the profile is under review, the row shows a message and starts no screen.
        assertEquals(app.getString(R.string.meesage_check_profile), Device.shownError(main));
        assertTrue(startedScreens(main).isEmpty());
        ((CustomDialog) Device.lastFragment(main)).btnAccept.performClick();

        // Support cleared the profile; the next status says so.
        account.profileStatus = 0;
        // Errors are swallowed so the test goes on to wait for the status itself.
        app.accountHelper.getLocalCheckStatus(true).subscribe(status -> { }, error -> { });
        // The row's choice depends on this cached status, so the click must wait until it reads
        // notComplate.
        Device.await(() -> app.accountHelper.checkStatus.getProfileStatus() == ProfileStatus.notComplate);
        Device.click(main, R.id.profileInformationUser);
        // With no profile, the row opens only the profile step and shows no message.
        assertEquals(Collections.singletonList(UpdateProfileActivity.class.getName()), startedScreens(main));
        assertNull(Device.shownError(main));
    }

    @Test
    public void logoutAfterConfirmingEndsTheSessionAndStartsAgainAtTheSplash() {
        onboarded("09121000013", "2345678917");
        MainActivity main = startMain();
        profileTab(main);

        // The first logout is denied, and the session must survive it.
        Device.click(main, R.id.logOut);
        ((CustomDialog) Device.lastFragment(main)).btnDeny.performClick();
        Device.await(() -> true);
        assertTrue(app.preferences.isLogin());
        Device.click(main, R.id.logOut);
        ((CustomDialog) Device.lastFragment(main)).btnAccept.performClick();

        Intent splash = Device.started(main, null);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash intent must carry CLEAR_TASK, tested with a bitwise and, so no older screen
        // stays behind it.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(app.preferences.isLogin());
        // Logout also drops the access token, not only the login flag.
        assertNull(app.preferences.getAccessToken());
    }

    @Test
    public void userProfileShowsTheProfileUploadsThePickedAvatarAndSavesTheTruckCard() throws Exception {
        BackendServer.Account account = onboarded("09121000014", "0012345679");
        UserProfileActivity user = userProfile(startMain());
        assertEquals("Ali Rezaei", user.tvName.getText().toString());
        assertEquals("09121000014", user.tvMobile.getText().toString());
        assertEquals("0012345679", user.tvNationalCode.getText().toString());
        assertEquals("4471203", user.tvIntelligenceCard.getText().toString());
        assertEquals("Active", user.tvStatus.getText().toString());
        // The first radio button is checked for this account.
        assertTrue(user.paye1RadioButton.isChecked());
        // The edit button for the intelligence card stays hidden while the account has a card.
        assertEquals(View.GONE, user.editIntelligenceCard.getVisibility());

        // The gallery hands back a picture; it is uploaded and served back as the avatar.
        Device.click(user, R.id.selectImageProfile);
        // The avatar button asks for a picture with a pick intent.
        Intent pick = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A small fixed byte array is registered under a content uri and handed back as the pick
        // result.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The select button hides once the upload is done.
        assertTrue(Device.await(() -> user.selectImageProfile.getVisibility() == View.GONE));
        // The account holds exactly the bytes that were picked.
        assertArrayEquals(picture, account.avatar);
        // The avatar URL is fetched over HTTP with a fresh client, and try-with-resources closes
        // the response.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(app.accountHelper.localUser.getAvatarImage()).build()).execute()) {
            assertArrayEquals(picture, served.body().bytes());
        }

        Device.click(user, R.id.changeTruckCard);
        AsanNumberDialog number = (AsanNumberDialog) Device.lastFragment(user);
        // Typed in Persian digits; the account stores them as the Latin "882015".
        number.asanNumEditText.setText("۸۸۲۰۱۵");
        number.getView().findViewById(R.id.confirm).performClick();
        // The save is confirmed by a success message dialog before the field updates.
        assertEquals(app.getString(R.string.message_truck_succses), Device.await(() -> Device.shownError(user)));
        assertEquals("882015", account.truckCardNumber);
        ((CustomDialog) Device.lastFragment(user)).btnAccept.performClick();
        // The card number shows only after the message is accepted.
        assertTrue(Device.await(() -> "882015".equals(user.tvTruckCard.getText().toString())));
    }

    @Test
    public void withoutAnIntelligenceCardTheProfileOffersTheCodeStepAndReloadsWhenSupportConfirms() {
        onboarded("09121000015", "3456789122");
        // Confirming with a null card gives a profile without an intelligence card.
        backend.confirmProfile("09121000015", null);
        UserProfileActivity user = userProfile(startMain());
        assertEquals(View.VISIBLE, user.editIntelligenceCard.getVisibility());
        Device.click(user, R.id.editIntelegenceCard);
        // The edit button leads to the national-code step.
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());

        backend.confirmProfile("09121000015", "4471555");
        app.accountHelper.getLocalCheckStatus(true).subscribe(status -> { }, error -> { });
        // The open profile screen updates by itself after the status check, with no onResume call.
        assertTrue(Device.await(() -> "4471555".equals(user.tvIntelligenceCard.getText().toString())));
        assertEquals(View.GONE, user.editIntelligenceCard.getVisibility());
    }

    @Test
    public void aNewMobileIsConfirmedByTheSmsCodeAndBecomesTheAccountsNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        BackendServer.Account account = onboarded("09121000016", "6677889904");
        backend.confirmProfile("09121000016", "4471000");
        UserProfileActivity user = userProfile(startMain());

        Device.click(user, R.id.editMobile);
        MobileEditDialog edit = (MobileEditDialog) Device.lastFragment(user);
        // The trailing space is trimmed away before the number reaches the confirm screen.
        edit.mobileEditText.setText("09121000017 ");
        edit.getView().findViewById(R.id.imgAccept).performClick();
        ChangeMobileActivity confirm = follow(user, ChangeMobileActivity.class);
        assertEquals("09121000017", confirm.mobile);
        Device.deliverSms(app, backend);

        // A correct SMS code closes the confirm screen.
        assertTrue(Device.await(confirm::isFinishing));
        assertEquals("09121000017", account.mobile);
        // The same account object is now found under the new number.
        assertEquals(account, backend.account("09121000017"));
        // The profile screen does not update by itself here, so onResume is called to reload the
        // mobile.
        user.onResume();
        assertTrue(Device.await(() -> "09121000017".equals(user.tvMobile.getText().toString())));
    }

    @Test
    public void aWrongCodeIsRefusedAndResendWaitsOneMinute() {
        onboarded("09121000018", "4455667784");
        app.accountHelper.changeMobile("09121000019").subscribe(sent -> { }, error -> { });
        // Waits for the sent SMS and keeps only its digits as the code.
        String code = Device.await(() -> backend.takeOutbox().stream().findFirst().orElse(null)).text.replaceAll("\\D", "");
        ChangeMobileActivity confirm = open(ChangeMobileActivity.class, ChangeMobileActivity.createIntent(app, "09121000019"));

        // Picks a guess that cannot match: 2222 when the code is 1111, otherwise 1111.
        confirm.editText.setText(code.equals("1111") ? "2222" : "1111");
        Device.click(confirm, R.id.send_password_button);
        assertEquals("The code is wrong", Device.await(() -> Device.shownError(confirm)));
        // A wrong code keeps the screen open for another try.
        assertFalse(confirm.isFinishing());

        Device.click(confirm, R.id.send_password_reset_password_btn);
        // Resending sends a new SMS to the number being confirmed.
        assertEquals("09121000019", Device.await(() -> backend.takeOutbox().stream().findFirst().orElse(null)).to);
        assertEquals("01:00", Device.await(() -> confirm.countDownTextView.getText().length() > 0 ? confirm.countDownTextView.getText().toString() : null));
        // The countdown starts at one minute and the send button stays disabled until it ends.
        assertFalse(confirm.sendPasswordButton.isEnabled());
        // Idling 61 seconds, one past the countdown, enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(confirm.sendPasswordButton.isEnabled());
        // No confirmed code, so the account keeps its old number.
        assertEquals("09121000018", backend.account("09121000018").mobile);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheSiteInstagramAndTelegram() {
        onboarded("09121000020", "5566778895");
        MainActivity main = startMain();
        profileTab(main);
        Device.click(main, R.id.profileAbout);
        AboutsActivity about = follow(main, AboutsActivity.class);

        // The about screen shows the app version as 1.0.
        assertEquals("1.0", about.version.getText().toString());
        Device.click(about, R.id.logo_site);
        assertEquals("https://freightapp.example/", shadowOf(about).getNextStartedActivity().getDataString());
        Device.click(about, R.id.logo_instagram);
        // The Instagram link is sent to the Instagram app's package.
        assertEquals("com.instagram.android", shadowOf(about).getNextStartedActivity().getPackage());
        Device.click(about, R.id.logo_telegram);
        assertEquals("https://t.me/freightapp", shadowOf(about).getNextStartedActivity().getDataString());
    }

    /** Selects the profile tab through MainActivity's own API. */
    private static ProfileFragment profileTab(MainActivity main) {
        // selectTab(0) opens the profile tab, and the await covers the fragment transaction before
        // the cast.
        main.selectTab(0);
        Device.await(() -> AppUtils.getCurrentFragment(main, R.id.framlayout) instanceof ProfileFragment);
        return (ProfileFragment) AppUtils.getCurrentFragment(main, R.id.framlayout);
    }

    /** The screens the activity started since last asked, newest first (permission requests left out). */
    private static List<String> startedScreens(Activity activity) {
        List<String> screens = new ArrayList<>();
        // Each call takes the newest intent off the queue, so the list comes out newest first and
        // the queue ends up empty.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped.
            if (next.getComponent() != null) {
                screens.add(next.getComponent().getClassName());
            }
        }
        return screens;
    }

    /** The profile tab's profile row, as a confirmed driver taps it. */
    private UserProfileActivity userProfile(MainActivity main) {
        profileTab(main);
        // Only a confirmed profile opens the screen from this row; otherwise the follow below
        // finds nothing started.
        Device.click(main, R.id.profileInformationUser);
        UserProfileActivity user = follow(main, UserProfileActivity.class);
        // Returns only once the national code is shown, meaning the profile data has loaded.
        Device.await(() -> !user.tvNationalCode.getText().toString().isEmpty());
        return user;
    }

    /** The view's text once its cross-fade has ended. */
    private static String settled(TextView view) {
        // 300 ms of main-looper time lets the cross-fade finish; an earlier read could return the
        // old text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return view.getText().toString();
    }
}

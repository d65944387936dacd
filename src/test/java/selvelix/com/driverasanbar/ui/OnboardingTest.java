/*
 * Drives onboarding after sign-in. It covers the national-code form on UpdateProfileActivity, the
 * truck and loader choice on UpdateTruckActivity, the handover when another account holds the
 * code, and the exit for drivers without a smart card. Tests either start at the splash with
 * fromSplash or open a screen directly through its createIntent. They move between screens with
 * follow() and check both the views and the BackendServer account fields the screens wrote.
 * submit() is the common step: it types a code and taps the add button, so the button's enabled
 * state applies.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.DuplicateNationalCodeActivity;
import selvelix.com.driverasanbar.ui.activity.LoginActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateTruckActivity;
import selvelix.com.driverasanbar.ui.activity.WrongUserActivity;

/** Onboarding after sign-in: the national code, the truck, a duplicate code, and where the driver goes next. */
public class OnboardingTest extends DriverScreenTest {

    @Test
    public void newDriverGivesTheCodeChoosesATruckAndReachesMain() {
        // After a sign-in with 0 as the last argument, the splash is expected to route to the
        // profile step.
        BackendServer.Account account = Device.signIn(app, backend, "09121000001", 0);
        UpdateProfileActivity profile = fromSplash(UpdateProfileActivity.class).get();
        // The format string with an empty argument gives the fixed label, and the pattern then
        // needs a positive count with no leading zero: the label plus "12" matches, the label plus
        // "0" does not.
        String waiting = app.getString(R.string.load_waiting_count, "");
        assertTrue(Device.await(() -> profile.loadCount.getText().toString().matches(waiting + "[1-9]\\d*")));

        // The code in Persian digits; the stand-in asks for the truck first.
        submit(profile, "۰۰۱۲۳۴۵۶۷۹");
        // The profile step hands over to the truck screen before it accepts the code.
        UpdateTruckActivity truck = follow(profile, UpdateTruckActivity.class);
        // Waits for the three truck types to load before tapping.
        Device.await(() -> truck.truckTypeAdapter.getAdapterItemCount() == 3);
        // Picking the second truck type makes the loader list appear.
        tap(truck.truckList, 1);
        assertEquals(View.VISIBLE, truck.loaderList.getVisibility());
        assertEquals("Box", truck.loaderAdapter.getAdapterItem(0).getCategoryName());
        tap(truck.loaderList, 0);

        // Picking a loader returns to the profile step and stores relation id 21 on the account.
        UpdateProfileActivity again = follow(truck, UpdateProfileActivity.class);
        assertEquals(Integer.valueOf(21), account.truckRelationId);
        // The same code again in Latin digits, so the form accepts both digit forms.
        submit(again, "0012345679");
        follow(again, MainActivity.class);
        assertEquals("0012345679", account.nationalCode);
        // The full name is filled in on the account by the server, not typed in the form.
        assertEquals("Ali Rezaei", account.fullName);
        // A finished onboarding leaves the account at profile status 1.
        assertEquals(1, account.profileStatus);
    }

    @Test
    public void theCodeMustHaveTenDigitsPassTheCheckDigitAndSatisfyTheServer() {
        Device.signIn(app, backend, "09121000002", 0);
        UpdateProfileActivity profile = open(UpdateProfileActivity.class, UpdateProfileActivity.createIntent(app));

        // Nine digits keep the add button disabled, so submitNationalCode is called directly to
        // reach the validation message.
        profile.nationalCodeEditText.setText("001234567");
        assertFalse(profile.addBtn.isEnabled());
        profile.submitNationalCode();
        assertEquals(app.getString(R.string.message_national_validation), profile.errorText.getText().toString());

        // Ten digits but rejected: the previous test accepts 0012345679, which differs only in the
        // last digit.
        submit(profile, "0012345678");
        assertEquals(app.getString(R.string.message_national_validation), profile.errorText.getText().toString());
        assertEquals(View.VISIBLE, profile.errorText.getVisibility());
        profile.nationalCodeEditText.setText("");
        // Editing the field hides the error again.
        assertEquals(View.GONE, profile.errorText.getVisibility());
        profile.submitNationalCode();
        // An empty field gets its own message, distinct from the length and digit check.
        assertEquals(app.getString(R.string.empty_message_national_card), profile.errorText.getText().toString());

        // Passes the check digit, but the server refuses a code of one repeated digit: a field error shown inline.
        submit(profile, "1111111111");
        // The server's refusal arrives later, so the error text is awaited.
        assertTrue(Device.await(() -> "This national code is not valid".equals(profile.errorText.getText().toString())));
        // A refused code must not move to another screen.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void aCodeAnotherAccountHoldsMovesThatAccountToThisNumber() {
        // Granted in advance because the later login step gets its code from a delivered SMS.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        BackendServer.Account holder = Device.signIn(app, backend, "09121000003", 1);
        // The first account now holds the code the second driver will submit.
        holder.nationalCode = "0123456789";
        // The second sign-in leaves the app on this number, not yet onboarded.
        BackendServer.Account account = Device.signIn(app, backend, "09121000004", 0);
        UpdateProfileActivity profile = open(UpdateProfileActivity.class, UpdateProfileActivity.createIntent(app));

        submit(profile, "0123456789");
        DuplicateNationalCodeActivity duplicate = follow(profile, DuplicateNationalCodeActivity.class);
        // The duplicate code ends the session, and the profile screen closes itself.
        assertTrue(profile.isFinishing());
        assertFalse(app.preferences.isLogin());
        // The holder's mobile is masked to its first four and last four digits: 09121000003
        // becomes 0912***0003.
        assertTrue(duplicate.descriptionNationalCode.getText().toString().contains("0912***0003"));
        Device.click(duplicate, R.id.callSupport);
        assertEquals(Intent.ACTION_DIAL, shadowOf(duplicate).getNextStartedActivity().getAction());

        Device.click(duplicate, R.id.loginBtn);
        LoginActivity login = follow(duplicate, LoginActivity.class);
        // The login screen receives both ids: the holder's account is kept and the new one is
        // removed.
        assertEquals(holder.userId, login.userAccept);
        assertEquals(account.userId, login.userRemove);
        Device.deliverSms(app, backend);
        follow(login, MainActivity.class);
        // After the SMS login, the holder's account is stored under the new number and the old
        // number has none.
        assertSame(holder, backend.account("09121000004"));
        assertNull(backend.account("09121000003"));
        assertEquals(holder.userId, app.preferences.getUserId());
    }

    @Test
    public void aDriverWithoutASmartCardIsSentToTheOwnersAppOrSupport() {
        Device.signIn(app, backend, "09121000005", 0);
        UpdateTruckActivity truck = open(UpdateTruckActivity.class, UpdateTruckActivity.createIntent(app));

        // Saying there is no smart card leads to the wrong-user screen.
        Device.click(truck, R.id.card);
        WrongUserActivity wrongUser = follow(truck, WrongUserActivity.class);
        Device.click(wrongUser, R.id.ownerBtn);
        // The owner button opens an https page for the owners' app, and support dials a number.
        Intent store = shadowOf(wrongUser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://"));
        Device.click(wrongUser, R.id.callSupport);
        assertEquals(Intent.ACTION_DIAL, shadowOf(wrongUser).getNextStartedActivity().getAction());
    }

    @Test
    public void onceOnboardedASignInRoutesToMainEvenWhileTheProfileIsReviewed() {
        // This code ends onboarding at status 2, which the test name treats as under review.
        BackendServer.Account account = onboarded("09121000006", "1234567891");
        assertEquals(2, account.profileStatus);

        Device.signIn(app, backend, "09121000006", 2);
        // startMain is expected to reach the main screen even at status 2.
        startMain();
    }

    /**
     * Uses a real click on the add button, unlike the direct submitNationalCode calls, so it fails
     * to submit while the button is disabled.
     */
    private static void submit(UpdateProfileActivity profile, String code) {
        profile.nationalCodeEditText.setText(code);
        Device.click(profile, R.id.addBtn);
    }
}

/*
 * Covers registration, sign-in by SMS code and the network failures of these calls, driven through
 * the screens and the account helper against the test backend. Every test starts with the SMS
 * permission granted. The backend's `unavailable` flag is cleared after each test, whatever the
 * outcome. `registerByHelper(...)` creates an account without the screen, which queues a code SMS
 * in the backend outbox. Tests then read that code or deliver it, and `persian(...)` retypes it in
 * Persian digits. The `sms(...)` helper and `CodeListener` test the SMS receiver directly through
 * the default `EventBus`.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.account.RegisterRequest;
import selvelix.com.driverasanbar.service.SmsReceiver;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.LoginActivity;
import selvelix.com.driverasanbar.ui.activity.RegisterActivity;
import selvelix.com.driverasanbar.ui.activity.ShowEULAActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.dialog.NoInternetActivity;
import selvelix.com.driverasanbar.ui.dialog.TryAgainDialog;

/** Register, sign in by the SMS code and the network errors of these calls, against the backend stand-in. */
public class SignInTest extends DriverScreenTest {

    @Before
    public void grantSmsPermission() {
        // Granted on the application before each test, so it applies to every screen the test
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
    }

    @After
    public void backendAvailable() {
        // Runs after every test, even one that failed before it could turn the backend back on, so
        // the flag set in the server-failure test cannot leak into the next test.
        backend.unavailable = false;
    }

    @Test
    public void registerSendsTheCodeBySmsAndOpensLoginForTheNumber() throws Exception {
        // The referral code comes from a link, in Persian digits; the number is typed in Persian digits.
        RegisterActivity register = open(RegisterActivity.class, RegisterActivity.createIntent(app, "۵۰۷"));
        // The referral code is shown as given, in Persian digits. It reaches the backend converted
        // to "507".
        assertEquals("۵۰۷", register.regentCodeEditText.getText().toString());

        Device.click(register, R.id.txtTacPrivacyText);
        Intent eula = shadowOf(register).getNextStartedActivity();
        ShowEULAActivity terms = open(ShowEULAActivity.class, eula);
        String page = shadowOf(terms.webView).getLastLoadedUrl();
        // The terms link opens a WebView on a page under the backend's "page/" path. The message
        // argument prints the loaded URL if the check fails.
        assertTrue(page, page.startsWith(backend.baseUrl() + "page/"));
        // The page the WebView loads, fetched as the WebView would.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("Terms of use"));
        }

        register.edtLoginRegisterPhone.setText("۰۹۱۲۰۰۰۰۰۰۱");
        Device.click(register, R.id.login_register_button);
        Intent login = Device.await(() -> shadowOf(register).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The number typed in Persian digits is passed to login in Latin digits.
        assertEquals("09120000001", login.getStringExtra(LoginActivity.MOBILEEXSTRA));
        assertTrue(register.isFinishing());
        assertEquals("507", backend.account("09120000001").reagentCode);
        List<BackendServer.Sms> sent = backend.takeOutbox();
        // Registering sends exactly one SMS, addressed to the new number.
        assertEquals(1, sent.size());
        assertEquals("09120000001", sent.get(0).to);
        // The sender of that SMS is stored among the app's SMS numbers. The receiver test below
        // depends on this list.
        assertTrue(app.preferences.getSmsNumber().contains(sent.get(0).from));
    }

    @Test
    public void registerRefusesAnEmptyOrMalformedNumberAndUnacceptedTerms() {
        RegisterActivity register = open(RegisterActivity.class, RegisterActivity.createIntent(app, null));
        Device.click(register, R.id.login_register_button);
        // An empty number is refused with the `mobile_null` message.
        assertEquals(app.getString(R.string.mobile_null), Device.shownError(register));

        register.edtLoginRegisterPhone.setText("0812345");
        Device.click(register, R.id.login_register_button);
        // A number of the wrong length or prefix gets `invalide_mobile`.
        assertEquals(app.getString(R.string.invalide_mobile), Device.shownError(register));

        register.edtLoginRegisterPhone.setText("09120000009");
        // The terms box starts accepted, so this click withdraws the acceptance. The send is then
        // refused with `force_tac`, and the unaccepted mark is shown.
        Device.click(register, R.id.checkTacPrivacyTrue);
        Device.click(register, R.id.login_register_button);
        assertEquals(app.getString(R.string.force_tac), Device.shownError(register));
        assertEquals(View.VISIBLE, register.checkTacPrivacyFalse.getVisibility());
        // None of the refusals reach the backend or open another screen.
        assertNull(backend.account("09120000009"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void theSmsCodeIsFilledInAndSignsInThenRoutesByStatus() {
        String mobile = "09120000002";
        registerByHelper(mobile);
        LoginActivity login = open(LoginActivity.class, LoginActivity.createIntent(app, mobile));

        // Delivering the outbox SMS lets the app fill in the code on its own, with no tap on send.
        Device.deliverSms(app, backend);
        Intent next = Device.await(() -> shadowOf(login).getNextStartedActivity());

        // The filled code is four Latin digits.
        assertTrue(login.editText.getText().toString().matches("\\d{4}"));
        assertTrue(login.appSettings.isLogin());
        assertNotNull(login.appSettings.getAccessToken());
        assertNotNull(login.appSettings.getRefreshToken());
        // A new driver has no profile yet: the router sends him to fill it in.
        assertEquals(UpdateProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheLoginErrorAndTheRightOneInPersianDigitsSignsIn() {
        String mobile = "09120000003";
        registerByHelper(mobile);
        // The code is what remains of the SMS text once every non-digit is dropped.
        String code = backend.takeOutbox().get(0).text.replaceAll("\\D", "");
        LoginActivity login = open(LoginActivity.class, LoginActivity.createIntent(app, mobile));

        // The wrong code only has to differ from the real one: "1111" is used, or "2222" if the
        // real code happens to be "1111".
        login.editText.setText(persian(code.equals("1111") ? "2222" : "1111"));
        Device.click(login, R.id.send_password_button);
        // The error shown is the backend's own message.
        assertEquals("The code is wrong", Device.await(() -> Device.shownError(login)));
        // A wrong code does not sign the driver in.
        assertFalse(login.appSettings.isLogin());

        login.editText.setText(persian(code));
        Device.click(login, R.id.send_password_button);
        assertNotNull(Device.await(() -> shadowOf(login).getNextStartedActivity()));
        assertTrue(login.appSettings.isLogin());
    }

    @Test
    public void resendSendsANewCodeAndWaitsOneMinute() {
        String mobile = "09120000004";
        registerByHelper(mobile);
        // Empties the outbox of the registration SMS, so `get(0)` below is the resent code.
        backend.takeOutbox();
        LoginActivity login = open(LoginActivity.class, LoginActivity.createIntent(app, mobile));

        Device.click(login, R.id.send_password_reset_password_btn);
        // Resending disables the send button at once and starts a countdown from "01:00".
        assertFalse(login.sendPasswordButton.isEnabled());
        assertEquals(app.getString(R.string.send_sms_password), Device.await(() -> Device.shownError(login)));
        assertEquals(View.VISIBLE, login.countDownTextView.getVisibility());
        assertEquals("01:00", login.countDownTextView.getText().toString());
        assertEquals(mobile, backend.takeOutbox().get(0).to);

        // At 59 s the button is still disabled. One second past the minute, at 61 s, it is enabled
        // again and the countdown is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(login.sendPasswordButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.sendPasswordButton.isEnabled());
        assertEquals(View.GONE, login.countDownTextView.getVisibility());
    }

    @Test
    public void aFailedResendCanBeAskedAgain() {
        // This number was never registered, so the resend fails.
        LoginActivity login = open(LoginActivity.class, LoginActivity.createIntent(app, "09120000008"));

        Device.click(login, R.id.send_password_reset_password_btn);
        assertEquals("No account for this number", Device.await(() -> Device.shownError(login)));
        // After a failed resend the button stays enabled, with no countdown to wait out.
        assertTrue(login.sendPasswordButton.isEnabled());
    }

    @Test
    public void smsReceiverPostsTheFirstFourDigitRunOfTheAppsSendersOnly() {
        CodeListener subscriber = new CodeListener();
        EventBus.getDefault().register(subscriber);
        try {
            // Only the first SMS posts anything, its first four digits "1234". The second sender
            // is not taken as the app's. The third message has no four digits in a row.
            sms("+9810001000", "Code 123456, then 7890");
            sms("10009999", "Code 5555");
            sms("10001000", "Code 12 34");
        } finally {
            // Unregistering in `finally` keeps the listener off the default bus even when a send
            // throws.
            EventBus.getDefault().unregister(subscriber);
        }
        List<String> expected = new ArrayList<>();
        expected.add("1234");
        assertEquals(expected, subscriber.posted);
    }

    public static class CodeListener {
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onCode(String code) {
            posted.add(code);
        }
    }

    @Test
    public void withoutAConnectionTheNoInternetScreenRetriesOnceBackOnline() {
        RegisterActivity register = open(RegisterActivity.class, RegisterActivity.createIntent(app, null));
        register.edtLoginRegisterPhone.setText("09120000005");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Device.click(register, R.id.login_register_button);
        Intent offline = Device.await(() -> shadowOf(register).getNextStartedActivity());
        assertEquals(NoInternetActivity.class.getName(), offline.getComponent().getClassName());
        ActivityController<NoInternetActivity> screen = controller(NoInternetActivity.class, offline);
        // Turned, the screen stays.
        NoInternetActivity noInternet = screen.recreate().get();

        Device.click(noInternet, R.id.img_view_try_again_no_conn);
        // Gives the retry a second to run. Still offline, the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(noInternet.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Device.click(noInternet, R.id.img_view_try_again_no_conn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once online, the retry finishes the offline screen, and the pending registration goes on
        // to login.
        assertTrue(noInternet.isFinishing());
        Intent login = Device.await(() -> shadowOf(register).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aServerFailureOffersTryAgainAndACallToSupport() {
        RegisterActivity register = open(RegisterActivity.class, RegisterActivity.createIntent(app, null));
        register.edtLoginRegisterPhone.setText("09120000006");
        backend.unavailable = true;

        Device.click(register, R.id.login_register_button);
        // While the backend is down, the failure appears as a dialog tagged "TryAgainDialog".
        TryAgainDialog dialog = Device.await(() -> (TryAgainDialog) register.getSupportFragmentManager().findFragmentByTag("TryAgainDialog"));
        // Idling lets the dialog finish showing before its button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.btnDeny.performClick();
        // Deny offers a call to support as a dial intent with a "tel:" URI.
        Intent call = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:"));

        Device.click(register, R.id.login_register_button);
        TryAgainDialog again = Device.await(() -> {
            Fragment shown = register.getSupportFragmentManager().findFragmentByTag("TryAgainDialog");
            // Waits for a new dialog, not the first one that was dismissed.
            return shown != dialog ? (TryAgainDialog) shown : null;
        });
        backend.unavailable = false;
        shadowOf(Looper.getMainLooper()).idle();
        // With the backend back, accept retries the registration, which then opens login.
        again.btnAccept.performClick();
        Intent login = Device.await(() -> shadowOf(register).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void anUnauthorisedAnswerLogsTheDriverOut() {
        String mobile = "09120000007";
        registerByHelper(mobile);
        String code = backend.takeOutbox().get(0).text.replaceAll("\\D", "");
        AtomicBoolean signedIn = new AtomicBoolean();
        // Signs in through the helper directly. The flag takes the value the call emits.
        app.accountHelper.login(mobile, null, code).subscribe(ok -> signedIn.set(ok));
        Device.await(signedIn::get);
        RegisterActivity screen = open(RegisterActivity.class, RegisterActivity.createIntent(app, null));

        // Revoked tokens make the next call answer unauthorised, and the refresh fails as well.
        backend.revokeTokens(mobile);
        screen.checkStatus(true);
        Intent splash = Device.await(() -> shadowOf(screen).getNextStartedActivity());

        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // `FLAG_ACTIVITY_CLEAR_TASK` drops the whole back stack when the driver is sent to the
        // splash.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(app.preferences.isLogin());
        // Signing out also clears the stored access token.
        assertNull(app.preferences.getAccessToken());
        assertTrue(screen.isFinishing());
    }

    private void registerByHelper(String mobile) {
        RegisterRequest request = new RegisterRequest();
        request.setMobile(mobile);
        AtomicBoolean sent = new AtomicBoolean();
        // The flag is set only when a response arrives, so the wait below ends once the code SMS
        // is in the outbox.
        app.accountHelper.register(request).subscribe(response -> sent.set(true));
        assertTrue(Device.await(sent::get));
    }

    private void sms(String from, String text) {
        // Builds the broadcast a device delivers for an incoming SMS: one 3GPP PDU under "pdus".
        // The receiver is then called directly, so the event is posted before this method returns.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{Device.smsPdu(from, text)});
        intent.putExtra("format", "3gpp");
        new SmsReceiver().onReceive(app, intent);
    }

    /**
     * Maps each ASCII digit to the Persian digit at the same offset from '۰', so "1111" becomes
     * "۱۱۱۱". Only digit strings are passed in.
     */
    private static String persian(String digits) {
        StringBuilder text = new StringBuilder();
        for (char c : digits.toCharArray()) {
            text.append((char) ('۰' + (c - '0')));
        }
        return text.toString();
    }
}

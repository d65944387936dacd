/*
 * Tests of what happens when a driver asks to carry load 1001 while owing money, against the
 * backend object. detail() signs the driver in, sets their debt and opens the load's detail
 * screen, and send() asks for the load and confirms. A debt on the account leads to a refusal
 * dialog with a payment order. A load's unpaid commission leads to the wallet screen. Any other
 * refusal, here served by a ScriptedServer, shows its error message and leads to neither of those.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ScriptedServer;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.activity.WalletIncreaseActivity;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.FinancialDialog;
import selvelix.com.driverasanbar.utilities.Analytics;

/** A request to carry a load refused for money owed, against the backend stand-in: the order of a debt and the wallet for a load's commission. */
public class WalletTest extends DriverScreenTest {
    /**
     * Kept in a field so that detail() can create it and the tests can recreate, pause and resume
     * the same screen.
     */
    private ActivityController<LoadDetailActivity> controller;

    @Test
    public void aDebtRefusesTheRequestAndItsOrderOpensThePaymentPageThatSettlesIt() throws Exception {
        LoadDetailActivity detail = detail("09121200101", 50000, null);
        send(detail);
        shown(detail, FinancialDialog.class);
        // Turned, the screen shows the same refusal again.
        controller.recreate();
        detail = controller.get();
        FinancialDialog refusal = shown(detail, FinancialDialog.class);
        // The owed amount is shown with thousands separators.
        assertEquals("You owe 50,000 Rials. Pay it to ask for loads again.", refusal.txtDesc.getText().toString());

        refusal.btnAccept.performClick();
        // Accepting opens the payment page in the browser. The page's number is the backend's
        // order count, so it is the order just created.
        String page = Device.started(detail, Intent.ACTION_VIEW).getDataString();
        assertEquals(backend.baseUrl() + "page/pay/" + backend.orders.size(), page);
        assertFalse(refusal.isAdded());
        // The driver pays on the page in the browser, then asks again.
        get(backend.baseUrl() + get(page).replaceAll("(?s).*href=\"/([^\"]+)\".*", "$1"));
        send(detail);
        // Once the debt is paid, the same request goes through and shows the sent confirmation.
        assertEquals("Your request was sent to the owner", shown(detail, CustomDialog.class).txtDesc.getText().toString());
    }

    @Test
    public void aLoadsUnpaidCommissionOpensTheWalletThatPaysItOnlineOrByUssd() {
        // The debt is tied to load "1005", so the refusal leads to the wallet instead of the
        // refusal dialog.
        LoadDetailActivity detail = detail("09121200102", 80000, "1005");
        send(detail);
        Intent intent = Device.started(detail, WalletIncreaseActivity.class.getName());
        WalletIncreaseActivity wallet = open(WalletIncreaseActivity.class, intent);
        // The wallet is prefilled with the owed amount.
        assertEquals("80000", wallet.cash.getText().toString());

        Device.click(wallet, R.id.onlineIncrease);
        String page = Device.started(wallet, Intent.ACTION_VIEW).getDataString();
        // Paying online creates a new order for the full owed amount and opens its payment page.
        assertEquals(backend.baseUrl() + "page/pay/" + backend.orders.size(), page);
        assertEquals(80000, backend.orders.get(backend.orders.size() - 1).amount);
        Device.click(wallet, R.id.ussdPay);
        // USSD payment dials the code, URI-encoded after tel:.
        assertEquals("tel:" + Uri.encode("*780*12#"), Device.started(wallet, Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void otherRefusalsShowTheErrorAndNoWalletScreen() throws Exception {
        // No debt is set, so the refusals here come only from the scripted replies.
        LoadDetailActivity detail = detail("09121200103", 0, null);
        try (ScriptedServer server = new ScriptedServer()) {
            ScriptedServer.pointAppAt(server.url());
            controller.pause().resume();
            // Each status code gets a JSON body whose message is expected to become the shown
            // error.
            for (int code : new int[]{400, 500}) {
                server.reply(code, "{\"message\":\"Refused " + code + "\"}");
                send(detail);
                assertTrue(Device.await(() -> ("Refused " + code).equals(Device.shownError(detail))));
                // The error dialog is dismissed before the next round, so each round waits for its
                // own message.
                shown(detail, CustomDialog.class).btnAccept.performClick();
            }
        }
        // After both rounds no error is showing, no screen was started and no refusal dialog was
        // added.
        assertTrue(Device.await(() -> Device.shownError(detail) == null));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.getSupportFragmentManager().getFragments().stream().noneMatch(FinancialDialog.class::isInstance));
    }

    /** The signed-in driver, who owes this amount (for this load's commission, or to the account), on load 1001's detail as the list opens it. */
    private LoadDetailActivity detail(String mobile, long owed, String loadId) {
        Device.signIn(app, backend, mobile, 1);
        backend.setDebt(mobile, owed, loadId);
        // The screen is opened through createIntent, as the load list does, with an Unknown
        // analytics source.
        controller = controller(LoadDetailActivity.class, LoadDetailActivity.createIntent(app, "1001", Analytics.AnalyticsSource.Unknown));
        // Waits until the load's details are on screen, so that the request button acts on a
        // loaded load.
        Device.await(() -> controller.get().loadDetail.isShown());
        return controller.get();
    }

    /** Asks to carry the load and confirms it. */
    private static void send(LoadDetailActivity detail) {
        Device.click(detail, R.id.btn1);
        // The request is confirmed through a CustomDialog, which is waited for before its accept
        // button is tapped.
        shown(detail, CustomDialog.class).btnAccept.performClick();
    }

    private static <T extends Fragment> T shown(AppCompatActivity screen, Class<T> type) {
        return Device.await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // A non-null view means the dialog has been created and shown, not just added to
                // the fragment manager.
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    return type.cast(fragment);
                }
            }
            return null;
        });
    }

    private static String get(String url) throws Exception {
        // Reads the URL's whole body as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

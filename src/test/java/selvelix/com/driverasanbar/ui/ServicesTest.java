/*
 * Drives the services screen against the test backend, from its tiles to the screens or dialogs
 * each tile opens. `services(...)` signs a driver in, opens the screen and, when given a card,
 * registers that truck card through the screen's own helper. `tap(...)` taps a tile and waits
 * until the app reacts, then hands back the started intent or null. `shown(...)` finds a dialog
 * fragment once its view exists. The tests check the fuel quota, the trip list, the three
 * card-status tiles, the coming-soon tile and the prompt for a missing card number.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatActivity;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatFuelActivity;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatTravelActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.dialog.AsanKhedmatDialog;
import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;

/** The services area against the backend stand-in: its entry and back, the six tiles, the truck card number asked for. */
public class ServicesTest extends DriverScreenTest {

    /**
     * Driver number used by most tests. The card-less test uses a number of its own, so its
     * account has no card registered.
     */
    private static final String MOBILE = "09121200001";
    /**
     * The card number keeps its leading zeros. Trip lading numbers are built from it, for example
     * "0012345-1".
     */
    private static final String CARD = "0012345";

    @Test
    public void theServicesLinkOpensTheTilesAndBackGoesToTheMainScreen() {
        Device.signIn(app, backend, MOBILE, 1);
        // Opened through the "asan-khedmat" link, which passes through the splash as a real link
        // would.
        AsanKhedmatActivity services = fromSplash(link("asan-khedmat"), AsanKhedmatActivity.class).get();
        // Six tiles, at positions 0 to 5.
        assertEquals(6, services.recyclerView.getAdapter().getItemCount());

        Device.click(services, R.id.imgBack);

        // Back starts `MainActivity` explicitly as well as finishing this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        assertTrue(services.isFinishing());
    }

    @Test
    public void theFuelTileShowsTheCardsQuota() {
        AsanKhedmatActivity services = services(MOBILE, CARD);

        // Tile 0 opens the fuel screen. `tap` returns its intent, and `open` starts it.
        AsanKhedmatFuelActivity fuel = open(AsanKhedmatFuelActivity.class, tap(services, 0));

        assertEquals("3000 liters", fuel.baseValue.getText().toString());
        assertEquals("600 liters", fuel.baseLitre.getText().toString());
        // 930 + 480 + 410 km of trips at 0.3 litres a km.
        assertEquals("546 liters", fuel.LitreValue.getText().toString());
    }

    @Test
    public void theTravelTileListsTheCardsTrips() {
        AsanKhedmatActivity services = services(MOBILE, CARD);

        AsanKhedmatTravelActivity trips = open(AsanKhedmatTravelActivity.class, tap(services, 1));

        // Three trips are listed for the card.
        assertEquals(3, trips.adapter.getAdapterItemCount());
        View row = row(trips.recyclerView, 0).itemView;
        assertEquals(CARD + "-1", text(row, R.id.ladingNumber));
        assertEquals("Tehran", text(row, R.id.sourceProvince));
        assertEquals("Shiraz", text(row, R.id.destinationProvince));
        assertEquals("TR-4410", text(row, R.id.broker));
        // The loading time is shown as an ISO date, here nine days before today.
        assertEquals(LocalDate.now().minusDays(9).toString(), text(row, R.id.loadingTime));
        // Started without its list, the screen lists nothing.
        assertEquals(0, open(AsanKhedmatTravelActivity.class, new Intent(app, AsanKhedmatTravelActivity.class)).adapter.getAdapterItemCount());
    }

    @Test
    public void eachCardTileShowsItsOwnCardsStatus() {
        AsanKhedmatActivity services = services(MOBILE, CARD);
        // Tiles 2, 3 and 5 each open a dialog, not a screen, which is why `tap` returns null for
        // them. Each index `i` matches a title and a number of valid days.
        int[] tiles = {2, 3, 5};
        String[] titles = {"Fleet smart card", "Technical inspection", "Health card"};
        int[] validDays = {365, 180, 730};

        for (int i = 0; i < tiles.length; i++) {
            assertNull(tap(services, tiles[i]));
            AsanKhedmatDialog dialog = Device.await(() -> shown(services, AsanKhedmatDialog.class));
            assertEquals(titles[i], dialog.tvTitle.getText().toString());
            // The expected date is today plus that tile's days, in `LocalDate`'s ISO form. For
            // example, tile 3 shows today plus 180 days.
            assertEquals("Card " + CARD + " is valid until " + LocalDate.now().plusDays(validDays[i]), dialog.tvMessage.getText().toString());
            dialog.getView().findViewById(R.id.confirm).performClick();
            // Each dialog must be gone before the next tap, otherwise `shown` would find the
            // previous one.
            Device.await(() -> shown(services, AsanKhedmatDialog.class) == null);
        }
    }

    @Test
    public void theNotificationTileIsMarkedComingSoonAndOpensNothing() {
        AsanKhedmatActivity services = services(MOBILE, CARD);

        // Tile 4 gives no reaction to wait for, so `tap` stops waiting at once for that position.
        assertNull(tap(services, 4));

        for (int position = 0; position < 6; position++) {
            View badge = services.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtComingSoon);
            // Only the badge on tile 4 is visible. The other five badges are `GONE`, not
            // `INVISIBLE`.
            assertEquals(position == 4 ? View.VISIBLE : View.GONE, badge.getVisibility());
        }
        // No dialog was added for tile 4 either.
        assertTrue(services.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void withoutATruckCardNumberTheServiceAsksForItKeepsItAsTypedAndRunsAgain() {
        String mobile = "09121200002";
        // No card is registered, so the fuel tile asks for the number instead of opening the
        // screen.
        AsanKhedmatActivity services = services(mobile, null);

        assertNull(tap(services, 0));
        AsanNumberDialog ask = Device.await(() -> shown(services, AsanNumberDialog.class));
        // "12a" is refused with a toast, and the prompt stays open.
        ask.asanNumEditText.setText("12a");
        ask.getView().findViewById(R.id.confirm).performClick();
        assertNotNull(Device.await(ShadowToast::getLatestToast));
        // Persian digits, leading zeros and more than an int holds.
        ask.asanNumEditText.setText("۰۰۱۲۳۴۵۶۷۸۹۰۱");
        ask.getView().findViewById(R.id.save).performClick();
        CustomDialog saved = Device.await(() -> shown(services, CustomDialog.class));

        // The number is stored as a string with Latin digits and its two leading zeros kept. It
        // has 13 digits, which is why it cannot pass through an `int`.
        assertEquals("0012345678901", backend.account(mobile).truckCardNumber);
        // After saving, the prompt is removed and a confirmation dialog is shown.
        assertFalse(ask.isAdded());
        // Accepting the confirmation runs the fuel tile's action again, and the fuel screen opens.
        saved.btnAccept.performClick();
        Intent fuel = Device.await(() -> shadowOf(services).getNextStartedActivity());
        assertEquals(AsanKhedmatFuelActivity.class.getName(), fuel.getComponent().getClassName());
    }

    /** The signed-in driver's services area, opened as the app opens it, his truck card registered first when given. */
    private AsanKhedmatActivity services(String mobile, String truckCard) {
        Device.signIn(app, backend, mobile, 1);
        // `createIntent` is the intent the app itself uses for this screen.
        AsanKhedmatActivity services = open(AsanKhedmatActivity.class, AsanKhedmatActivity.createIntent(app));
        if (truckCard != null) {
            AtomicBoolean saved = new AtomicBoolean();
            // The card is saved through the screen's own helper. Only the success callback sets
            // the flag that the test waits for.
            services.asanKhedmatHelper.setTruckCardNumber(truckCard).subscribe(ok -> saved.set(true));
            assertTrue(Device.await(saved::get));
        }
        return services;
    }

    /** Taps the tile at this position; returns the screen the app opens for it, or null when it opens none. */
    private static Intent tap(AsanKhedmatActivity services, int position) {
        // `tap(...)` on the list is the inherited helper, which taps the row at that adapter
        // position.
        tap(services.recyclerView, position);
        // Waits until a screen start is queued or a fragment is added. `peek` leaves the intent in
        // place, so the `get` below can still consume it.
        Device.await(() -> shadowOf(services).peekNextStartedActivity() != null
                || !services.getSupportFragmentManager().getFragments().isEmpty() || position == 4);
        // `getNextStartedActivity` returns null when no screen was started, for example on dialog
        // tiles.
        return shadowOf(services).getNextStartedActivity();
    }

    /**
     * Returns the first fragment of the given type whose view has been created, or null. Callers
     * use null both for "not shown yet" and for "dismissed".
     */
    private static <T extends Fragment> T shown(AsanKhedmatActivity services, Class<T> type) {
        List<Fragment> fragments = services.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // Every id passed here belongs to a `TextView` in the trip row, so the cast holds.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

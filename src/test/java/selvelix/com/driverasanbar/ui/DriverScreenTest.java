package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.AppStartRun;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;

/** Base of the profile and club tests: the stand-ins, the screens a test opens, an onboarded driver. */
public abstract class DriverScreenTest {

    protected final BackendServer backend = AppStartRun.backend;
    protected final SelvelixApplication app = (SelvelixApplication) RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStartRun.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStartRun.stopStandIns();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        backend.takeOutbox();
    }

    /** A driver signed in who chose truck 11 and gave this national code, through the app's own calls. */
    protected BackendServer.Account onboarded(String mobile, String nationalCode) {
        BackendServer.Account account = Device.signIn(app, backend, mobile, 0);
        List<Object> done = new ArrayList<>();
        app.accountHelper.updateTruckProfile(false, 11, "").subscribe(done::add, done::add);
        Device.await(() -> done.size() == 1);
        app.accountHelper.updateUserProfile(nationalCode).subscribe(done::add, done::add);
        Device.await(() -> done.size() == 2);
        return account;
    }

    /** The app's start for a signed-in driver: the splash, then MainActivity. */
    protected MainActivity startMain() {
        return follow(open(SplashActivity.class, new Intent(Intent.ACTION_MAIN)), MainActivity.class);
    }

    /** Taps the list's row at this position once it is laid out. */
    protected static void tap(RecyclerView list, int position) {
        Device.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Device.await(() -> true);
    }

    /** The next screen this one starts, once it has (permission requests left out). */
    protected static Intent nextScreen(Activity from) {
        return Device.await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            while (started != null && started.getComponent() == null) {
                started = shadowOf(from).getNextStartedActivity();
            }
            return started;
        });
    }

    /** Waits for the screen this one starts, checks its type and opens it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}

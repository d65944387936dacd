package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.AppStartRun;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;

/**
 * Base of the tests that run the app's screens against the stand-ins: starts and stops them, opens
 * screens and closes them after each test, follows the screens the app starts, taps list rows,
 * signs in an onboarded driver.
 */
@RunWith(RobolectricTestRunner.class)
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

    /**
     * Library state that outlives a test in the shared sandbox: a main-thread event or a click's
     * re-enabling still queued when the looper was reset would hold back every later one.
     */
    @Before
    public void resetLibraryState() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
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
        return fromSplash(MainActivity.class).get();
    }

    /** The app's start from the launcher: the splash, then the screen it starts, which must be of this type. */
    protected <T extends Activity> ActivityController<T> fromSplash(Class<T> type) {
        return fromSplash(new Intent(Intent.ACTION_MAIN), type);
    }

    /** The splash opened with this intent, then the screen it starts, which must be of this type. */
    protected <T extends Activity> ActivityController<T> fromSplash(Intent launch, Class<T> type) {
        return followed(open(SplashActivity.class, launch), type);
    }

    /** A link into the app, as the browser or a push hands it on. */
    protected static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://driverasanbar.local/" + path));
    }

    /** The view holder the list shows at this position, once laid out. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return Device.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2560);
            return list.findViewHolderForAdapterPosition(position);
        });
    }

    /** Taps the list's row at this position once it is laid out. */
    protected static void tap(RecyclerView list, int position) {
        row(list, position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen this one starts, checks its type and opens it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        return followed(from, type).get();
    }

    protected <T extends Activity> ActivityController<T> followed(Activity from, Class<T> type) {
        Intent next = Device.started(from, null);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return controller(type, next);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** Builds the screen, records it to close after the test and returns its controller. */
    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }
}

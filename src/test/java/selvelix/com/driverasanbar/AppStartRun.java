package selvelix.com.driverasanbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorredex.push.PushService;
import com.lorredex.push.stub.PushBroker;
import com.lorredex.push.stub.PushRestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selvelix.com.driverasanbar.network.HostPreferences;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.TutorialActivity;

/**
 * The run: starts the stand-ins on the loopback ports the app's settings name (backend
 * 127.0.0.1:8080, push REST 127.0.0.1:8081, MQTT broker 127.0.0.1:1883) before the application
 * starts, launches the manifest's launcher, follows the screens the app itself opens and saves
 * each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {

    public static BackendServer backend;
    public static PushRestServer pushRest;
    public static PushBroker broker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        backend = new BackendServer(8080).start();
        pushRest = new PushRestServer("local-api-key", 8081);
        broker = PushBroker.start("local-user", "local-password", 1883);
    }

    @AfterClass
    public static void stopStandIns() {
        broker.stop();
        pushRest.stop();
        backend.stop();
    }

    /** Launches the launcher and follows the screens the app opens; returns them in order. */
    public static List<Activity> launch(Intent intent) throws Exception {
        List<Activity> screens = new ArrayList<>();
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Device.await(() -> activity.getWindow().getDecorView().getWidth() > 0);
            screens.add(activity);
            Device.saveScreen(activity, screens.size() + "-" + type.getSimpleName());
            intent = Device.await(() -> shadowOf(activity).getNextStartedActivity());
        }
        return screens;
    }

    @Test
    public void freshInstallReachesTheTutorial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(backend.baseUrl(), HostPreferences.getBaseHostName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        List<Activity> screens = launch(launcher);

        assertEquals(TutorialActivity.class, screens.get(screens.size() - 1).getClass());
        // The push client set up at the application's start: registered with the REST stand-in,
        // and once the system runs the service it asked for, subscribed on the broker to its own
        // channels and those the backend lists.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        String topics = "app/local-push-app/user/public/";
        assertTrue(Device.await(() -> broker.subscriptions.values().stream().anyMatch(subscribed ->
                subscribed.containsAll(Arrays.asList(topics + "Driver", topics + "cafe", topics + "drivers-all")))));
        service.destroy();
    }
}

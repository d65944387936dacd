package selvelix.com.driverasanbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.network.model.account.RegisterRequest;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;

/** What the phone and its driver do around the app in tests and the run: sign-in, SMS delivery, taps, waiting, screenshots. */
public final class Device {

    private Device() {
    }

    /** Idles the main looper until the condition holds (io-thread results arrive meanwhile). */
    public static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                return value;
            }
            SystemClock.sleep(20);
        }
    }

    /**
     * Signs the driver in through the app's own calls with the code the backend sent by SMS, then
     * gives his account the profile status (ProfileStatus ordinal) the test starts from.
     */
    public static BackendServer.Account signIn(SelvelixApplication app, BackendServer backend, String mobile, int profileStatus) {
        List<Object> done = new ArrayList<>();
        RegisterRequest request = new RegisterRequest();
        request.setMobile(mobile);
        app.accountHelper.register(request).subscribe(done::add, done::add);
        await(() -> !done.isEmpty());
        String code = backend.takeOutbox().get(0).text.replaceAll("\\D", "");
        app.accountHelper.login(mobile, null, code).subscribe(done::add, done::add);
        // The login's own answer: a driver signed in already would pass an isLogin wait at once.
        await(() -> done.size() == 2);
        BackendServer.Account account = backend.account(mobile);
        account.profileStatus = profileStatus;
        account.deepLinks.clear();
        return account;
    }

    /** Taps the view with this id once the screen is idle. */
    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest error dialog the screen shows, or null. */
    public static String shownError(AppCompatActivity activity) {
        Fragment last = lastFragment(activity);
        return last instanceof CustomDialog && ((CustomDialog) last).txtDesc != null
                ? ((CustomDialog) last).txtDesc.getText().toString() : null;
    }

    /** The newest fragment the screen shows once it is idle, or null. */
    public static Fragment lastFragment(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** Delivers each SMS the backend sent as the SMS_RECEIVED broadcast. */
    public static void deliverSms(Context context, BackendServer server) {
        for (BackendServer.Sms sms : server.takeOutbox()) {
            Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
            intent.putExtra("pdus", new Object[]{smsPdu(sms.from, sms.text)});
            intent.putExtra("format", "3gpp");
            context.sendBroadcast(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU (3GPP TS 23.040) with a 7-bit default-alphabet body of ASCII text. */
    public static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                      // no SMSC address
        pdu.write(0x04);                      // SMS-DELIVER, no more messages
        String digits = from.replaceAll("\\D", "");
        pdu.write(digits.length());
        pdu.write(0x81);                      // unknown type of number, ISDN numbering plan
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write((high << 4) | low);
        }
        pdu.write(0x00);                      // protocol id
        pdu.write(0x00);                      // 7-bit default alphabet
        pdu.write(new byte[]{0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00}, 0, 7); // 2026-12-16 10:00:00
        pdu.write(text.length());
        int acc = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        return pdu.toByteArray();
    }

    /** Saves what the activity shows under target/screens/NAME.png. */
    public static void saveScreen(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth() > 0 ? view.getWidth() : 720;
        int height = view.getHeight() > 0 ? view.getHeight() : 1280;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /**
     * The next activity the screen started with this action or class (null: the next screen of any
     * class), past any others (such as permission prompts).
     */
    public static Intent started(Activity screen, String actionOrClass) {
        return await(() -> {
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                String type = next.getComponent() == null ? null : next.getComponent().getClassName();
                if (actionOrClass == null ? type != null : actionOrClass.equals(next.getAction()) || actionOrClass.equals(type)) {
                    return next;
                }
            }
            return null;
        });
    }

    /** The driver allows the permissions the screen asked for last. */
    public static void allow(Activity screen) {
        ShadowActivity.PermissionsRequest request = await(() -> shadowOf(screen).getLastRequestedPermission());
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }
}

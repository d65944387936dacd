/*
 * Splash screen that spins an image, starts Crashlytics through Fabric, starts location setup and
 * runs a version check on every resume. Each check's result goes to a new CheckVersionConsumer
 * built around this activity.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import selvelix.com.driverasanbar.ui.activity.CheckVersionConsumer;

public class SplashActivity extends BaseActivity {


    @BindView(R.id.splashAnimateImage)
    public ImageView splashAnimateImage;
    @BindView(R.id.splash_try_again)
    public TextView textView;

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }


    /**
     * Runs the same version check as onResume for a given splash instance, so other code can
     * repeat it without going through the lifecycle.
     */
    public static void checkAppVersion(SplashActivity caller) {
        caller.appHelper.checkVersion()
                .subscribe(new CheckVersionConsumer(caller));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Crash reporting is set up before the rest of onCreate, so failures later in this method
        // can be reported.
        Fabric.with(new Fabric.Builder(getApplicationContext()).kits(new Crashlytics()).build());
        ButterKnife.bind(this);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        anim.setInterpolator(new LinearInterpolator());
        splashAnimateImage.startAnimation(anim);
        locationInitialize.initializeLocation(false);

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest launch instead of
        // the first one.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back to this
        // screen checks the version again.
        appHelper.checkVersion()
                .subscribe(new CheckVersionConsumer(this));
    }
}

/*
 * Shows the about screen. onCreate sets the layout and then binds the views with ButterKnife. It
 * then fills the version label from the PackageManager entry for this app.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

/**
 * The about screen: the app's version and links to the site, Instagram and Telegram (wired in
 * AboutsActivity_ViewBinding).
 */
public class AboutsActivity extends BaseActivity {

    @BindView(R.id.version)
    public TextView version;

    /**
     * Builds an explicit intent with no extras; the caller starts it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutsActivity.class);
    }

    /**
     * Returns itself so BaseActivity logic gets this concrete screen.
     */
    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView; binding before the layout is set finds no views and leaves
        // version null.
        ButterKnife.bind(this);
        try {
            // Looking up the app's own package normally succeeds; versionName is the versionName
            // string from the app's build settings.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the label keeps its layout text, and the exception is only
            // logged.
            AppUtils.logException(e);
        }
    }
}

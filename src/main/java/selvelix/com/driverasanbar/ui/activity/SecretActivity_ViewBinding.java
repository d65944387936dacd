/*
 * Wires SecretActivity's views and button actions onto the activity in the constructor, and
 * removes them again in unbind. The constructor stores four views in the activity's fields. It
 * attaches debounced click listeners to eleven views and keeps each one in a field here so unbind
 * can detach it. Handlers call back into the activity (saveButtonClicked, updateLogSize,
 * onStoragePermissionResult, sendTokenOneSignal) or use LogFile and the activity's appSettings.
 * The layout must already be inflated before construction, and unbind may run once only, because a
 * null activity reference marks the bindings as cleared.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.ui.enums.ShowcaseType;

import selvelix.com.driverasanbar.utilities.LogFile;

import java.io.File;

public class SecretActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and later calls use that null to detect that the bindings are
   * already cleared.
   */
  public SecretActivity activity;

  /**
   * Each View field here holds a clicked view only so that unbind can remove its listener and drop
   * the reference.
   */
  public View btnStagingUrl;

  public View btnDefaultUrl;

  public View btnSave;

  public View imgBack;

  public View btnDeleteLog;

  public View btnCopyLog;

  public View btnSendLog;

  public View btnShareOneSignalToken;

  public View btnResetShowcase;

  public View btnRemoveAccessToken;

  public View btnRemoveRefreshToken;

  @UiThread
  public SecretActivity_ViewBinding(SecretActivity target) {
    // This form searches the whole window's decor view, so the content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecretActivity_ViewBinding(final SecretActivity target, View view) {
    this.activity = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field name in its
    // message, if the id is missing or the view has another type.
    target.etHostname = Utils.findRequiredViewAsType(view, R.id.etHostname, "field 'etHostname'", EditText.class);
    target.tvLogSize = Utils.findRequiredViewAsType(view, R.id.tvLogSize, "field 'tvLogSize'", TextView.class);
    target.tvOneSignalToken = Utils.findRequiredViewAsType(view, R.id.tvOneSignalToken, "field 'tvOneSignalToken'", TextView.class);
    target.notificationCheckBox = Utils.findRequiredViewAsType(view, R.id.notificationCheckBox, "field 'notificationCheckBox'", CheckBox.class);
    View button = Utils.findRequiredView(view, R.id.btnStagingUrl, "method 'btnStagingUrl'");
    btnStagingUrl = button;
    // The debouncing listener ignores a second click that arrives before the first one's re-enable
    // has run, so rapid taps do not trigger the action twice.
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Puts the staging host into the field, then runs the same handler as the Save button, so
        // the new text goes the same way as a manual edit followed by Save.
        target.etHostname.setText(R.string.server_staging_api_url);
        target.saveButtonClicked();
      }
    });
    button = Utils.findRequiredView(view, R.id.btnDefaultUrl, "method 'btnDefaultUrl'");
    btnDefaultUrl = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etHostname.setText(R.string.server_api_url);
        target.saveButtonClicked();
      }
    });
    button = Utils.findRequiredView(view, R.id.btnSave, "method 'saveButtonClicked'");
    btnSave = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveButtonClicked();
      }
    });
    button = Utils.findRequiredView(view, R.id.imgBack, "method 'closeImageClick'");
    imgBack = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    button = Utils.findRequiredView(view, R.id.btnDeleteLog, "method 'deleteLog'");
    btnDeleteLog = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Deletes first and refreshes afterwards, so the size label shows the state after
        // deletion.
        LogFile.deleteFile();
        target.updateLogSize();
      }
    });
    button = Utils.findRequiredView(view, R.id.btnCopyLog, "method 'copyLog'");
    btnCopyLog = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Asks for storage read and write permissions through RxPermissions. The copy itself is
        // left to onStoragePermissionResult, which gets true only when every requested permission
        // is granted.
        new com.tbruyelle.rxpermissions2.RxPermissions(target)
            .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            .subscribe(granted -> target.onStoragePermissionResult(granted));
      }
    });
    button = Utils.findRequiredView(view, R.id.btnSendLog, "method 'sendLog'");
    btnSendLog = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Shares the log as a text/plain stream through a chooser. The URI comes from the
        // FileProvider whose authority is the package name plus ".provider" (package a.b gives
        // "a.b.provider"), and getUriForFile throws IllegalArgumentException if the file lies
        // outside that provider's paths. The read-URI flag lets the chosen app open the file.
        target.startActivity(ShareCompat.IntentBuilder.from(target)
            .setType("text/plain")
            .setSubject("abLog.txt")
            .setStream(FileProvider.getUriForFile(target, target.getPackageName() + ".provider",
                new File(LogFile.getLogFilePath())))
            .setChooserTitle("send log using:")
            .createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
      }
    });
    button = Utils.findRequiredView(view, R.id.btnShareOneSignalToken, "method 'shareOneSignalToken'");
    btnShareOneSignalToken = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendTokenOneSignal();
      }
    });
    button = Utils.findRequiredView(view, R.id.btnResetShowcase, "method 'resetShowcase'");
    btnResetShowcase = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Opened from the application context, and its keys are the getValue() strings of the
        // ShowcaseType constants.
        SharedPreferences sharedPreferences = target.getApplicationContext()
            .getSharedPreferences("SHOWCASEPREFERENCE", Context.MODE_PRIVATE);
        // Clear the flag of every showcase
        for (ShowcaseType showcaseType : ShowcaseType.values()) {
          // Each pass opens its own editor and commits synchronously, so N showcase types mean N
          // blocking writes on the UI thread.
          sharedPreferences.edit().putBoolean(showcaseType.getValue(), false).commit();
        }
      }
    });
    button = Utils.findRequiredView(view, R.id.btnRemoveAccessToken, "method 'btnRemoveAccessToken'");
    btnRemoveAccessToken = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Overwrites the stored access token with the secret_facke_access_token string resource
        // instead of clearing it, so a non-null value stays stored.
        target.appSettings.setAccessToken(target.getString(R.string.secret_facke_access_token));
      }
    });
    button = Utils.findRequiredView(view, R.id.btnRemoveRefreshToken, "method 'btnRemoveRefreshToken'");
    btnRemoveRefreshToken = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same as the access-token button, but applied to the refresh token with its own string
        // resource.
        target.appSettings.setRefreshToken(target.getString(R.string.secret_facke_refresh_token));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretActivity target = this.activity;
    // A second unbind finds the activity already null and throws here, before it reaches the
    // nulled button fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Clears the activity's view fields so they no longer keep the view tree reachable after
    // unbind.
    target.etHostname = null;
    target.tvLogSize = null;
    target.tvOneSignalToken = null;
    target.notificationCheckBox = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the activity as target.
    btnStagingUrl.setOnClickListener(null);
    btnStagingUrl = null;
    btnDefaultUrl.setOnClickListener(null);
    btnDefaultUrl = null;
    btnSave.setOnClickListener(null);
    btnSave = null;
    imgBack.setOnClickListener(null);
    imgBack = null;
    btnDeleteLog.setOnClickListener(null);
    btnDeleteLog = null;
    btnCopyLog.setOnClickListener(null);
    btnCopyLog = null;
    btnSendLog.setOnClickListener(null);
    btnSendLog = null;
    btnShareOneSignalToken.setOnClickListener(null);
    btnShareOneSignalToken = null;
    btnResetShowcase.setOnClickListener(null);
    btnResetShowcase = null;
    btnRemoveAccessToken.setOnClickListener(null);
    btnRemoveAccessToken = null;
    btnRemoveRefreshToken.setOnClickListener(null);
    btnRemoveRefreshToken = null;
  }
}

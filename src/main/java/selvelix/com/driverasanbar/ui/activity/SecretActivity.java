/*
 * Provides a settings screen for editing the backend host name, toggling sandbox notifications,
 * showing the push token and the log file size, and copying the log when storage permission is
 * granted. Changing the host or the notification setting writes to HostPreferences or appSettings.
 * After a 500 ms delay it then starts the app's launch intent and ends the process with
 * System.exit, so the app restarts with the new values. The log size is refreshed on each
 * onResume.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import selvelix.com.driverasanbar.utilities.ToastUtils;

import selvelix.com.driverasanbar.utilities.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import selvelix.com.driverasanbar.utilities.LogFile;

import selvelix.com.driverasanbar.network.HostPreferences;
import selvelix.com.driverasanbar.network.RestClient;

public class SecretActivity extends BaseActivity {

    @BindView(R.id.etHostname)
    public EditText etHostname;

    @BindView(R.id.notificationCheckBox)
    public CheckBox notificationCheckBox;

    @BindView(R.id.tvOneSignalToken)
    public TextView tvOneSignalToken;

    @BindView(R.id.tvLogSize)
    public TextView tvLogSize;

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        ButterKnife.bind(this);

        etHostname.setText(HostPreferences.getBaseHostName());
        // The token view is filled and given a copy-to-clipboard listener but stays GONE; a null
        // token is shown as an empty string.
        tvOneSignalToken.setVisibility(View.GONE);
        tvOneSignalToken.setText(AppUtils.getPushToken() == null ? "" : AppUtils.getPushToken());
        tvOneSignalToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvOneSignalToken.getText());
                clipboard.setPrimaryClip(clip);
                ToastUtils.makeText(SecretActivity.this, "copy to clipboard");
            }
        });
        // The box is set from stored state before the listener is attached, so this initial
        // setChecked does not trigger the restart.
        notificationCheckBox.setChecked(appSettings.isSandBoxNotification());

        notificationCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            appSettings.setSandBoxNotification(isChecked);
            // Changing the notification mode also clears a stored login flag before the restart.
            appSettings.setChabokLogin(false);
            // After 500 ms, starts the launch intent with CLEAR_TOP and an EXIT extra, then ends
            // this process with System.exit.
            new Handler()
                    .postDelayed(() -> {
                        Context context = getBaseContext();
                        Intent mStartActivity = context.getPackageManager()
                                .getLaunchIntentForPackage(context.getPackageName());
                        mStartActivity.addCategory(Intent.CATEGORY_HOME);
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mStartActivity.putExtra("EXIT", true);
                        startActivity(mStartActivity);
                        System.exit(0);
                    }, 500);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLogSize();
    }

    public final void updateLogSize() {
        File file = new File(LogFile.getLogFilePath());
        // A missing log file shows 0 KB without being measured.
        if (!file.exists()) {
            tvLogSize.setText("0 KB");
            return;
        }
        // Bytes are divided by 1024.0 to get KB, and the pattern ##.## keeps at most two decimals
        // and drops trailing zeros: for example, 1536 bytes becomes 1.5 KB.
        double logFileSize = file.length() / 1024.0;
        String logSize = new DecimalFormat("##.##").format(logFileSize);
        tvLogSize.setText(logSize + " KB");
    }

    @OnClick(R.id.btnSave)
    public void saveButtonClicked() {
        // An invalid URL is ignored without any message, and nothing is saved.
        if (!AppUtils.isValidUrl(etHostname.getText().toString()))
            return;
        // The stored login flag is cleared before the new host is saved, then the same delayed
        // restart as the notification toggle runs.
        appSettings.setLogin(false);
        HostPreferences.setBaseHostName(etHostname.getText().toString());
        new Handler()
                .postDelayed(() -> {
                    Context context = getBaseContext();
                    Intent mStartActivity = context.getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName());
                    mStartActivity.addCategory(Intent.CATEGORY_HOME);
                    mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mStartActivity.putExtra("EXIT", true);
                    startActivity(mStartActivity);
                    System.exit(0);
                }, 500);
    }

    public void setRestClient(RestClient restClient) {

    }

    /**
     * Result of the storage permission request of the copy-log button: copies the log when
     * granted.
     */
    public void onStoragePermissionResult(Boolean granted) {
        // Exceptions from the copy are logged through AppUtils.logException instead of being
        // propagated to the caller.
        try {
            saveLogToDownload(granted);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void saveLogToDownload(Boolean granted) throws Exception{

        // Does nothing when permission is denied; an IOException from LogFile.copy is shown in a
        // toast along with its message.
        if(granted) {
            try {
                LogFile.copy();
                Toast.makeText(this,"save to download....",Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,"save to download failed: " + e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }
}

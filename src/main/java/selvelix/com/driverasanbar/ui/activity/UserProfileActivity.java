/*
 * Shows the driver's profile and lets the driver change the avatar and the truck card number. Each
 * onResume calls loadProfile, whose callback passes the LocalUser to bindProfile. bindProfile
 * fills the views and stores the avatar and name in appSettings. An image picked from the gallery
 * arrives in onActivityResult, is shown at once and kept in avatarFile, which uploadAvatar then
 * sends with AvatarUploadObserver. A truck card number entered in a dialog goes through
 * saveTruckCardNumber to TruckCardObserver. showTruckSuccessDialog shows a confirmation with one
 * button.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.enums.LicenceTypeEnum;
import selvelix.com.driverasanbar.ui.enums.ProfileStatus;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.File;
import java.util.List;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.activity.AvatarUploadObserver;
import selvelix.com.driverasanbar.ui.activity.TruckCardObserver;
import selvelix.com.driverasanbar.ui.activity.TruckSuccessListener;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;
import selvelix.com.driverasanbar.network.model.account.LocalUser;

public class UserProfileActivity extends BaseActivity {

    @BindView(R.id.selectImageProfile)
    public IconTextView selectImageProfile;
    @BindView(R.id.imgProfileAvatar)
    public CircleImageView imgProfileAvatar;
    @BindView(R.id.paye1RadioButton)
    public RadioButton paye1RadioButton;
    @BindView(R.id.paye2RadioButton)
    public RadioButton paye2RadioButton;
    @BindView(R.id.tvStatus)
    public TextView tvStatus;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvMobile)
    public TextView tvMobile;
    @BindView(R.id.tvIntelegenceCard)
    public TextView tvIntelligenceCard;
    @BindView(R.id.tvNationalCode)
    public TextView tvNationalCode;
    @BindView(R.id.editIntelegenceCard)
    public Button editIntelligenceCard;
    @BindView(R.id.tvTruckCard)
    public TextView tvTruckCard;
    /**
     * Stays null until an image is picked; uploadAvatar reads this field, so it must be set before
     * that call.
     */
    public File avatarFile = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, UserProfileActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        ButterKnife.bind(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes edits made on other screens, such as
        // UpdateProfileActivity, show up on return; isRefresh is false here.
        loadProfile(false);
    }

    /**
     * isRefresh is passed to getLocalUser and kept by both retry paths, so a retried call asks for
     * the same kind of load.
     */
    public final void loadProfile(boolean isRefresh) {
        showLoading();
        accountHelper.getLocalUser(isRefresh).subscribe(new ResponseCallback<LocalUser>() {
            @Override
            public void onHideLoading() {
                hideLoading();
            }

            @Override
            public void onNetworkError() {
                // getCurrentActivity returns this same activity, so both dialog calls below target
                // the same screen.
                ErrorDialogHelper.showNetworkConnection(getCurrentActivity(), () -> reloadProfile(UserProfileActivity.this, isRefresh));
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(UserProfileActivity.this, () -> reloadProfile(UserProfileActivity.this, isRefresh));
            }

            @Override
            public void onUnknownError(int code, String message, String detail) {
                // Only code and message are shown. detail is not passed on.
                ErrorDialogHelper.errorHandling(UserProfileActivity.this, code, message);
            }

            @Override
            public void onSuccess(LocalUser localUser) {
                bindProfile(UserProfileActivity.this, localUser);
            }
        });
    }

    public static void reloadProfile(UserProfileActivity activity, boolean isRefresh) {
        activity.loadProfile(isRefresh);
    }

    public static void bindProfile(UserProfileActivity activity, LocalUser userData) {
        // getAvatarImage is called with no null check, so it has to return a non-null string. An
        // empty string keeps the picker icon visible; a non-empty one loads the image, falls back
        // to the default drawable on error, and hides the icon.
        if (!userData.getAvatarImage().isEmpty()) {
            Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().error(R.drawable.profile_default_avatar))
                    .load(userData.getAvatarImage()).into(activity.imgProfileAvatar);
            activity.selectImageProfile.setVisibility(View.GONE);
        } else {
            activity.selectImageProfile.setVisibility(View.VISIBLE);
        }

        // The edit button shows only when no card number is stored: null or "" gives VISIBLE, and
        // any other text gives GONE.
        activity.editIntelligenceCard.setVisibility(userData.getIntelligenceCardNumber() == null
                || userData.getIntelligenceCardNumber().isEmpty() ? View.VISIBLE : View.GONE);
        activity.tvName.setText(userData.getFullName());
        // Licence types other than paye1 and paye2 leave both radio buttons as they were.
        if (userData.getDrivingLicenceType() == LicenceTypeEnum.paye1)
            activity.paye1RadioButton.setChecked(true);
        else if (userData.getDrivingLicenceType() == LicenceTypeEnum.paye2)
            activity.paye2RadioButton.setChecked(true);
        activity.tvIntelligenceCard.setText(userData.getIntelligenceCardNumber());
        activity.tvNationalCode.setText(userData.getNationalCode());
        activity.tvStatus.setText(userData.getActivationStatus());
        activity.tvTruckCard.setText(userData.getTruckCardNumber());
        activity.tvMobile.setText(userData.getMobile());
        // Caches the avatar URL and full name in appSettings, even when the avatar is empty.
        activity.appSettings.setAvatar(userData.getAvatarImage());
        activity.appSettings.setUsername(userData.getFullName());
    }


    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void checkStatusUpdate(CheckStatus checkStatus) {
        // Both must hold: a complete profile alone does not reload. When it does, the reload
        // passes isRefresh true.
        if (checkStatus.getProfileStatus() == ProfileStatus.complate && checkStatus.isCallShowUser()) {
            loadProfile(true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage reads the picker result; only the first file is used, and an empty list
        // changes nothing.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> list, EasyImage.ImageSource source, int type) {
                if (list.size() > 0) {
                    File file = list.get(0);
                    // Shows the local file at once, before the upload has finished.
                    Glide.with(UserProfileActivity.this).load(file).into(imgProfileAvatar);
                    avatarFile = file;
                    uploadAvatar(UserProfileActivity.this);
                }
            }
        });
    }

    public static void uploadAvatar(UserProfileActivity activity) {
        activity.showLoading();
        activity.accountHelper.driverAvatar(activity.avatarFile).subscribe(new AvatarUploadObserver(activity));
    }

    public void saveTruckCardNumber(AsanNumberDialog asanNumberDialog, String asanNumber) {

        showLoading();
        // The analytics event is sent before the request, so it is logged even if the request
        // fails.
        appAnalytics.sendEvent(this, Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.CompleteTruckCardNumber, "", 0);

        // The dialog goes to TruckCardObserver together with the activity, so the result handling
        // can reach it.
        asanKhedmatHelper.setTruckCardNumber(asanNumber).subscribe(new TruckCardObserver(this, asanNumberDialog));

    }



    /**
     * Confirmation with only an accept button: the deny text is empty and hidden, and cancel is
     * hidden. setCancelable(false) stops back and outside taps from closing it, so it is handled
     * through TruckSuccessListener.
     */
    public static void showTruckSuccessDialog(UserProfileActivity activity) {
        CustomDialog customDialog = new CustomDialog();
        customDialog.setTxtTitleText(activity.getString(R.string.success_opreation));
        customDialog.setTxtDescText(activity.getString(R.string.message_truck_succses));
        customDialog.setBtnAcceptText(activity.getString(R.string.accept));
        customDialog.setBtnDenyText("");
        customDialog.setVisibleCancelBtn(View.GONE);
        customDialog.setVisibleDeny(View.GONE);
        customDialog.setCancelable(false);
        customDialog.setCustomDialogInterface(new TruckSuccessListener(activity, customDialog));
        // getCurrentActivity returns the activity itself, so this is the activity's own fragment
        // manager.
        customDialog.show(activity.getCurrentActivity().getSupportFragmentManager());
    }


}

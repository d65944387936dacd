/*
 * Connects ProfileFragment to its layout. The constructor looks up every required view and writes
 * it into the fragment's fields, then attaches debounced click handlers to seven rows, keeping
 * each row view so unbind can detach it. Each handler reads the fragment's state at click time.
 * The profile row branches on AppState.driverStatus, the truck row opens TruckAndLoaderDialog
 * seeded with the current selection and sends the result to setTruckSelection, and the logout row
 * opens a confirmation backed by ConfirmLogoutListener. unbind can run only once, because a second
 * call throws.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.AboutsActivity;
import selvelix.com.driverasanbar.ui.activity.IntroduceToFriendsActivity;
import selvelix.com.driverasanbar.ui.activity.SupportActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.activity.UserProfileActivity;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.TruckAndLoaderDialog;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.AppState;

import de.hdodenhof.circleimageview.CircleImageView;

import selvelix.com.driverasanbar.utilities.Analytics;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.ui.custom.mainTab.TabSelectionCallback;

import selvelix.com.driverasanbar.ui.dialog.BaseDialogFragment;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. The click handlers capture the constructor's target parameter, not this
   * field, so clearing it does not affect them.
   */
  public ProfileFragment target;

  /**
   * Each row view is kept only so unbind can clear its listener.
   */
  public View profileInformationUserView;

  public View truckView;

  public View friendsView;

  public View customerClubView;

  public View supportView;

  public View aboutView;

  public View logOutView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description if the id is absent or has another
    // type, so a layout missing any of these fails at bind time.
    target.checkTacPrivacyText = Utils.findRequiredViewAsType(source, R.id.checkTacPrivacyText, "field 'checkTacPrivacyText'", TextView.class);
    target.checkTacPrivacyTrue = Utils.findRequiredViewAsType(source, R.id.checkTacPrivacyTrue, "field 'checkTacPrivacyTrue'", IconTextView.class);
    target.checkTacPrivacyFalse = Utils.findRequiredViewAsType(source, R.id.checkTacPrivacyFalse, "field 'checkTacPrivacyFalse'", IconTextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tvVersionName, "field 'tvVersionName'", TextView.class);
    target.tvHeaderDriverName = Utils.findRequiredViewAsType(source, R.id.tvHeaderDriverName, "field 'tvHeaderDriverName'", TextView.class);
    target.tvProfileTruckName = Utils.findRequiredViewAsType(source, R.id.tvProfileTruckName, "field 'tvProfileTruckName'", TextView.class);
    target.tvHeaderDriverRank = Utils.findRequiredViewAsType(source, R.id.tvHeaderDriverRank, "field 'tvHeaderDriverRank'", TextView.class);
    target.imgProfileAvatar = Utils.findRequiredViewAsType(source, R.id.imgProfileAvatar, "field 'imgProfileAvatar'", CircleImageView.class);
    // The local view is reused for each clickable row and stored into that row's own field right
    // after the lookup.
    view = Utils.findRequiredView(source, R.id.profileInformationUser, "method 'profileInformationUser'");
    profileInformationUserView = view;
    // The debouncing listener ignores further clicks until a reset posted after the first click
    // has run, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No profile: the update screen. Only confirmed profiles reach the profile screen.
        if (!AppState.driverStatus.isExistProfile()) {
          target.getContext().startActivity(UpdateProfileActivity.createIntent(target.getContext()));
        } else if (AppState.driverStatus.isConfirmProfile()) {
          target.getContext().startActivity(UserProfileActivity.createIntent(target.getContext()));
        } else {
          // The remaining case is a profile that exists but is not confirmed, which shows
          // meesage_check_profile instead of opening a screen.
          target.showError(target.getString(R.string.error), target.getString(R.string.meesage_check_profile));
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.profileInformationTruck, "method 'profileInformationTruck'");
    truckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The dialog opens with the fragment's current selection, which can be null. Its listener
        // passes the choice to setTruckSelection, which stores it and refreshes the label.
        BaseDialogFragment truckDialog = new TruckAndLoaderDialog().setNewSelectedLoaderType(target.selectedSubCategory)
                .setNewSelectedTruckType(target.selectedTruckType)
                .setTruckAndLoaderDialogListener((truckType, subCategory) -> target.setTruckSelection(truckType, subCategory));
        truckDialog.show(target.getAppCompatActivity().getSupportFragmentManager());
      }
    });
    view = Utils.findRequiredView(source, R.id.profileFerineds, "method 'profileFriends'");
    friendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The analytics event is sent before the activity starts, with an empty label and a value
        // of 0.
        target.appAnalytics.sendEvent(target.getContext(), Analytics.AnalyticsCategory.IntroduceToFriendsInProfile,
                Analytics.AnalyticsAction.IntroduceToFriendsInProfile, "", 0.0F);
        target.getContext().startActivity(IntroduceToFriendsActivity.createIntent(target.getContext()));
      }
    });
    view = Utils.findRequiredView(source, R.id.profileCustomerClub, "method 'customerClubOpen'");
    customerClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // When no tab selector is set, the click does nothing; otherwise tab 1 is selected.
        TabSelectionCallback tabSelector = target.tabSelector;
        if (tabSelector != null) {
          tabSelector.selectionTab(1);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.profileSupport, "method 'profileSupport'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getContext().startActivity(SupportActivity.createIntent(target.getContext()));
      }
    });
    view = Utils.findRequiredView(source, R.id.profileAbout, "method 'profileAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getContext().startActivity(AboutsActivity.createIntent(target.getContext()));
      }
    });
    view = Utils.findRequiredView(source, R.id.logOut, "method 'onLogout'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The logout event is logged when the confirmation opens, not when the user accepts.
        target.appAnalytics.sendEvent(target.getContext(), Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.logout, "", 0.0F);

        CustomDialog confirmDialog = new CustomDialog();
        confirmDialog.setTxtTitleText(target.getString(R.string.exit_to_app));
        confirmDialog.setTxtDescText(target.getString(R.string.exit_to_app_message));
        confirmDialog.setBtnAcceptText(target.getString(R.string.yes));
        confirmDialog.setBtnDenyText(target.getString(R.string.no));

        // ConfirmLogoutListener receives both the fragment and the dialog it belongs to.
        confirmDialog.setCustomDialogInterface(new ConfirmLogoutListener(target, confirmDialog));

        confirmDialog.show(target.getAppCompatActivity().getSupportFragmentManager());
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // target is nulled before anything else, so a second unbind hits this exception instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkTacPrivacyText = null;
    target.checkTacPrivacyTrue = null;
    target.checkTacPrivacyFalse = null;
    target.tvVersionName = null;
    target.tvHeaderDriverName = null;
    target.tvProfileTruckName = null;
    target.tvHeaderDriverRank = null;
    target.imgProfileAvatar = null;

    // The handlers hold the fragment captured, so removing each listener drops that reference
    // along with the row view.
    this.profileInformationUserView.setOnClickListener(null);
    this.profileInformationUserView = null;
    this.truckView.setOnClickListener(null);
    this.truckView = null;
    this.friendsView.setOnClickListener(null);
    this.friendsView = null;
    this.customerClubView.setOnClickListener(null);
    this.customerClubView = null;
    this.supportView.setOnClickListener(null);
    this.supportView = null;
    this.aboutView.setOnClickListener(null);
    this.aboutView = null;
    this.logOutView.setOnClickListener(null);
    this.logOutView = null;
  }
}

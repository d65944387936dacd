/*
 * Binds UserProfileActivity's view fields under a root view and wires five click targets. Avatar
 * opens the gallery through EasyImage, and the image comes back in
 * UserProfileActivity.onActivityResult. The intelligence-card button opens UpdateProfileActivity.
 * The truck-card button opens an AsanNumberDialog that passes the entered number to
 * saveTruckCardNumber. The back arrow finishes the activity. The mobile button opens a
 * MobileEditDialog with a shared callback. Each clicked view is kept in a field so unbind can
 * detach its listener, and unbind can run only once.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;
import selvelix.com.driverasanbar.ui.dialog.MobileEditDialog;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.aprilapps.easyphotopicker.EasyImage;

import selvelix.com.driverasanbar.ui.activity.MobileEditCallbacks;

public class UserProfileActivity_ViewBinding implements Unbinder {
  public UserProfileActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners; nothing else reads them.
   */
  public View selectImageProfileView;

  public View editIntelligenceCardView;

  public View changeTruckCardView;

  public View toolbarBackView;

  public View editMobileView;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a View and then cast, so one lookup serves both the target field and the click
    // target.
    view = Utils.findRequiredView(source, R.id.selectImageProfile, "field 'selectImageProfile' and method 'selectAvatarClicked'");
    target.selectImageProfile = Utils.castView(view, R.id.selectImageProfile, "field 'selectImageProfile'", IconTextView.class);
    selectImageProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Sets the image folder name and single-image picking before opening the gallery; the 0
        // passed to openGallery comes back as the type argument of onImagesPicked.
        EasyImage.configuration(target).setImagesFolderName("Selvelix").setAllowMultiplePickInGallery(false);
        EasyImage.openGallery(target, 0);

      }
    });
    target.imgProfileAvatar = Utils.findRequiredViewAsType(source, R.id.imgProfileAvatar, "field 'imgProfileAvatar'", CircleImageView.class);
    // The group is only looked up, so binding fails if the layout lacks it; the reference is not
    // kept.
    RadioGroup radioGroup;
    radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.paye1RadioButton = Utils.findRequiredViewAsType(source, R.id.paye1RadioButton, "field 'paye1RadioButton'", RadioButton.class);
    target.paye2RadioButton = Utils.findRequiredViewAsType(source, R.id.paye2RadioButton, "field 'paye2RadioButton'", RadioButton.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    target.tvIntelligenceCard = Utils.findRequiredViewAsType(source, R.id.tvIntelegenceCard, "field 'tvIntelligenceCard'", TextView.class);
    target.tvNationalCode = Utils.findRequiredViewAsType(source, R.id.tvNationalCode, "field 'tvNationalCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editIntelegenceCard, "field 'editIntelligenceCard' and method 'EditProfileDialog'");
    target.editIntelligenceCard = Utils.castView(view, R.id.editIntelegenceCard, "field 'editIntelligenceCard'", Button.class);
    editIntelligenceCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startActivity(UpdateProfileActivity.createIntent(target));

      }
    });
    view = Utils.findRequiredView(source, R.id.changeTruckCard, "field 'changeTruckCard' and method 'changeTruckCardClicked'");
    // The button is held only in a local variable; the activity has no field for it.
    Button changeTruckCard = Utils.castView(view, R.id.changeTruckCard, "field 'changeTruckCard'", Button.class);
    changeTruckCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AsanNumberDialog asanNumberDialog = new AsanNumberDialog();
        // The lambda captures the dialog so saveTruckCardNumber receives both the dialog and the
        // entered number.
        asanNumberDialog.setAsanNumberDialogListener(es -> target.saveTruckCardNumber(asanNumberDialog, es));
        asanNumberDialog.show(target.getCurrentActivity().getSupportFragmentManager());

      }
    });
    target.tvTruckCard = Utils.findRequiredViewAsType(source, R.id.tvTruckCard, "field 'tvTruckCard'", TextView.class);
    // The back arrow has a click handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'backClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();

      }
    });
    view = Utils.findRequiredView(source, R.id.editMobile, "method 'editMobile'");
    editMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        // Every MobileEditDialog opened here shares the same static callback from
        // MobileEditCallbacks.
        new MobileEditDialog()
                .setCallBack(MobileEditCallbacks.callBack)
                .show(target.getSupportFragmentManager());

      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // Once target has been cleared, a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectImageProfile = null;
    target.imgProfileAvatar = null;
    target.paye1RadioButton = null;
    target.paye2RadioButton = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvIntelligenceCard = null;
    target.tvNationalCode = null;
    target.editIntelligenceCard = null;
    target.tvTruckCard = null;

    // All five listeners are detached so the views no longer hold the activity through their
    // handlers.
    selectImageProfileView.setOnClickListener(null);
    selectImageProfileView = null;
    editIntelligenceCardView.setOnClickListener(null);
    editIntelligenceCardView = null;
    changeTruckCardView.setOnClickListener(null);
    changeTruckCardView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    editMobileView.setOnClickListener(null);
    editMobileView = null;
  }
}

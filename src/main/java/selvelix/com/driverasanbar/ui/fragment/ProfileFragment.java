/*
 * Shows the driver's profile screen. After ButterKnife binds the views in onViewCreated, it fills
 * in the app version, the truck label and the monthly score. It reloads the local user on every
 * resume and after getUserComplete. The availability toggle uses two icons: clicking either one
 * shows loading and subscribes a ToggleObserver with the opposite flag, while bindUser sets which
 * icon shows from accountHelper.isStatusNotification. The truck choice is held both in
 * selectedTruckType/selectedSubCategory and in dataManager's TruckTypeFilter, which
 * updateTruckName reads back. EventBus registration starts in onStart and ends in onDestroy, which
 * also disposes the score subscription.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.model.account.TruckSubCategoriesItem;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import selvelix.com.driverasanbar.ui.model.account.TruckTypeFilter;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import selvelix.com.driverasanbar.ui.utilities.ShowcaseBuilder;

import selvelix.com.driverasanbar.ui.enums.ShowcaseType;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.Objects;

import com.bumptech.glide.request.RequestOptions;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

import selvelix.com.driverasanbar.network.model.account.CheckStatus;
import selvelix.com.driverasanbar.network.model.account.LocalUser;

import com.bumptech.glide.Glide;

public class ProfileFragment extends BaseFragment {
    @BindView(R.id.tvVersionName)
    public TextView tvVersionName;
    @BindView(R.id.tvHeaderDriverName)
    public TextView tvHeaderDriverName;
    @BindView(R.id.tvProfileTruckName)
    public TextView tvProfileTruckName;
    @BindView(R.id.tvHeaderDriverRank)
    public TextView tvHeaderDriverRank;
    @BindView(R.id.checkTacPrivacyFalse)
    public IconTextView checkTacPrivacyFalse;
    @BindView(R.id.checkTacPrivacyTrue)
    public IconTextView checkTacPrivacyTrue;
    @BindView(R.id.checkTacPrivacyText)
    public TextView checkTacPrivacyText;
    @BindView(R.id.imgProfileAvatar)
    public CircleImageView imgProfileAvatar;

    /**
     * Collects the score subscription started in onViewCreated so that onDestroy can dispose it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The current truck choice. updateTruckName fills it from the stored filter, or
     * setTruckSelection fills it from the dialog. The binding class passes it back into
     * TruckAndLoaderDialog as the preselection, so it may still be null when no filter is stored.
     */
    public TruckTypeItem selectedTruckType;
    public TruckSubCategoriesItem selectedSubCategory;

    /**
     * Forwards to animatePrivacyState on the given fragment; true brings in the active icon and
     * false the inactive one.
     */
    public static void applyPrivacyState(ProfileFragment fragment, boolean isEnable) {
        fragment.animatePrivacyState(isEnable);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * Empty override: a status update changes nothing on this screen.
     */
    @Override
    public void checkStatusUpdate(CheckStatus checkStatus) {
    }

    @Override
    public void onDestroy() {
        // Disposing first means the score callback can no longer write into tvHeaderDriverRank
        // once the fragment is torn down. The isDisposed check makes a repeated call harmless.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();

        // Registration outlives onStop, so it is removed only here, at destroy time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment becomes visible, but onDestroy is the only
        // place that unregisters. The guard prevents EventBus from throwing on a second register
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void getUserComplete() {
        // The base handling runs first, then the header and toggle are refreshed from the local
        // user.
        super.getUserComplete();

        loadUser();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Both icons call the same toggle endpoint, and only the flag given to ToggleObserver
        // differs. The active icon passes false and the inactive icon passes true, the opposite of
        // what each icon shows.
        checkTacPrivacyTrue.setOnClickListener(v -> {
            showLoading();
            accountHelper.toggle()
                    .subscribe(new ToggleObserver(this, false));
        });

        checkTacPrivacyFalse.setOnClickListener(v -> {
            showLoading();
            accountHelper.toggle()
                    .subscribe(new ToggleObserver(this, true));

        });

        // Reads versionName of the installed package by its own name. A NameNotFoundException only
        // prints the trace and leaves the label with its layout text.
        try {
            tvVersionName.setText(getAppCompatActivity().getPackageManager().getPackageInfo(getAppCompatActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs before any user choice, so the stored filter seeds the selection fields that the
        // truck dialog later receives.
        updateTruckName();

        // The month's total score fills the argument of R.string.rate as a string; for example, 42
        // is inserted as "42". Errors are swallowed, so the rank label keeps its previous text.
        Disposable disposable = accountHelper.getScores().subscribe(scoreData -> {
            tvHeaderDriverRank.setText(getString(R.string.rate, String.valueOf(scoreData.getTotalScoresCurrentMonth())));
        }, throwable -> {
        });

        disposables.add(disposable);

        // isShow decides whether the Profile walkthrough appears. When it does, the single tap
        // target is the active-state icon.
        ShowcaseBuilder showcaseBuilder = new ShowcaseBuilder(Objects.requireNonNull(getAppCompatActivity()), ShowcaseType.Profile);

        if (showcaseBuilder.isShow()) {

            showcaseBuilder.addTap(getView().findViewById(R.id.checkTacPrivacyTrue), getString(R.string.showcase_active_title), getString(R.string.showcase_active_desc));
            showcaseBuilder.show();
        }
    }

    @Override
    public BaseFragment reInit() {
        // Returns a new instance rather than this one, so no bound views, subscriptions or
        // selection carry over.
        return new ProfileFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets the toggle, avatar and name pick up changes made while the
        // fragment was paused.
        loadUser();
    }

    /**
     * Cross-fades the two icons over 100 ms. The incoming icon fades to alpha 1 and, in its end
     * action, becomes VISIBLE and sets the status label. The outgoing icon fades to 0 and becomes
     * GONE.
     */
    public final void animatePrivacyState(boolean isEnable) {
        if (isEnable) {
            checkTacPrivacyTrue.animate().alpha(1f)
                    .setDuration(100)
                    .withEndAction(() -> {
                        checkTacPrivacyTrue.setVisibility(View.VISIBLE);
                        checkTacPrivacyText.setText(R.string.ready_work);
                    });

            checkTacPrivacyFalse.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .withEndAction(() -> checkTacPrivacyFalse.setVisibility(View.GONE));

        } else {
            checkTacPrivacyTrue.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .withEndAction(() -> checkTacPrivacyTrue.setVisibility(View.GONE));

            checkTacPrivacyFalse.animate().alpha(1f).setDuration(100).withEndAction(() -> {
                        checkTacPrivacyFalse.setVisibility(View.VISIBLE);
                        checkTacPrivacyText.setText(R.string.deactive);
                    }
            );
        }
    }

    public final void updateTruckName() {
        TruckTypeFilter truckTypeFilter = this.dataManager.getTruckTypeFilter(); // get from store: if truckTypeFilter is not null a truck type is selected
        // A stored filter is turned back into selection objects, copying the id and name of both
        // the truck and the relation. This lets the dialog preselect them.
        if (truckTypeFilter != null) {
            selectedTruckType = new TruckTypeItem();
            selectedTruckType.setTruckId(truckTypeFilter.getTruckId());
            selectedTruckType.setTruckName(truckTypeFilter.getTruckName());

            selectedSubCategory = new TruckSubCategoriesItem();
            selectedSubCategory.setRelationID(truckTypeFilter.getRelationId());
            selectedSubCategory.setCategoryName(truckTypeFilter.getRelationName());
        }

        if (truckTypeFilter == null || TextUtils.isEmpty(truckTypeFilter.getTruckName()) || TextUtils.isEmpty(truckTypeFilter.getRelationName())) {// if we don't have truck type and category name
            tvProfileTruckName.setText("بارهای تمامی ناوگان"); // set this text
            return;
        }

        // Otherwise both names fill the two %s slots, truck first and relation second; for
        // example, truck A and relation B appear as A / B.
        tvProfileTruckName.setText(String.format(Locale.ENGLISH, "بارهای %s / %s", truckTypeFilter.getTruckName(), truckTypeFilter.getRelationName()));
    }

    /**
     * Sends the device's Settings.Secure ANDROID_ID with the logout request, and
     * ProfileLogoutObserver receives the reply. The fragment must be attached, because the content
     * resolver comes from its context.
     */
    public static void logout(ProfileFragment fragment) {
        fragment.showLoading();

        Context context = fragment.getContext();
        fragment.accountHelper.logout(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .subscribe(new ProfileLogoutObserver(fragment));
    }

    /**
     * The dialog's choice is kept in memory and also persisted as a TruckTypeFilter.
     * updateTruckName then reads that stored filter rather than the arguments, so the label shows
     * what was saved.
     */
    public void setTruckSelection(TruckTypeItem truckType, TruckSubCategoriesItem subCategory) {
        selectedTruckType = truckType;
        selectedSubCategory = subCategory;

        this.dataManager.setTruckTypeFilter(new TruckTypeFilter(truckType, subCategory));
        updateTruckName();
    }

    /**
     * Load user to know the status of availability of the user
     */
    public final void loadUser() {
        // Loading is hidden in the callback's onHideLoading.
        showLoading();

        accountHelper.getLocalUser(false)
                .subscribe(new ResponseCallback<LocalUser>() {
                    @Override
                    public void onHideLoading() {
                        hideLoading();
                    }

                    @Override
                    public void onNetworkError() {
                        // Network and retry failures both open a dialog whose action calls
                        // reloadUser, which runs this whole method again, including showLoading.
                        ErrorDialogHelper.showNetworkConnection((AppCompatActivity) getContext(), () -> reloadUser(ProfileFragment.this));
                    }

                    @Override
                    public void onRetry() {
                        ErrorDialogHelper.retry(getAppCompatActivity(), () -> reloadUser(ProfileFragment.this));
                    }

                    @Override
                    public void onUnknownError(int code, String message, String detail) {
                        // Any other error only shows the message for its code, with no retry
                        // action.
                        ErrorDialogHelper.errorHandling(getAppCompatActivity(), code, message);
                    }

                    @Override
                    public void onSuccess(LocalUser user) {
                        bindUser(ProfileFragment.this, user);
                    }
                });
    }

    /**
     * The toggle state comes from accountHelper.isStatusNotification, not from user, and is
     * applied before the view check. The early return then skips the avatar and name when the
     * fragment has no view or no context.
     */
    public static void bindUser(ProfileFragment fragment, LocalUser user) {
        fragment.animatePrivacyState(fragment.accountHelper.isStatusNotification());

        if (fragment.getView() == null || fragment.getContext() == null) return;

        // The avatar loads only for a non-empty URL, and Glide shows profile_default_avatar if the
        // load fails. With an empty URL, the image view keeps what it already had.
        if ((!user.getAvatarImage().isEmpty())) {
            Glide.with(fragment.getContext())
                    .applyDefaultRequestOptions(new RequestOptions()
                            .error(R.drawable.profile_default_avatar))
                    .load(user.getAvatarImage())
                    .into(fragment.imgProfileAvatar);
        }

        // A null or empty full name falls back to the guest_user string.
        fragment.tvHeaderDriverName.setText(user.getFullName() != null && !user.getFullName().isEmpty() ?
                user.getFullName() : fragment.getContext().getString(R.string.guest_user));
    }

    /**
     * Used as the action of the error dialogs to run loadUser again.
     */
    public static void reloadUser(ProfileFragment fragment) {
        fragment.loadUser();
    }
}

/*
 * Runs a screen where the driver types a national code, checks it locally, sends it to the server
 * and routes onward depending on the reply. onCreate binds the views, keeps the submit button
 * disabled until exactly ten characters are typed, and fetches a waiting-load count for display.
 * submitNationalCode validates the input and sets the shared loading flag through toggleLoading;
 * the request callback flips it back when loading ends. The reply leads to a duplicate-code
 * screen, a truck screen, an inline error or a status check, and other failures go to shared error
 * dialogs.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppState;

import selvelix.com.driverasanbar.network.ErrorAction;

import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.ValidationUtils;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.ErrorDialogHelper;

import selvelix.com.driverasanbar.network.model.account.DuplicateCodeData;

import selvelix.com.driverasanbar.network.model.account.ProfileErrorResponse;
import selvelix.com.driverasanbar.network.model.account.ProfileResponse;

import selvelix.com.driverasanbar.network.model.load.BasicStats;

public class UpdateProfileActivity extends BaseActivity {

    @BindView(R.id.loadCount)
    public TextView loadCount;

    @BindView(R.id.scroll)
    public ScrollView scroll;

    @BindView(R.id.nationalCodeEditText)
    public EditText nationalCodeEditText;

    @BindView(R.id.addBtn)
    public RelativeLayout addBtn;

    @BindView(R.id.errorText)
    public TextView errorText;

    @BindView(R.id.addBtnText)
    public TextView addBtnText;

    @BindView(R.id.addBtnIcon)
    public TextView addBtnIcon;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * True while a submit request is in flight and changed only by toggleLoading, so every switch
     * to true needs one matching switch back, or the form stays locked.
     */
    public boolean loading = false;

    /**
     * Swaps the button's icon and text for the progress bar and locks the input while loading; the
     * next call reverses all of it.
     */
    public final void toggleLoading() {
        loading = !loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        addBtnIcon.setVisibility(loading ? View.GONE : View.VISIBLE);
        addBtnText.setVisibility(loading ? View.GONE : View.VISIBLE);
        nationalCodeEditText.setClickable(!loading);
        nationalCodeEditText.setEnabled(!loading);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, UpdateProfileActivity.class);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key leaves through closeApp instead of
        // the default finish of this screen.
        closeApp();
    }

    @Override
    public void onBackPressedClose() {
        super.onBackPressedClose();
        // Logged after the base close handling, so leaving during this onboarding step is
        // recorded.
        appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.ExitOnBoardingNational, "", 0.0F);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        ButterKnife.bind(this);
        // Starts with an empty count; getBasicStats fills it in when the count arrives.
        loadCount.setText(getString(R.string.load_waiting_count, ""));
        // Disabled at start because the field is empty; the text watcher is the only place here
        // that enables it.
        addBtn.setEnabled(false);

        nationalCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only input of exactly ten characters enables the button and gives it the blue
                // background; 9 or 11 characters leave it disabled and light. The format itself is
                // checked later in submitNationalCode.
                addBtn.setClickable((nationalCodeEditText.getText().toString().length() == 10));
                addBtn.setEnabled((nationalCodeEditText.getText().toString().length() == 10));
                addBtn.setBackground(((nationalCodeEditText.getText().toString().length() == 10) ? getResources().getDrawable(R.drawable.bg_btn_blue) : getResources().getDrawable(R.drawable.bg_btn_light)));
                // Any edit hides an earlier error, so a stale message does not linger while the
                // user corrects the code.
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getBasicStats();

        scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keyboard is likely shown: keep the input area in view
                if (scroll.getRootView().getHeight() - scroll.getHeight() > 150) {
                    // Posted so the scroll runs after the current layout pass; scrolling by the
                    // view's own height aims at the bottom of the content.
                    scroll.post(() -> {
                        scroll.scrollTo(0, scroll.getHeight());
                    });
                }
            }
        });
    }

    public void getBasicStats() {
        // Uses the base class's loading indicator rather than toggleLoading, so this request never
        // touches the submit lock.
        showLoading();
        loadHelper.getBasicStats().subscribe(new ResponseCallback<BasicStats>() {

            @Override
            public void onHideLoading() {
                hideLoading();
            }

            @Override
            public void onNetworkError() {
                // Both retry paths rerun the whole request, including showLoading.
                ErrorDialogHelper.showNetworkConnection(getCurrentActivity(), () -> getBasicStats());
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getCurrentActivity(), () -> getBasicStats());
            }

            @Override
            public void onUnknownError(int code, String message, String body) {
                ErrorDialogHelper.errorHandling(getCurrentActivity(), code, message);
            }

            @Override
            public void onSuccess(BasicStats model) {
                // A null model leaves the count empty instead of showing a number.
                loadCount.setText(getString(R.string.load_waiting_count, (model == null ? "" : String.valueOf(model.getCount()))));
            }
        });
    }

    public final void submitNationalCode() {
        // Blocks a second submit while a request is pending; the click debounce alone only spaces
        // out taps.
        if (loading) {
            return;
        }

        // Empty or whitespace-only input gets the empty-field message; any other input must pass
        // ValidationUtils.hasNationalCode once trimmed. Either failure shows an inline error and
        // sends nothing.
        if (nationalCodeEditText.getText().toString() == null || nationalCodeEditText.getText().toString().trim().isEmpty()) {
            showErrorText(getString(R.string.empty_message_national_card));
            return;
        } else if (!nationalCodeEditText.getText().toString().trim().isEmpty()) {
            if (!ValidationUtils.hasNationalCode(nationalCodeEditText.getText().toString().trim())) {
                showErrorText(getString(R.string.message_national_validation));
                return;
            }
        }

        appAnalytics.sendEvent(this, Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.OnBoardingNational, "", 0.0F);

        // Set just before the request; onHideLoading below turns it off again when the call
        // finishes.
        toggleLoading();

        // The trimmed text is sent, so surrounding spaces never reach the server.
        accountHelper.updateUserProfile(nationalCodeEditText.getText().toString().trim()).subscribe(new ResponseCallback<DuplicateCodeData>() {

            @Override
            public void onHideLoading() {
                toggleLoading();
            }

            @Override
            public void onNetworkError() {
                ErrorDialogHelper.showNetworkConnection(getCurrentActivity(), UpdateProfileActivity.this::submitNationalCode);
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getCurrentActivity(), UpdateProfileActivity.this::submitNationalCode);
            }

            @Override
            public void onUnknownError(int code, String message, String body) {
                // Only codes other than 422 get the generic dialog; a 422 body is parsed below
                // instead.
                if (code != 422) ErrorDialogHelper.errorHandling(getCurrentActivity(), code, message);
                // 422: the server rejected the submitted profile data
                if (code == 422) {
                    // The same body is parsed into two models, and the branches below try them in
                    // order: duplicate code, truck selection needed, field errors, then a generic
                    // dialog tagged UpdateUser.
                    ProfileResponse profileModel = AppUtils.convertJsonToModel("profile", body, ProfileResponse.class);
                    ProfileErrorResponse errorsModel = AppUtils.convertJsonToModel("profile", body, ProfileErrorResponse.class);

                    if (profileModel != null && profileModel.getData() != null && profileModel.getData().isDuplicateNationalCode()) {
                        // Copies the flags and message into a DuplicateCodeData, so the duplicate
                        // screen gets the same kind of input as from onSuccess; a missing message
                        // becomes an empty string.
                        DuplicateCodeData data = new DuplicateCodeData();
                        data.setDuplicateNationalCode(profileModel.getData().isDuplicateNationalCode());
                        data.setNationalCode(profileModel.getData().getNationalCode());
                        data.setSelectTruck(profileModel.getData().isSelectTruck());
                        data.setUserAccept(profileModel.getData().getUserAccept());
                        data.setUserRemove(profileModel.getData().getUserRemove());
                        data.setMessage(profileModel.getMessage() != null ? profileModel.getMessage().getText() : "");
                        startActivity(DuplicateNationalCodeActivity.createIntent(getCurrentActivity(), data));
                        // Login is cleared and this screen is finished, so going back does not
                        // return to the form.
                        appSettings.setLogin(false);
                        finish();
                    } else if (profileModel != null && profileModel.getData() != null && profileModel.getData().isSelectTruck()) {
                        // This screen is not finished here, so it stays beneath the truck screen.
                        startActivity(UpdateTruckActivity.createIntent(getCurrentActivity()));
                    } else if (errorsModel != null) {
                        // Shows only the first national-card message, then returns. When the list
                        // is empty the loop is skipped and the server's message goes to showError
                        // instead.
                        for (String errorMessage : errorsModel.getNationalCard()) {
                            showErrorText(errorMessage);
                            return;
                        }
                        showError(message);
                    } else {
                        ErrorDialogHelper.errorHandling(getCurrentActivity(), code, message, body, ErrorAction.UpdateUser);
                    }
                }
            }

            @Override
            public void onSuccess(DuplicateCodeData model) {
                // A duplicate code in a successful reply is handled like the duplicate case of a
                // 422 reply.
                if (model.isDuplicateNationalCode()) {
                    startActivity(DuplicateNationalCodeActivity.createIntent(getCurrentActivity(), model));
                    appSettings.setLogin(false);
                    finish();
                } else {
                    appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.UpdateNational, "", 0.0F);
                    // Records the submitted profile in the shared AppState.driverStatus before
                    // checkStatus(false) is called.
                    AppState.driverStatus.setConfirmProfile(true);
                    AppState.driverStatus.setExistProfile(true);
                    AppState.driverStatus.setExpiredProfile(false);
                    AppState.driverStatus.setPendingProfile(true);
                    if (AppState.driverStatus.isSelectedTruck() && !AppState.driverStatus.isExistProfile()) {
                        appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.Profile, Analytics.AnalyticsAction.CompleteProfile, "", 0.0F);
                    }
                    checkStatus(false);
                }
            }
        });
    }

    public final void showErrorText(String errorMessage) {
        // Stays visible until the next edit in the field hides it.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
    }
}

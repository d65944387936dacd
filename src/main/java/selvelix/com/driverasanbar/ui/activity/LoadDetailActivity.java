/*
 * Shows the details of one load fetched by id, turns the server's list of action buttons into
 * styled buttons, and runs the chosen action. The load id and an optional list of analytics
 * suffixes arrive as intent extras. handleIntent reads them on create and on each new intent, then
 * calls fetchLoad. fetchLoad shows a shimmer placeholder until the response arrives, stores it in
 * load and fills the views. Most actions, the call and share flows and the analytics helpers read
 * load, so they need a successful fetch first. Many steps log analytics events, some once per
 * suffix in actionPlus and some only when the local account status allows.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.FinancialDialog;
import selvelix.com.driverasanbar.network.model.financial.FinancialError;
import selvelix.com.driverasanbar.network.model.financial.OrderError;

import selvelix.com.driverasanbar.network.model.load.LoadButtonItem;
import selvelix.com.driverasanbar.network.model.load.LoadDetail;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.ui.enums.LoadActionType;

import selvelix.com.driverasanbar.ui.utilities.ShowcaseBuilder;

import selvelix.com.driverasanbar.utilities.CallHelper;
import selvelix.com.driverasanbar.utilities.ShareHelper;
import selvelix.com.driverasanbar.utilities.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.enums.MainTab;

import selvelix.com.driverasanbar.ui.dialog.FinishLoadDialog;

import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.ErrorDialogHelper;

public class LoadDetailActivity extends BaseActivity {

    /**
     * Extra key for the load id; handleIntent treats a null or empty value as no load.
     */
    public static final String LOADID = "LOAD_ID_DETAIL";
    /**
     * Extra key for the string list copied into actionPlus, whose items become suffixes on
     * analytics action names.
     */
    public static final String ACTION_PLUS = "ACTION_PLUS";
    /**
     * ButterKnife fills these bound views in onCreate; its generated binder assigns them directly,
     * so they can't be private.
     */
    @BindView(R.id.loadSpecialBadge) public TextView loadSpecialBadge;
    @BindView(R.id.destinationProvince) public TextView destinationProvince;
    @BindView(R.id.sourceProvince) public TextView sourceProvince;
    @BindView(R.id.cash) public TextView cash;
    @BindView(R.id.loadingTime) public TextView loadingTime;
    @BindView(R.id.loadNumber) public TextView loadNumber;
    @BindView(R.id.totalDistance) public TextView totalDistance;
    @BindView(R.id.totalDistanceParentLayout) public RelativeLayout totalDistanceParentLayout;
    @BindView(R.id.loadWeight) public TextView loadWeight;
    @BindView(R.id.toolbar_title) public TextView toolBarTitle;
    @BindView(R.id.loadType) public TextView loadType;
    @BindView(R.id.loadDescription) public TextView loadDescription;
    @BindView(R.id.truckAndLoaderType) public TextView truckAndLoaderTypeTextView;
    @BindView(R.id.loadMessageTextView) public TextView loadMessageTextView;
    @BindView(R.id.loadDetail) public ScrollView loadDetail;
    @BindView(R.id.shimmerLoadDetail) public ShimmerLayout shimmerLoadDetail;
    @BindView(R.id.btn1) public Button btn1;
    @BindView(R.id.btn2) public Button btn2;
    @BindView(R.id.btn3) public Button btn3;
    @BindView(R.id.btn4) public Button btn4;
    /**
     * Holds the seen-load and account-status subscriptions so onDestroy can end them together;
     * once disposed, an RxJava CompositeDisposable disposes anything added later at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first successful fetch and replaced by each later one; every use of
     * load.getId() below depends on it being set.
     */
    public LoadDetail load;
    /**
     * Replaced from each handled intent, and becomes null when the intent carries no suffix list;
     * trackAction then sends nothing.
     */
    public ArrayList<String> actionPlus = new ArrayList<>();

    /**
     * Created in onCreate after handleIntent has started the fetch; the fetch's success callback
     * uses it to queue and show tips on the action buttons, so it must exist before the response
     * is delivered.
     */
    public ShowcaseBuilder showcaseBuilder;

    /**
     * A null or Unknown source adds no suffix extra, so trackAction in the opened screen sends
     * nothing; any other source becomes a one-item list holding its value.
     */
    public static Intent createIntent(
            Context context, String orderId, Analytics.AnalyticsSource source) {
        Intent intent = new Intent(context, LoadDetailActivity.class).putExtra(LOADID, orderId);
        if (source != null && source != Analytics.AnalyticsSource.Unknown) {
            ArrayList<String> actionPlus = new ArrayList<String>();
            actionPlus.add(source.getValue());
            intent.putStringArrayListExtra(ACTION_PLUS, actionPlus);
        }
        return intent;
    }

    /**
     * The list is passed on only when it has items; an empty list is left out and therefore reads
     * back as null in handleIntent.
     */
    public static Intent createIntent(Context context, String orderId, ArrayList<String> actionPlus) {
        Intent intent = new Intent(context, LoadDetailActivity.class).putExtra(LOADID, orderId);
        if (actionPlus != null && actionPlus.size() > 0) {
            intent.putStringArrayListExtra(ACTION_PLUS, actionPlus);
        }

        return intent;
    }

    /**
     * Lets the anonymous callbacks below reach the activity, since inside them this means the
     * callback object.
     */
    public AppCompatActivity getContext() {
        return this;
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Hands the launching intent to the inherited backPress instead of closing directly;
        // handleIntent also comes here when the first intent has no load id.
        backPress(this.getIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_detail_load);
        // Views must be bound before handleIntent, because fetchLoad at once changes the
        // visibility of loadDetail and shimmerLoadDetail.
        ButterKnife.bind(this);
        handleIntent(getIntent(), true);
        showcaseBuilder = new ShowcaseBuilder(this);
    }

    @Override
    public void onDestroy() {
        // Ends the seen-load and account-status subscriptions so their callbacks don't touch this
        // activity after it is destroyed.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes false so an intent without a load id leaves the load already on screen in place
        // instead of going back.
        handleIntent(intent, false);
    }

    /**
     * A null intent, a missing id or an id rejected by AppUtils.isEmpty counts as failure, and
     * only with finishOnFailure set does failure trigger the back path. On success actionPlus is
     * replaced before fetching, so analytics from the new fetch use the new suffixes, and a load
     * with no suffix list turns them off.
     */
    public final void handleIntent(Intent intent, boolean finishOnFailure) {
        if (intent == null || intent.getStringExtra(LOADID) == null
                || AppUtils.isEmpty(intent.getStringExtra(LOADID))) {
            if (finishOnFailure) {
                onBackPressed();
            }
        } else {
            actionPlus = intent.getStringArrayListExtra(ACTION_PLUS);
            fetchLoad(intent.getStringExtra(LOADID));
        }
    }

    /**
     * Hides the content behind the shimmer until onSuccess swaps them back. Network and retry
     * errors open dialogs whose retry action calls fetchLoad again with the same id, while other
     * errors only show the error dialog.
     */
    public final void fetchLoad(String loadId) {
        loadDetail.setVisibility(View.GONE);
        shimmerLoadDetail.setVisibility(View.VISIBLE);

        loadHelper.loadDetail(loadId).subscribe(new ResponseCallback<LoadDetail>() {
            @Override
            public void onNetworkError() {
                ErrorDialogHelper.showNetworkConnection(getContext(), () -> {
                    fetchLoad(loadId);
                });
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getContext(), () -> {
                    fetchLoad(loadId);
                });
            }

            @Override
            public void onHideLoading() {

            }

            @Override
            public void onUnknownError(int code, String message, @Nullable String detail) {
                ErrorDialogHelper.errorHandling(getContext(), code, message);
            }

            @Override
            public void onSuccess(LoadDetail data) {
                // Stored first so the actions and analytics that run later read this response.
                load = data;

                // A special load shows the badge and uses the special title; any other load hides
                // the badge and uses the plain title.
                loadSpecialBadge.setVisibility(load.isSpecialLoad() ? View.VISIBLE : View.GONE);
                toolBarTitle.setText(load.isSpecialLoad() ? R.string.load_special : R.string.load);

                LoadDetailActivity.this.loadNumber.setText(AppUtils.showLoadNumber(load.getId()));
                LoadDetailActivity.this.loadingTime.setText(load.getLoadingTime());
                LoadDetailActivity.this.sourceProvince.setText(load.getSource());
                LoadDetailActivity.this.destinationProvince.setText(load.getDestnation());
                LoadDetailActivity.this.cash.setText(load.getMaxPrice());
                LoadDetailActivity.this.loadType.setText(load.getLoadType());
                // The distance row is hidden when the distance is null or empty and shown for any
                // other string.
                LoadDetailActivity.this.totalDistanceParentLayout.setVisibility(load.getDistance() != null
                        && !load.getDistance().isEmpty() ? View.VISIBLE : View.GONE);
                LoadDetailActivity.this.totalDistance.setText(load.getDistance());
                LoadDetailActivity.this.loadWeight.setText(load.getLoadWeight());
                LoadDetailActivity.this.loadDescription.setText(load.getDescription());
                LoadDetailActivity.this.truckAndLoaderTypeTextView.setText(load.getTruckType());
                LoadDetailActivity.this.loadMessageTextView.setText(load.getLoadMessage());
                // The message line follows the same rule: hidden for a null or empty message.
                LoadDetailActivity.this.loadMessageTextView.setVisibility(load.getLoadMessage() != null
                        && !load.getLoadMessage().isEmpty() ? View.VISIBLE : View.GONE);

                // All four buttons are hidden first, so a response with fewer buttons than the
                // previous one leaves no stale buttons showing.
                btn4.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                btn1.setVisibility(View.GONE);

                // Item i goes to button i + 1. For example, three items fill btn1 to btn3 and
                // leave btn4 hidden, and any item past the fourth finds no button and is skipped.
                for (int i = 0; i < load.getLoadButtonsItem().size(); i++) {
                    if (buttonAt(i + 1) != null) {
                        Button btn = buttonAt(i + 1);

                        LoadButtonItem btnItem = load.getLoadButtonsItem().get(i);
                        // Width 0 with the item's width as the weight makes LinearLayout share
                        // free space by weight; with weights 1 and 2 the second button gets twice
                        // the spare width of the first.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                                (int) getResources().getDimension(R.dimen.height_general), btnItem.getWidth());

                        // btn2 and btn4 get the margin8dp dimension on all four sides, while btn1
                        // and btn3 get it on every side but the left; getDimension returns pixels
                        // as a float, and the cast truncates it.
                        if (btn == btn2 || btn == btn4) {
                            params.setMargins((int) getResources().getDimension(R.dimen.margin8dp),
                                    (int) getResources().getDimension(R.dimen.margin8dp),
                                    (int) getResources().getDimension(R.dimen.margin8dp),
                                    (int) getResources().getDimension(R.dimen.margin8dp));
                        } else {
                            params.setMargins(0, (int) getResources().getDimension(R.dimen.margin8dp),
                                    (int) getResources().getDimension(R.dimen.margin8dp),
                                    (int) getResources().getDimension(R.dimen.margin8dp));
                        }
                        btn.setLayoutParams(params);

                        // The background is a rectangle with a fixed 90 px corner radius filled
                        // with the item's color.
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setCornerRadius(90);
                        // Color.parseColor throws IllegalArgumentException for a string it can't
                        // parse, so both color fields must hold valid color strings.
                        gd.setColor(Color.parseColor(btnItem.getColor()));
                        btn.setBackground(gd);
                        btn.setText(btnItem.getTitle());
                        // Stores the item's LoadActionType on the button, tying the button to the
                        // action it stands for.
                        btn.setTag(btnItem.getName());
                        btn.setTextColor(Color.parseColor(btnItem.getTitleColor()));
                        btn.setText(btnItem.getTitle());
                        btn.setVisibility(View.VISIBLE);

                        // A tip is queued only when isShowing returns false for the action's enum
                        // name. That same name is the tip's key, and getMessage supplies the tip
                        // text.
                        if (!showcaseBuilder.isShowing(btnItem.getName().name())) {
                            showcaseBuilder.addTap(btn,
                                    btnItem.getTitle(),
                                    getMessage(btnItem.getName()),
                                    btnItem.getName().name());
                        }
                    }
                }

                // Runs after every button is styled and made visible, so the queued tips point at
                // buttons on screen.
                showcaseBuilder.show();

                // Marks the load as seen; both outcomes are ignored, and the subscription goes
                // into disposables so onDestroy ends it.
                disposables.add(loadHelper.seenLoad(loadId).subscribe((b) -> {

                }, (t) -> {

                }));

                LoadDetailActivity.this.loadDetail.setVisibility(View.VISIBLE);
                LoadDetailActivity.this.shimmerLoadDetail.setVisibility(View.GONE);

                // Special loads add their own detail event and a status-gated event before the
                // events below, which are sent for every load.
                if (load.isSpecialLoad()) {
                    appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                            Analytics.AnalyticsAction.LOAD_DETAILS_SPECIAL, new StringBuilder("").append(load.getId()).toString(), 0);
                    trackCallInResList(Analytics.AnalyticsAction.DetailInResListSpecial);
                }

                appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.LOAD_DETAILS, new StringBuilder("").append(load.getId()).toString(), 0);

                appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                        Analytics.AnalyticsAction.SeenLoad, new StringBuilder("").append(load.getId()).toString(), 0);
                // SeenLoadUnderLine is sent only as suffixed events, once per item in actionPlus.
                trackAction(Analytics.AnalyticsAction.SeenLoadUnderLine);
                trackCallInResList(Analytics.AnalyticsAction.DetailInResList);
            }
        });
    }

    // Maps a 1-based button position to its button, or null if there is none.
    public final Button buttonAt(int pos) {
        switch (pos) {
            case 1:
                return btn1;
            case 2:
                return btn2;
            case 3:
                return btn3;
            case 4:
                return btn4;
            // Positions outside 1 to 4 give null, which the button loop uses to skip extra items.
            default:
                return null;
        }
    }

    /**
     * Maps each action type to its tip text, and any type without a case gets an empty string.
     */
    private String getMessage(LoadActionType name) {
        switch (name) {
            case Back:
                return getString(R.string.back_message);
            case Call:
                return getString(R.string.call_message);
            case Share:
                return getString(R.string.share_message);
            case Support:
                return getString(R.string.support_message);
            case SendSuggestion:
                return getString(R.string.suggestion_message);
            case FinishLoad:
                return getString(R.string.done_message);
            case CancelSuggestion:
                return getString(R.string.cancel_request_message);
            case ReSendSuggestion:
                return getString(R.string.re_suggest_message);
            default: return "";
        }
    }

    /**
     * Runs the flow for one action type. Back and Support don't read load; every other case does,
     * so they must follow a successful fetch. Types without a case do nothing.
     */
    public final void handleAction(LoadActionType actionType) {
        switch (actionType) {
            case Back:
                onBackPressed();
                break;
            case Call:
                callIn();
                break;
            case Share:
                share();
                break;
            case Support:
                new CallHelper(this).callSupport();
                break;
            // Both suggestion types share one confirmation dialog and send the same create
            // request.
            case SendSuggestion:
            case ReSendSuggestion:
                CustomDialog dialog = new CustomDialog();
                dialog.setTxtTitleText(getContext().getString(R.string.pay_attention_title));
                dialog.setTxtDescText(getContext().getString(R.string.accept_load_dialog_text));
                dialog.setBtnAcceptText(getContext().getString(R.string.yes));
                dialog.setBtnDenyText(getContext().getString(R.string.no));
                dialog.setVisibleCancelBtn(View.VISIBLE);
                dialog.setVisibleDeny(View.VISIBLE);

                dialog.setCustomDialogInterface(new CustomDialog.CustomDialogInterface() {
                    @Override
                    public void OnClickOk() {
                        dialog.dismiss();
                        trackAction(Analytics.AnalyticsAction.CreateSuggestInPopupLoad);
                        trackCallInResList(Analytics.AnalyticsAction.RequestCarryRes);

                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                Analytics.AnalyticsAction.CreateSuggestInPopupLoad, load.getId(), 0);
                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                Analytics.AnalyticsAction.Create_SUGGESTION, load.getId(), 0);

                        if (load.isSpecialLoad()) {
                            appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                    Analytics.AnalyticsAction.CREATE_SUGGESTION_SPECIAL, load.getId(), 0);
                            trackCallInResList(Analytics.AnalyticsAction.RequestCarryResSpecial);
                        }

                        showLoading();
                        suggestionHelper.createSuggestion(load.getId()).subscribe(new ResponseCallback<String>() {
                            @Override
                            public void onNetworkError() {
                                // Retry calls this same OnClickOk again, so the dismiss and every
                                // analytics event above run again along with the request.
                                ErrorDialogHelper.showNetworkConnection(getContext(), () -> {
                                    OnClickOk();
                                });
                            }

                            @Override
                            public void onRetry() {
                                ErrorDialogHelper.retry(getContext(), () -> {
                                    OnClickOk();
                                });
                            }

                            @Override
                            public void onHideLoading() {
                                hideLoading();
                            }

                            @Override
                            public void onUnknownError(int code, String message, @Nullable String detail) {
                                // Error codes pick the follow-up: 404 offers the Suggestions tab,
                                // 403 opens the financial dialog, 402 opens the wallet screen, and
                                // any other code goes to the generic handler.
                                if (code == 404) {
                                    CustomDialog dialog = new CustomDialog();
                                    dialog.setTxtTitleText(getString(R.string.cancellation_imposible));
                                    dialog.setTxtDescText(getString(R.string.dialog_description_PermissionDeniedException));

                                    dialog.setBtnAcceptText(getString(R.string.accept_suggestion_positive_button));
                                    dialog.setBtnDenyText(getString(R.string.accept_suggestion_negative_button));
                                    dialog.setVisibleDeny(View.VISIBLE);

                                    dialog.setCustomDialogInterface(new CustomDialog.CustomDialogInterface() {
                                        @Override
                                        public void OnClickOk() {
                                            dialog.dismiss();
                                            trackAction(Analytics.AnalyticsAction.OpenSuggestionInPopUp);
                                            appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.SUGGESTION_TAB,
                                                    Analytics.AnalyticsAction.OpenSuggestionInPopUp, load.getId(), 0);

                                            appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory
                                                            .Create_SUGGESTION,
                                                    Analytics.AnalyticsAction.OpenSuggestionInPopUp, load.getId(), 0);

                                            // Opens the main screen on the Suggestions tab and
                                            // finishes this screen, so going back doesn't return
                                            // here.
                                            startActivity(MainActivity.createIntent(LoadDetailActivity.this, null,
                                                    MainTab.Suggestions));
                                            finish();
                                        }

                                        @Override
                                        public void OnClickCancel() {
                                        }

                                        @Override
                                        public void OnClickDeny() {
                                            // Choosing not to open suggestions only logs the back
                                            // events and leaves this screen open.
                                            dialog.dismiss();
                                            trackAction(Analytics.AnalyticsAction.BackInPopUp);
                                            appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory
                                                    .SUGGESTION_TAB, Analytics.AnalyticsAction.BackInPopUp, load.getId(), 0);

                                            appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory
                                                            .Create_SUGGESTION,
                                                    Analytics.AnalyticsAction.BackInPopUp, load.getId(), 0);
                                        }
                                    });

                                    dialog.show(getSupportFragmentManager());
                                } else if (code == 403) {
                                    // The error detail is parsed with AppUtils.convertJsonToModel
                                    // under the financial key into a FinancialError for the
                                    // dialog.
                                    new FinancialDialog().setFinancialError(AppUtils.convertJsonToModel("financial", detail, FinancialError.class)).show(getSupportFragmentManager());
                                } else if (code == 402) {
                                    // The error detail is parsed under the order key into an
                                    // OrderError, which is passed to the wallet increase screen.
                                    startActivity(WalletIncreaseActivity.createIntent(getContext(), AppUtils.convertJsonToModel("order", detail, OrderError.class)));
                                } else {
                                    ErrorDialogHelper.errorHandling(getContext(), code, message);
                                }
                            }

                            @Override
                            public void onSuccess(String message) {
                                // Shows the server's message. OK opens the Suggestions tab and
                                // finishes this screen, while deny only logs events and stays
                                // here.
                                CustomDialog loadCustomDialog = new CustomDialog();
                                loadCustomDialog.setTxtTitleText(getString(R.string.accept_suggestion_tag));
                                loadCustomDialog.setTxtDescText(message);
                                loadCustomDialog.setBtnAcceptText(getString(R.string.accept_suggestion_positive_button));
                                loadCustomDialog.setBtnDenyText(getString(R.string.accept_suggestion_negative_button));
                                loadCustomDialog.setVisibleDeny(View.VISIBLE);

                                loadCustomDialog.setCustomDialogInterface(new CustomDialog.CustomDialogInterface() {
                                    @Override
                                    public void OnClickOk() {
                                        loadCustomDialog.dismiss();
                                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                                Analytics.AnalyticsAction.CreateSuggestionSuccessPopupOK, load.getId(), 0);
                                        dialog.dismiss();
                                        trackAction(Analytics.AnalyticsAction.OpenSuggestionInPopUp);
                                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory
                                                        .Create_SUGGESTION,
                                                Analytics.AnalyticsAction.OpenSuggestionInPopUp, load.getId(), 0);
                                        startActivity(MainActivity.createIntent(LoadDetailActivity.this, null,
                                                MainTab.Suggestions));
                                        finish();
                                    }

                                    @Override
                                    public void OnClickCancel() {

                                    }

                                    @Override
                                    public void OnClickDeny() {
                                        loadCustomDialog.dismiss();
                                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                                Analytics.AnalyticsAction.CreateSuggestionSuccessPopUpCancled, load.getId(), 0);
                                        dialog.dismiss();
                                        trackAction(Analytics.AnalyticsAction.BackInPopUp);
                                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                                Analytics.AnalyticsAction.BackInPopUp, load.getId(), 0);
                                    }
                                });

                                AppUtils.requestFocus(getContext().getWindow());
                                loadCustomDialog.show(getSupportFragmentManager());
                            }
                        });
                    }

                    @Override
                    public void OnClickCancel() {
                    }

                    @Override
                    public void OnClickDeny() {
                        // No only logs the back events, adding the special-load ones for special
                        // loads, and sends no request.
                        dialog.dismiss();
                        trackAction(Analytics.AnalyticsAction.BackInPopUp);
                        trackCallInResList(Analytics.AnalyticsAction.BackAcceptRes);
                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                Analytics.AnalyticsAction.BackInPopUp, load.getId(), 0);
                        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                Analytics.AnalyticsAction.Back_SUGGESTION, load.getId(), 0);
                        if (load.isSpecialLoad()) {
                            appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.Create_SUGGESTION,
                                    Analytics.AnalyticsAction.BACK_CREATE_SUGGESTION_SPECIAL, load.getId(), 0);
                            trackCallInResList(Analytics.AnalyticsAction.BackAcceptResSpecial);
                        }
                    }
                });

                dialog.show(getSupportFragmentManager());
                break;

            case FinishLoad:
                // Uses the load's own finish message when it is non-empty, else the default
                // string. finishLoadClick starts the dialog's flow.
                new FinishLoadDialog(getCurrentActivity(),
                        load.getFinishMessage() != null && !load.getFinishMessage().isEmpty() ?
                                load.getFinishMessage() : getString(R.string.finish_load_dialog_message), null,
                        new FinishLoadDialog.FinishLoadDialogListener() {
                            @Override
                            public void OnSuccess(String successMessage) {
                                final CustomDialog loadCustomDialog = new CustomDialog();
                                loadCustomDialog.setTxtDescText(successMessage);
                                loadCustomDialog.setVisibleCancelBtn(View.GONE);
                                loadCustomDialog.setVisibleDeny(View.GONE);

                                loadCustomDialog.setCustomDialogInterface(new CustomDialog.CustomDialogInterface() {
                                    @Override
                                    public void OnClickOk() {
                                        loadCustomDialog.dismiss();
                                        startActivity(MainActivity.createIntent(LoadDetailActivity.this, null,
                                                MainTab.LoadHistory));
                                    }

                                    @Override
                                    public void OnClickCancel() {
                                    }

                                    @Override
                                    public void OnClickDeny() {
                                    }
                                });

                                loadCustomDialog.show(getSupportFragmentManager());
                            }

                            @Override
                            public void OnFailure() {
                            }
                        }).finishLoadClick();
                break;
            case CancelSuggestion:
                // Asks for confirmation before cancelling. Only Yes runs code; No and cancel run
                // nothing here.
                final CustomDialog cancelDialog = new CustomDialog();
                cancelDialog.setTxtTitleText(getString(R.string.cancel_load_carreid));
                cancelDialog.setTxtDescText(getString(R.string.cancel_load_carreid_message));
                cancelDialog.setBtnAcceptText(getString(R.string.yes));
                cancelDialog.setBtnDenyText(getString(R.string.no));
                cancelDialog.setVisibleDeny(View.VISIBLE);
                cancelDialog.setVisibleCancelBtn(View.GONE);

                cancelDialog.setCustomDialogInterface(new CustomDialog.CustomDialogInterface() {
                    @Override
                    public void OnClickOk() {
                        cancelDialog.dismiss();
                        showLoading();
                        // As with suggestions, retries re-run OnClickOk, which dismisses cancelDialog
                        // again and sends the request again.
                        suggestionHelper.cancelSuggestion(load.getId()).subscribe(new ResponseCallback<String>() {

                            @Override
                            public void onNetworkError() {
                                ErrorDialogHelper.showNetworkConnection(getContext(), () -> {
                                    OnClickOk();
                                });
                            }

                            @Override
                            public void onRetry() {
                                ErrorDialogHelper.retry(getContext(), () -> {
                                    OnClickOk();
                                });
                            }

                            @Override
                            public void onHideLoading() {
                                hideLoading();
                            }

                            @Override
                            public void onUnknownError(int code, String message, @Nullable String detail) {
                                // A 404 sends the user straight to the Suggestions tab and
                                // finishes this screen; other codes go to the generic handler.
                                if (code == 404) {
                                    startActivity(MainActivity.createIntent(LoadDetailActivity.this, null,
                                            MainTab.Suggestions));
                                    finish();
                                } else
                                    ErrorDialogHelper.errorHandling(getContext(), code, message);
                            }

                            @Override
                            public void onSuccess(String message) {
                                CustomDialog confirmDialog = new CustomDialog();
                                // The server message fills both the title and the body.
                                confirmDialog.setTxtTitleText(message);
                                confirmDialog.setTxtDescText(message);
                                confirmDialog.setBtnAcceptText(getString(R.string.ok));
                                confirmDialog.setVisibleDeny(View.GONE);
                                confirmDialog.setVisibleCancelBtn(View.GONE);

                                confirmDialog.setCustomDialogInterface(new CustomDialog.CustomDialogInterface() {
                                    @Override
                                    public void OnClickOk() {
                                        confirmDialog.dismiss();
                                        // Confirming the success opens the Suggestions tab and
                                        // finishes this screen.
                                        startActivity(MainActivity.createIntent(LoadDetailActivity.this, null,
                                                MainTab.Suggestions));
                                        finish();
                                    }

                                    @Override
                                    public void OnClickCancel() {
                                    }

                                    @Override
                                    public void OnClickDeny() {
                                    }
                                });

                                AppUtils.requestFocus(getContext().getWindow());
                                confirmDialog.show(getSupportFragmentManager());
                            }
                        });

                    }

                    @Override
                    public void OnClickCancel() {
                    }

                    @Override
                    public void OnClickDeny() {
                    }
                });

                cancelDialog.show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Logs the call events, the special ones only for special loads, then asks the server through
     * countBrokerCall for the number to dial. Both network and retry errors show the retry dialog,
     * which re-runs callIn, analytics included.
     */
    public final void callIn() {
        trackAction(Analytics.AnalyticsAction.CallInPopupLoad);
        trackCallInResList(Analytics.AnalyticsAction.CallInResList);

        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                Analytics.AnalyticsAction.CallInPopupLoad, load.getId(), 0);
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                Analytics.AnalyticsAction.CALL_OWNER, load.getId(), 0);
        if (load.isSpecialLoad()) {
            appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                    Analytics.AnalyticsAction.CALL_OWNER_SPECIAL, load.getId(), 0);
            trackCallInResList(Analytics.AnalyticsAction.CallInResListSpecial);
        }

        showLoading();
        loadHelper.countBrokerCall(load.getId()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onNetworkError() {
                ErrorDialogHelper.retry(getContext(), () -> {
                    callIn();
                });
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getContext(), () -> {
                    callIn();
                });
            }

            @Override
            public void onHideLoading() {
                hideLoading();
            }

            @Override
            public void onUnknownError(int code, String message, @Nullable String detail) {
                ErrorDialogHelper.errorHandling(getContext(), code, message);
            }

            @Override
            public void onSuccess(String phoneNumber) {
                if (getContext() == null) return;
                // The returned number goes to CallHelper to place the call, and the
                // show-call-sticky setting is turned on afterwards.
                new CallHelper(getContext()).calling(phoneNumber);
                appSettings.setShowCallSticky(true);
            }
        });
    }

    /**
     * Logs the share events, then fetches a share link for the load and passes it to ShareHelper.
     * Network and retry errors open dialogs whose retry re-runs share, analytics included.
     */
    public final void share() {
        trackAction(Analytics.AnalyticsAction.ShareLoadInPopupLoad);
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LoadShareNotification,
                Analytics.AnalyticsAction.ShareLoadInPopupLoad, load.getId(), 0);
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LoadShareNotification,
                Analytics.AnalyticsAction.LoadShare, load.getId(), 0);

        showLoading();
        loadHelper.getShareLink(load.getId()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onNetworkError() {
                ErrorDialogHelper.showNetworkConnection(getContext(), () -> {
                    share();
                });
            }

            @Override
            public void onRetry() {
                ErrorDialogHelper.retry(getContext(), () -> {
                    share();
                });
            }

            @Override
            public void onHideLoading() {
                hideLoading();
            }

            @Override
            public void onUnknownError(int code, String message, @Nullable String detail) {
                ErrorDialogHelper.errorHandling(getContext(), code, message);
            }

            @Override
            public void onSuccess(String shareLink) {
                if (getContext() == null) return;
                new ShareHelper(getContext()).share(shareLink);
            }
        });
    }

    // Sends the action once for each extra source suffix passed in the intent.
    public final void trackAction(Analytics.AnalyticsAction action) {
        if (actionPlus != null && actionPlus.size() > 0) {
            for (String item : actionPlus) {
                // The event name is the action's value with the suffix appended, so value X with
                // suffix Y gives XY, and the label is the load id.
                appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                        action.getValue() + item, load.getId(), 0);
            }
        }
    }


    /**
     * Reads the local account status and logs only when isLoadStatus is true and isReservingLoad
     * is false: first a plain LOAD_LIST event, then one suffixed event per item through
     * trackAction. The check is asynchronous, so load is read when the status arrives, and errors
     * are dropped silently.
     */
    public final void trackCallInResList(Analytics.AnalyticsAction action) {
        disposables.add(accountHelper.getLocalCheckStatus(false).subscribe((accountStatusData) -> {
            if (accountStatusData.isLoadStatus() && !accountStatusData.isReservingLoad() ) {
                appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LOAD_LIST,
                        action, new StringBuilder("").append(load.getId()).toString(), 0);
                trackAction(action);
            }
        },(Throwable t) -> {

        }));
    }

}

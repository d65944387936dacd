/*
 * Sends screens and events to Firebase Analytics through calls that tolerate a missing setup. Each
 * reporting method first asks firebase() for an instance and returns quietly when it gets none.
 * Otherwise it either sets the current screen or logs an event. An event is named after its
 * category constant and carries the action, label and value in a Bundle. The action and source
 * enums supply the strings, and a source's value can be appended to an action's.
 */
package selvelix.com.driverasanbar.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports screens and events to Firebase Analytics. An event is logged under its category's name,
 * with the action, label and value as parameters. Where Firebase is not initialised (no
 * configuration) nothing is sent and nothing fails.
 */
@Singleton
public class Analytics {
    private static final String TAG = "Analytics";

    /**
     * Empty injectable constructor. The class keeps no state, so every call looks Firebase up
     * again.
     */
    @Inject
    public Analytics() {
    }

    public void sendScreenView(Activity activity, String screenName) {
        FirebaseAnalytics firebase = firebase(activity);
        if (firebase == null || activity == null) return;
        // Passing null as the class override lets Firebase record the activity's own class name
        // alongside the screen name.
        firebase.setCurrentScreen(activity, screenName, null);
    }

    public void sendEvent(Context context, AnalyticsCategory category, AnalyticsAction action, String label, float value) {
        // Reports the action as its constant's name, e.g. LoginSuccess is sent as "LoginSuccess".
        sendEvent(context, category, action.getValue(), label, value);
    }

    public void sendEvent(Context context, AnalyticsCategory category, String action, String label, float value) {
        FirebaseAnalytics firebase = firebase(context);
        if (firebase == null) return;
        Bundle params = new Bundle();
        params.putString("action", action);
        // A null label is sent as an empty string, so the label parameter is always present.
        params.putString("label", label == null ? "" : label);
        // The float value is widened to a double and stored under Firebase's standard value
        // parameter.
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        // The event name is the category constant's name, e.g. Login, so renaming a constant
        // changes what is reported.
        firebase.logEvent(category.name(), params);
    }

    /**
     * The Firebase instance, or null where Firebase is not initialised.
     */
    static FirebaseAnalytics firebase(Context context) {
        if (context == null) return null;
        try {
            // The app list is empty when no FirebaseApp has been initialised. Returning null here
            // keeps getInstance from being reached in that case.
            if (FirebaseApp.getApps(context).isEmpty()) return null;
            return FirebaseAnalytics.getInstance(context);
        } catch (RuntimeException e) {
            Log.w(TAG, "Firebase Analytics is not available", e);
            return null;
        }
    }

    public enum AnalyticsCategory {
        AsanKhedmat, CallSupport, Create_SUGGESTION, CustomerClub, IntroduceToFriends,
        IntroduceToFriendsInCustomerClub, IntroduceToFriendsInProfile, LOAD_LIST, LoadMe,
        LoadShareNotification, Load_Finish, Login, Profile, ReturnLoad, SUGGESTION_TAB,
        SendMessageToSupport, Tutorial, update
    }

    public enum AnalyticsAction {
        AsanKhedmat, AsanKhedmatFuel, AsanKhedmatHealth, AsanKhedmatIntelligence, AsanKhedmatNotification,
        AsanKhedmatTechnical, AsanKhedmatTravel, AskLocationForNearby, BACK_CREATE_SUGGESTION_SPECIAL,
        BackAcceptRes, BackAcceptResSpecial, BackInPopUp, Back_SUGGESTION, CALL_OWNER, CALL_OWNER_SPECIAL,
        CREATE_SUGGESTION_SPECIAL, CallInPopupLoad, CallInResList, CallInResListSpecial,
        CallSupportFromCarriedPage, CallSupportFromSupportPage, CancelInUpdate, ClickCallStk, ClickCarryStk,
        ClickLoadListCarryTab, ClickNotApprovedProStk, ClickResListCarryTab, ClickSearchCarryTab,
        CloseUpdateInMain, CompleteProfile, CompleteTruckCardNumber, CreateSuggestInPopupLoad,
        CreateSuggestionSuccessPopUpCancled, CreateSuggestionSuccessPopupOK, Create_SUGGESTION, CustomerClub,
        CustomerClubDetail, DestinationFilters, DetailInResList, DetailInResListSpecial, DirectInUpdate,
        ExitOnBoardingNational, ExitOnBoardingTruck, ExitTutorials, FinishLoadButton, FinishLoadDialogAccept,
        FinishLoadDialogCancel, GeneralCallSupport, HasNotIntelligence, IntroduceToFriendsInCustomerClub,
        IntroduceToFriendsInProfile, IntroduceToFriendsPageView, IntroduceToFriendsSend, LOADER_CHANGED,
        LOAD_DETAILS, LOAD_DETAILS_SPECIAL, LoadFilterWithDestination, LoadFilterWithOrigin, LoadMe, LoadShare,
        LoginFailed, LoginLinkTutorials, LoginSuccess, LoginView, NEARBY_LOADS, NEARBY_LOADS_WITH_DIALOG,
        NearbyFilters, NextTutorials, OnBoardingNational, OnBoardingSlTruck, OpenSuggestionInPopUp,
        RequestCarryRes, RequestCarryResSpecial, ReturnLoad, SeenLoad, SeenLoadUnderLine, SelectFilterLoad,
        SelectReturnLoad, SendMessageToSupport, ShareLoadInPopupLoad, SourceFilters, SpecialFilters,
        StartResLoad, StoreInUpdate, SubmitUpdateInMain, SwipeRefreshLoadList, TodayFilters, TomorrowFilters,
        UpdateNational, logout, tryToLogin, updateExpireFst;

        /**
         * The action as reported; a source's value may be appended to it.
         */
        public String getValue() {
            // Returns the name unchanged, e.g. SeenLoad is reported as "SeenLoad", or as
            // "SeenLoad_Push" once a source value is appended.
            return name();
        }
    }

    /**
     * Where a load was opened from. Its value is the suffix LoadDetailActivity appends to the
     * actions it reports for that load.
     */
    public enum AnalyticsSource {
        AroundMe, CallList, Destination, History, LoadReturn, Origin, Push, Search, Share, Special,
        Suggestion, Today, Tomorrow, Unknown;

        public String getValue() {
            // Prefixes an underscore, e.g. Push gives "_Push", which is ready to append to an
            // action's value.
            return "_" + name();
        }
    }
}

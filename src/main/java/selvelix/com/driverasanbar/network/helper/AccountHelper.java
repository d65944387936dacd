/*
 * Wraps the account endpoints of ApiService, passing each through onMain, and keeps three pieces
 * of shared state that the calls update as side effects: the check status, the user and the
 * availability flag. The check status lives in memory and as JSON in private preferences, so
 * storedCheckStatus can restore it and re-apply it to AppState after a restart. storeCheckStatus
 * is the path that writes the status to memory, the preferences and AppState and posts the events.
 * Calls that change the mobile number, the profile or the session drop the cached user, or both
 * caches, so the next read goes to the server.
 */
package selvelix.com.driverasanbar.network.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.network.ApiResponse;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;
import selvelix.com.driverasanbar.network.model.account.CheckStatus;
import selvelix.com.driverasanbar.network.model.account.DuplicateCodeData;
import selvelix.com.driverasanbar.network.model.account.FilterResponse;
import selvelix.com.driverasanbar.network.model.account.LocalUser;
import selvelix.com.driverasanbar.network.model.account.LoginResponse;
import selvelix.com.driverasanbar.network.model.account.ReferralResponse;
import selvelix.com.driverasanbar.network.model.account.RegisterRequest;
import selvelix.com.driverasanbar.network.model.account.RegisterResponse;
import selvelix.com.driverasanbar.network.model.account.ScoreData;
import selvelix.com.driverasanbar.network.model.account.TruckProfileResponse;
import selvelix.com.driverasanbar.network.model.notification.ChannelResponse;
import selvelix.com.driverasanbar.ui.enums.ProfileStatus;
import selvelix.com.driverasanbar.utilities.AppSettings;
import selvelix.com.driverasanbar.utilities.AppState;
import selvelix.com.driverasanbar.utilities.DriverStatus;
import selvelix.com.driverasanbar.utilities.DriverStatusEvent;
import selvelix.com.driverasanbar.utilities.exception.CustomException;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * The account calls. It keeps the last check status (also on the device) and user in memory
 * ("local"): callers get the cached one unless they ask for a refresh or nothing is cached. Each fetched status updates
 * AppState.driverStatus and is posted on EventBus (then a DriverStatusEvent). Login stores the
 * tokens; login, logout and a logged-out state drop the caches.
 */
@Singleton
public class AccountHelper {
    /**
     * Name of the private preferences file that holds the cached check status as JSON.
     */
    public static final String CACHE = "ACCOUNT_CACHE";
    public static final String KEY_CHECK_STATUS = "CHECK_STATUS";

    public final ApiService api;
    public final Gson gson;
    public final AppSettings appSettings;
    /**
     * The cached check status and user; null when nothing is cached.
     */
    public volatile CheckStatus checkStatus;
    public volatile LocalUser localUser;
    /**
     * The driver's availability ("ready to work"), from the last user fetch or toggle.
     */
    public volatile boolean statusNotification;

    @Inject
    public AccountHelper(RestClient restClient, AppSettings appSettings) {
        this.api = restClient.getApi();
        this.gson = restClient.gson;
        this.appSettings = appSettings;
    }

    /**
     * The cached status (delivered at once on the subscribing thread) unless refresh is asked or
     * nothing is cached; fails with CustomException NOT_LOGIN when no one is logged in.
     */
    public Observable<CheckStatus> getLocalCheckStatus(boolean refresh) {
        if (!appSettings.isLogin()) {
            // Dropping the caches here keeps a status or user from an earlier session from being
            // served once no one is logged in.
            clearCache();
            return Observable.error(new CustomException(CustomException.NOT_LOGIN));
        }
        // Read once into a local, because the field is volatile and can be cleared between the
        // null test and the return.
        CheckStatus cached = storedCheckStatus();
        if (!refresh && cached != null) {
            return Observable.just(cached);
        }
        // Example: refresh=false with a stored status emits it with no request. refresh=true
        // always fetches and, on success, stores the result, which also posts the events.
        return onMain(api.checkStatus()).doOnNext(this::storeCheckStatus);
    }

    /**
     * The cached status, read back from the device after a process restart.
     */
    public CheckStatus storedCheckStatus() {
        if (checkStatus == null) {
            // A missing key leaves checkStatus null, so the preferences are read again on the next
            // call instead of the miss being remembered.
            String json = cache().getString(KEY_CHECK_STATUS, null);
            checkStatus = json == null ? null : gson.fromJson(json, CheckStatus.class);
            // Restoring AppState here keeps the driver flags in step with the restored status; no
            // events are posted on this path.
            if (checkStatus != null) applyDriverStatus(checkStatus);
        }
        return checkStatus;
    }

    public void storeCheckStatus(CheckStatus status) {
        checkStatus = status;
        // apply writes the preferences asynchronously, but the in-memory field is already set, so
        // readers in this process see the new status at once.
        cache().edit().putString(KEY_CHECK_STATUS, gson.toJson(status)).apply();
        // AppState is updated before the events are posted, so subscribers that read it see the
        // new flags.
        applyDriverStatus(status);
        EventBus.getDefault().post(status);
        EventBus.getDefault().post(new DriverStatusEvent());
    }

    /**
     * Maps the profile status onto the separate AppState flags and does nothing when
     * AppState.driverStatus is not set. Example: waiting gives exist true, confirm false and
     * pending true, while notComplate or null gives exist false.
     */
    private void applyDriverStatus(CheckStatus status) {
        DriverStatus driverStatus = AppState.driverStatus;
        if (driverStatus != null) {
            ProfileStatus profile = status.getProfileStatus();
            driverStatus.setExistProfile(profile != null && profile != ProfileStatus.notComplate);
            driverStatus.setConfirmProfile(profile == ProfileStatus.complate);
            driverStatus.setPendingProfile(profile == ProfileStatus.waiting);
            driverStatus.setExpiredProfile(status.isExpiredProfile());
            driverStatus.setSelectedTruck(status.isSelectedTruck());
        }
    }

    /**
     * Clears both caches in memory and removes the stored status. statusNotification keeps its
     * value until the next user fetch or toggle.
     */
    public void clearCache() {
        checkStatus = null;
        localUser = null;
        cache().edit().remove(KEY_CHECK_STATUS).apply();
    }

    private SharedPreferences cache() {
        // Looked up through the application context on each use, so it works without an activity.
        return SelvelixApplication.getContext().getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    public Observable<LocalUser> getLocalUser(boolean refresh) {
        // Copied into a local for the same volatile-read reason as in getLocalCheckStatus; no
        // login check is made here.
        LocalUser cached = localUser;
        if (!refresh && cached != null) {
            return Observable.just(cached);
        }
        // storeUser also refreshes statusNotification from the fetched user.
        return onMain(api.getUser().doOnNext(this::storeUser));
    }

    private void storeUser(LocalUser user) {
        localUser = user;
        statusNotification = user.isStatusNotification();
    }

    public boolean isStatusNotification() {
        return statusNotification;
    }

    /**
     * Flips the driver's availability; emits the new state, which isStatusNotification then
     * reports.
     */
    public Observable<Boolean> toggle() {
        // The cached user's field is updated too, so getLocalUser(false) reports the same state as
        // isStatusNotification without a refetch.
        return onMain(api.toggle().doOnNext(state -> {
            statusNotification = state;
            LocalUser user = localUser;
            if (user != null) user.statusNotification = state;
        }));
    }

    /**
     * Emits true once the tokens are stored and the user is marked logged in.
     */
    public Observable<Boolean> login(String mobile, String userAccept, String password) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("userAccept", userAccept);
        body.put("password", password);
        // map turns the response into true only after storeLogin has saved everything; a failed
        // request emits the error and stores nothing.
        return onMain(api.login(body).map(this::storeLogin));
    }

    private Boolean storeLogin(LoginResponse response) {
        // The caches are cleared first, so the status and user of a previous account are never
        // served to the new one.
        clearCache();
        appSettings.setAccessToken(response.getAccessToken());
        appSettings.setRefreshToken(response.getRefreshToken());
        appSettings.setUserId(response.getUserId());
        // Marked as logged in last, after the tokens and the user id are saved.
        appSettings.setLogin(true);
        return true;
    }

    public Observable<ChangeMobileResponse> forgotPassword(String mobile, String userAccept, String userRemove) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("userAccept", userAccept);
        body.put("userRemove", userRemove);
        return onMain(api.forgotPassword(body));
    }

    public Observable<RegisterResponse> register(RegisterRequest request) {
        return onMain(api.register(request));
    }

    public Observable<ChangeMobileResponse> changeMobile(String mobile) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        return onMain(api.changeMobile(body));
    }

    public Observable<ChangeMobileResponse> changeMobileFinalize(String mobile, String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("code", code);
        // The cached user still holds the old mobile number, so it is dropped and the next
        // getLocalUser call fetches again.
        return onMain(api.changeMobileFinalize(body).doOnNext(response -> localUser = null));
    }

    public Observable<ChangeMobileResponse> exchange(String userAccept, String userRemove) {
        Map<String, Object> body = new HashMap<>();
        body.put("userAccept", userAccept);
        body.put("userRemove", userRemove);
        return onMain(api.exchange(body));
    }

    public Observable<ApiResponse> logout(String androidId) {
        Map<String, Object> body = new HashMap<>();
        body.put("androidId", androidId);
        // doOnComplete clears the caches only when the call completes; after an error they stay.
        return onMain(api.logout(body).doOnComplete(this::clearCache));
    }

    public Observable<ReferralResponse> getReagetCode() {
        return onMain(api.getReagetCode());
    }

    public Observable<ChangeMobileResponse> oneSignalToken(String pushUserId, String pushToken, String androidId) {
        Map<String, Object> body = new HashMap<>();
        body.put("pushUserId", pushUserId);
        body.put("pushToken", pushToken);
        body.put("androidId", androidId);
        return onMain(api.pushToken(body));
    }

    public Observable<ChannelResponse> getChannel() {
        return onMain(api.getChannel());
    }

    /**
     * Uploads the avatar; the answer is the updated user, which replaces the cached one.
     */
    public Observable<LocalUser> driverAvatar(File image) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", image.getName(),
                RequestBody.create(MediaType.parse("image/*"), image));
        return onMain(api.driverAvatar(part).doOnNext(this::storeUser));
    }

    public Observable<DuplicateCodeData> updateUserProfile(String nationalCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("nationalCode", nationalCode);
        // Dropped so that the next getLocalUser call reflects the new national code.
        return onMain(api.updateUserProfile(body).doOnNext(data -> localUser = null));
    }

    public Observable<FilterResponse> getFilterOfTruckCategory() {
        return onMain(api.getFilterOfTruckCategory());
    }

    public Observable<TruckProfileResponse> updateTruckProfile(boolean flag, int relationId, String extra) {
        Map<String, Object> body = new HashMap<>();
        body.put("flag", flag);
        body.put("relationId", relationId);
        body.put("extra", extra);
        return onMain(api.updateTruckProfile(body));
    }

    public Observable<TruckProfileResponse> getTruck() {
        return onMain(api.getTruck());
    }

    public Observable<ScoreData> getScores() {
        return onMain(api.getScores());
    }

    /**
     * On success the card is no longer expired, which the cached status then says too.
     */
    public Observable<ChangeMobileResponse> retryExpiredDateCard() {
        // Changes the cached status in place and rewrites its stored JSON. AppState.driverStatus
        // and the events are left to the next storeCheckStatus.
        return onMain(api.retryExpiredDateCard()).doOnNext(response -> {
            CheckStatus status = checkStatus;
            if (status != null) {
                status.expiredProfile = false;
                cache().edit().putString(KEY_CHECK_STATUS, gson.toJson(status)).apply();
            }
        });
    }
}

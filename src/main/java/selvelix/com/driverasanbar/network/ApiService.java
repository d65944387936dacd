/*
 * Retrofit builds the implementation from these annotations, and each method becomes one HTTP
 * request. A relative path is resolved against the base URL, so the base must end with "/" or its
 * last segment would be replaced. The Gson converter decodes the JSON answer into the declared
 * return type, a @Body Map is serialized as a JSON object, a null @Query value is left out of the
 * URL, and @Path values are percent-encoded. Callers subscribe through RestClient.onMain and a
 * ResponseCallback, which turns a non-2xx answer into onUnknownError or onRetry and an empty 2xx
 * body into onSuccess(null).
 */
package selvelix.com.driverasanbar.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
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
import selvelix.com.driverasanbar.network.model.app.GooglePlayServiceUpdateItem;
import selvelix.com.driverasanbar.network.model.app.NewFeature;
import selvelix.com.driverasanbar.network.model.asankhedmat.CardStatusResponse;
import selvelix.com.driverasanbar.network.model.asankhedmat.FuelData;
import selvelix.com.driverasanbar.network.model.asankhedmat.TravelData;
import selvelix.com.driverasanbar.network.model.financial.PaymentResponse;
import selvelix.com.driverasanbar.network.model.load.BasicStats;
import selvelix.com.driverasanbar.network.model.load.CallLoadResponse;
import selvelix.com.driverasanbar.network.model.load.Load;
import selvelix.com.driverasanbar.network.model.load.LoadDetail;
import selvelix.com.driverasanbar.network.model.load.LoadHistoryResponse;
import selvelix.com.driverasanbar.network.model.load.LoadListResponse;
import selvelix.com.driverasanbar.network.model.location.Province;
import selvelix.com.driverasanbar.network.model.notification.ChannelResponse;
import selvelix.com.driverasanbar.network.model.notification.NotificationsResponse;
import selvelix.com.driverasanbar.network.model.suggestion.SuggestionResponse;
import selvelix.com.driverasanbar.network.model.ticket.TicketDetailResponse;
import selvelix.com.driverasanbar.network.model.ticket.TicketListResponse;
import selvelix.com.driverasanbar.network.model.ticket.TicketOptionsResponse;

/**
 * The app's backend. Paths are relative to HostPreferences.getBaseHostName(); the session is the
 * bearer token RestClient adds. Bodies are JSON; request bodies given as Map carry the keys the
 * helpers put in them. An error answer is a non-2xx status with a JSON body whose "message" is
 * shown; 422 bodies carry field errors.
 */
public interface ApiService {

    // account
    @POST("auth/login")
    Observable<LoginResponse> login(@Body Map<String, Object> body);

    /**
     * Like several later calls, this answers with ChangeMobileResponse, so callers read it through
     * the same model as the mobile-change calls.
     */
    @POST("auth/password")
    Observable<ChangeMobileResponse> forgotPassword(@Body Map<String, Object> body);

    /**
     * Unlike the other account calls, the body is a typed RegisterRequest that Gson serializes
     * from its fields; a 422 reply is read with ErrorAction.Register, which looks at mobile and
     * reagentCode.
     */
    @POST("auth/register")
    Observable<RegisterResponse> register(@Body RegisterRequest request);

    @POST("auth/exchange")
    Observable<ChangeMobileResponse> exchange(@Body Map<String, Object> body);

    /**
     * The bearer header is added only while an access token is stored, so this must be sent before
     * the stored tokens are cleared, or the request goes out without the session it ends.
     */
    @POST("auth/logout")
    Observable<ApiResponse> logout(@Body Map<String, Object> body);

    @POST("driver/mobile")
    Observable<ChangeMobileResponse> changeMobile(@Body Map<String, Object> body);

    /**
     * Posted to the confirm path after changeMobile; a 422 reply is matched by
     * ErrorAction.ChangeMobile against mobile and code.
     */
    @POST("driver/mobile/confirm")
    Observable<ChangeMobileResponse> changeMobileFinalize(@Body Map<String, Object> body);

    @GET("driver/status")
    Observable<CheckStatus> checkStatus();

    @GET("driver/profile")
    Observable<LocalUser> getUser();

    @POST("driver/profile")
    Observable<DuplicateCodeData> updateUserProfile(@Body Map<String, Object> body);

    @Multipart
    @POST("driver/avatar")
    Observable<LocalUser> driverAvatar(@Part MultipartBody.Part image);

    @GET("driver/truck")
    Observable<TruckProfileResponse> getTruck();

    @POST("driver/truck")
    Observable<TruckProfileResponse> updateTruckProfile(@Body Map<String, Object> body);

    @GET("trucks/categories")
    Observable<FilterResponse> getFilterOfTruckCategory();

    /**
     * The answer is a bare JSON true or false; an empty 2xx body makes the Observable complete
     * without an item, so the callback gets null.
     */
    @POST("driver/availability/toggle")
    Observable<Boolean> toggle();

    @GET("driver/scores")
    Observable<ScoreData> getScores();

    @GET("driver/referral")
    Observable<ReferralResponse> getReagetCode();

    @POST("driver/push-token")
    Observable<ChangeMobileResponse> pushToken(@Body Map<String, Object> body);

    @GET("driver/channels")
    Observable<ChannelResponse> getChannel();

    /**
     * A POST without parameters, for which Retrofit sends an empty request body.
     */
    @POST("profile/intelligence-card/recheck")
    Observable<ChangeMobileResponse> retryExpiredDateCard();

    // app
    @GET("app/version")
    Observable<NewFeature> checkVersion(@Query("versionCode") int versionCode, @Query("versionName") String versionName);

    @POST("app/deep-link")
    Observable<ApiResponse> setDeepLinkLog(@Body Map<String, Object> body);

    /**
     * Every query value is a String, and any null one is simply left out of the request.
     */
    @GET("app/gps-update")
    Observable<GooglePlayServiceUpdateItem> googlePlayServiceUpdate(@Query("abi") String cpuAbi, @Query("android") String androidRelease,
                                                                     @Query("dpi") String densityDpi, @Query("gpsVersion") String gpsVersionName);

    /**
     * A link the server gave earlier (update cancel, Play-services cancel).
     */
    @GET
    Observable<ApiResponse> getLink(@Url String url);

    /**
     * A log link the server gave earlier, with the error text.
     */
    @GET
    Observable<ApiResponse> logLink(@Url String url, @Query("message") String message);

    // loads
    @GET("loads")
    Observable<LoadListResponse> loadList(@Query("page") int page, @Query("lat") Double lat, @Query("lng") Double lng,
                                          @Query("loadingTime") Integer loadingTime,
                                          @Query("sourceCityId") String sourceCityId, @Query("destinationCityId") String destinationCityId,
                                          @Query("sourceProvinceId") String sourceProvinceId, @Query("destinationProvinceId") String destinationProvinceId,
                                          @Query("special") boolean special, @Query("nearby") boolean nearby, @Query("search") String search);

    /**
     * The id is percent-encoded into one path segment, so a "/" in it cannot change which resource
     * is addressed.
     */
    @GET("loads/{id}")
    Observable<LoadDetail> loadDetail(@Path("id") String loadId);

    @POST("loads/{id}/seen")
    Observable<ApiResponse> seenLoad(@Path("id") String loadId);

    /**
     * The owner's phone number, as a JSON string.
     */
    @POST("loads/{id}/call")
    Observable<String> countBrokerCall(@Path("id") String loadId);

    /**
     * The text to share, as a JSON string.
     */
    @GET("loads/{id}/share")
    Observable<String> getShareLink(@Path("id") String loadId);

    @GET("loads/called")
    Observable<CallLoadResponse> getCallLoad(@Query("page") int page);

    @GET("loads/history")
    Observable<LoadHistoryResponse> loadHistory(@Query("page") int page);

    /**
     * Each gives the single current load; when there is none and the server sends an empty 2xx
     * body, ResponseCallback delivers onSuccess(null), so callers must handle null.
     */
    @GET("loads/shipping")
    Observable<Load> loadShipping();

    @GET("loads/reserving")
    Observable<Load> loadReserving();

    @POST("loads/shipping/finish")
    Observable<ChangeMobileResponse> finishLoad();

    @POST("loads/reserving/start")
    Observable<ApiResponse> reserveToStart();

    @GET("loads/stats")
    Observable<BasicStats> getBasicStats();

    /**
     * The top level of the answer is a JSON array, decoded into a list of provinces through the
     * generic return type.
     */
    @GET("locations")
    Observable<List<Province>> getCityAndProvinceList();

    // suggestions
    @POST("suggestions")
    Observable<ChangeMobileResponse> createSuggestion(@Body Map<String, Object> body);

    /**
     * Addressed by the load's id, not by a suggestion id.
     */
    @DELETE("suggestions/{loadId}")
    Observable<ChangeMobileResponse> cancelSuggestion(@Path("loadId") String loadId);

    @GET("suggestions")
    Observable<SuggestionResponse> suggestionList(@Query("page") int page);

    // services
    @POST("driver/truck-card")
    Observable<ApiResponse> setTruckCardNumber(@Body Map<String, Object> body);

    @GET("services/fuel")
    Observable<FuelData> getFuelData();

    @GET("services/travels")
    Observable<ArrayList<TravelData>> getTravelData();

    @GET("services/smart-card")
    Observable<CardStatusResponse> getKartHooshmand();

    @GET("services/technical-card")
    Observable<CardStatusResponse> getTechnicalCard();

    @GET("services/health-card")
    Observable<CardStatusResponse> getKartSalamat();

    // financial
    @POST("wallet/increase")
    Observable<PaymentResponse> walletIncrease(@Body Map<String, Object> body);

    /**
     * A POST with no body to a link the server returned; an absolute link replaces the base URL, a
     * relative one is resolved against it, and the interceptors still apply the offline check and
     * the bearer header.
     */
    @POST
    Observable<PaymentResponse> order(@Url String link);

    // tickets
    @GET("tickets/options")
    Observable<TicketOptionsResponse> getTicketOptions();

    /**
     * A 422 reply is matched by ErrorAction.SendTicket against the keys message, title, priorityId
     * and categoryId.
     */
    @POST("tickets")
    Observable<ChangeMobileResponse> sendTicket(@Body Map<String, Object> body);

    @GET("tickets")
    Observable<TicketListResponse> getActiveTicket(@Query("page") int page);

    /**
     * Ticket ids are ints here, while load ids are passed as strings.
     */
    @GET("tickets/{id}")
    Observable<TicketDetailResponse> getTicket(@Path("id") int id);

    // notifications
    @GET("notifications")
    Observable<NotificationsResponse> getNotifications(@Query("page") int page);

    /**
     * Marks one notification read; the answer is only the {title, message} acknowledgement.
     */
    @POST("notifications/{id}/read")
    Observable<ApiResponse> readNotifications(@Path("id") int id);

}

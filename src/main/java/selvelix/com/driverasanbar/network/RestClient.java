package selvelix.com.driverasanbar.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import retrofit2.Converter;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.network.model.account.LoginResponse;
import selvelix.com.driverasanbar.network.model.exception.InternetException;
import selvelix.com.driverasanbar.utilities.AppSettings;
import selvelix.com.driverasanbar.utilities.LogoutEvent;
import selvelix.com.driverasanbar.utilities.NetworkUtils;

/**
 * The one OkHttp client and Retrofit instance of the app. The base URL is read from
 * HostPreferences when this is built (SecretActivity restarts the process after changing it).
 * Every request carries "Authorization: Bearer <access token>" while a token is stored; a 401 is
 * answered once by refreshing the tokens, and when that fails a LogoutEvent is posted. Offline,
 * API calls fail with InternetException before they are sent.
 */
@Singleton
public class RestClient {
    public static final String AUTHORIZATION = "Authorization";
    public static final String REFRESH_PATH = "auth/refresh";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public final AppSettings appSettings;
    public final String baseUrl;
    public final Gson gson;
    public final OkHttpClient okHttpClient;
    public final Retrofit retrofit;
    public final ApiService api;

    @Inject
    public RestClient(AppSettings appSettings) {
        this.appSettings = appSettings;
        this.baseUrl = HostPreferences.getBaseHostName();
        this.gson = new GsonBuilder().create();
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(this::connectivity)
                .addInterceptor(this::authorization)
                .authenticator(new TokenAuthenticator())
                .build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .build();
        this.api = retrofit.create(ApiService.class);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public ApiService getApi() {
        return api;
    }

    /**
     * Runs the call on the io scheduler and delivers on the main thread, as every helper returns it.
     */
    public static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only API calls (tagged by Retrofit) fail early; plain downloads through this client get
     * OkHttp's own IOException.
     */
    private Response connectivity(Interceptor.Chain chain) throws IOException {
        if (chain.request().tag(Invocation.class) != null
                && !new NetworkUtils(SelvelixApplication.getContext()).isNetworkConnected()) {
            throw new InternetException();
        }
        return chain.proceed(chain.request());
    }

    private Response authorization(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = appSettings.getAccessToken();
        boolean refresh = request.url().encodedPath().endsWith(REFRESH_PATH);
        if (!refresh && request.header(AUTHORIZATION) == null && token != null && !token.isEmpty()) {
            request = request.newBuilder().header(AUTHORIZATION, "Bearer " + token).build();
        }
        return chain.proceed(request);
    }

    /**
     * Answers a 401 with the request signed by a fresh access token, or gives up (null) after
     * posting LogoutEvent when no refresh is possible.
     */
    final class TokenAuthenticator implements Authenticator {
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            if (response.priorResponse() != null || response.request().url().encodedPath().endsWith(REFRESH_PATH)) {
                return null;
            }
            String sent = response.request().header(AUTHORIZATION);
            String token;
            synchronized (RestClient.this) {
                token = appSettings.getAccessToken();
                boolean refreshedMeanwhile = token != null && !token.isEmpty() && !("Bearer " + token).equals(sent);
                if (!refreshedMeanwhile) {
                    token = refreshTokens();
                }
            }
            if (token == null) {
                if (appSettings.isLogin()) {
                    EventBus.getDefault().post(new LogoutEvent());
                }
                return null;
            }
            return response.request().newBuilder().header(AUTHORIZATION, "Bearer " + token).build();
        }
    }

    /**
     * POST auth/refresh {"refreshToken"} → {"accessToken", "refreshToken"}; stores and returns
     * the new access token, or null when the server refuses.
     */
    public String refreshTokens() throws IOException {
        String refreshToken = appSettings.getRefreshToken();
        if (refreshToken == null || refreshToken.isEmpty()) return null;
        Request request = new Request.Builder()
                .url(baseUrl + REFRESH_PATH)
                .post(RequestBody.create(JSON, gson.toJson(Collections.singletonMap("refreshToken", refreshToken))))
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            LoginResponse tokens = gson.fromJson(response.body().charStream(), LoginResponse.class);
            if (tokens == null || tokens.getAccessToken() == null || tokens.getAccessToken().isEmpty()) return null;
            appSettings.setAccessToken(tokens.getAccessToken());
            if (tokens.getRefreshToken() != null) appSettings.setRefreshToken(tokens.getRefreshToken());
            return tokens.getAccessToken();
        }
    }

    /**
     * An empty 2xx body becomes null (the Observable then completes without an item) instead of
     * a JSON end-of-input error.
     */
    static final class NullOnEmptyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return body -> body.contentLength() == 0 ? null : delegate.convert(body);
        }
    }
}

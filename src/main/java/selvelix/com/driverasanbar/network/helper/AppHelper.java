/*
 * Wraps the app-level endpoints and passes each through onMain. Only checkVersion does local work
 * first, reading the installed package's version before the request. The two cancel methods share
 * getLink, so they differ only in the URL they are given.
 */
package selvelix.com.driverasanbar.network.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.network.ApiResponse;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.app.GooglePlayServiceUpdateItem;
import selvelix.com.driverasanbar.network.model.app.NewFeature;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * App-level calls: the version check (sending this app's version), the deep-link log, the update
 * cancel link and the Play-services update check with its cancel and error-log links.
 */
@Singleton
public class AppHelper implements DeepLinkRepository {
    public final ApiService api;

    @Inject
    public AppHelper(RestClient restClient) {
        this.api = restClient.getApi();
    }

    public Observable<NewFeature> checkVersion() {
        // These defaults are sent when the package lookup fails: code 0 and an empty name.
        int versionCode = 0;
        String versionName = "";
        Context context = SelvelixApplication.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // own package: always found
        }
        return onMain(api.checkVersion(versionCode, versionName));
    }

    @Override
    public Observable<ApiResponse> setDeepLinkLog(String url) {
        // The body is a single-entry map, so the request carries only the url key.
        return onMain(api.setDeepLinkLog(Collections.singletonMap("url", url)));
    }

    public Observable<ApiResponse> cancelUpdate(String url) {
        // The request goes to the given URL through getLink, not to a fixed endpoint.
        return onMain(api.getLink(url));
    }

    public Observable<GooglePlayServiceUpdateItem> googlePlayServiceUpdate(String cpuAbi, String androidRelease, String densityDpi, String gpsVersionName) {
        return onMain(api.googlePlayServiceUpdate(cpuAbi, androidRelease, densityDpi, gpsVersionName));
    }

    public Observable<ApiResponse> googlePlayServiceUpdateCancel(String url) {
        return onMain(api.getLink(url));
    }

    public Observable<ApiResponse> googlePlayServiceUpdateErorrLog(String url, String errorMessage) {
        // The error text is passed with the URL to logLink, and no result handling is done here.
        return onMain(api.logLink(url, errorMessage));
    }
}

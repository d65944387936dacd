package selvelix.com.driverasanbar.di;

import android.app.Application;
import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.network.helper.AppHelper;
import selvelix.com.driverasanbar.network.helper.DeepLinkRepository;

/**
 * The application-wide bindings that have no @Inject constructor. The helpers, RestClient and the
 * utilities are @Singleton classes with @Inject constructors.
 */
@Module
public class AppModule {

    public AppModule() {
    }

    @Provides
    @Singleton
    public Application provideApplication(SelvelixApplication application) {
        return application;
    }

    @Provides
    @Singleton
    public Context provideContext(SelvelixApplication application) {
        return application;
    }

    @Provides
    @Singleton
    public DeepLinkRepository provideDeepLinkRepository(AppHelper appHelper) {
        return appHelper;
    }
}

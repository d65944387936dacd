package selvelix.com.driverasanbar.di;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;
import selvelix.com.SelvelixApplication;

/**
 * The application's object graph. Everything in it is a singleton, because the screens inject
 * again on every resume and must get the same helpers and state back.
 */
@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        ActivityBindingModule.class,
        FragmentBindingModule.class,
        ReceiverBindingModule.class
})
public interface AppComponent {

    void inject(SelvelixApplication application);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(SelvelixApplication application);

        Builder appModule(AppModule appModule);

        AppComponent build();
    }
}

/*
 * Dagger module in which each abstract method marked @ContributesAndroidInjector makes Dagger
 * generate a subcomponent and injector factory for the returned activity type. The methods are
 * never called, and their names mean nothing to Dagger. An activity that asks AndroidInjection to
 * inject it without an entry here fails at runtime for lack of a bound injector factory.
 */
package selvelix.com.driverasanbar.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import selvelix.com.driverasanbar.ui.activity.AboutsActivity;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatActivity;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatFuelActivity;
import selvelix.com.driverasanbar.ui.activity.AsanKhedmatTravelActivity;
import selvelix.com.driverasanbar.ui.activity.ChangeMobileActivity;
import selvelix.com.driverasanbar.ui.activity.CustomerClubDetailActivity;
import selvelix.com.driverasanbar.ui.activity.DuplicateNationalCodeActivity;
import selvelix.com.driverasanbar.ui.activity.FilterActivity;
import selvelix.com.driverasanbar.ui.activity.FinancialActivity;
import selvelix.com.driverasanbar.ui.activity.IntroduceToFriendsActivity;
import selvelix.com.driverasanbar.ui.activity.LoadDetailActivity;
import selvelix.com.driverasanbar.ui.activity.LoginActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.activity.NewFeatureActivity;
import selvelix.com.driverasanbar.ui.activity.NotificationActivity;
import selvelix.com.driverasanbar.ui.activity.RegisterActivity;
import selvelix.com.driverasanbar.ui.activity.SecretActivity;
import selvelix.com.driverasanbar.ui.activity.ShowEULAActivity;
import selvelix.com.driverasanbar.ui.activity.SplashActivity;
import selvelix.com.driverasanbar.ui.activity.SupportActivity;
import selvelix.com.driverasanbar.ui.activity.TicketCommentActivity;
import selvelix.com.driverasanbar.ui.activity.TutorialActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateProfileActivity;
import selvelix.com.driverasanbar.ui.activity.UpdateTruckActivity;
import selvelix.com.driverasanbar.ui.activity.UserProfileActivity;
import selvelix.com.driverasanbar.ui.activity.WalletIncreaseActivity;
import selvelix.com.driverasanbar.ui.activity.WrongUserActivity;

/**
 * One injector for each screen of the manifest that extends BaseActivity, which injects itself in
 * onCreate and again in onResume.
 */
@Module
public abstract class ActivityBindingModule {

    /**
     * The entries follow the alphabetical order of the class names. Order has no effect on the
     * generated code, so a new screen can go anywhere.
     */
    @ContributesAndroidInjector
    abstract AboutsActivity aboutsActivity();

    /**
     * No modules attribute is given, so each activity's injector sees only the bindings of
     * AppComponent and the modules installed there.
     */
    @ContributesAndroidInjector
    abstract AsanKhedmatActivity asanKhedmatActivity();

    @ContributesAndroidInjector
    abstract AsanKhedmatFuelActivity asanKhedmatFuelActivity();

    @ContributesAndroidInjector
    abstract AsanKhedmatTravelActivity asanKhedmatTravelActivity();

    @ContributesAndroidInjector
    abstract ChangeMobileActivity changeMobileActivity();

    @ContributesAndroidInjector
    abstract CustomerClubDetailActivity customerClubDetailActivity();

    @ContributesAndroidInjector
    abstract DuplicateNationalCodeActivity duplicateNationalCodeActivity();

    @ContributesAndroidInjector
    abstract FilterActivity filterActivity();

    @ContributesAndroidInjector
    abstract FinancialActivity financialActivity();

    @ContributesAndroidInjector
    abstract IntroduceToFriendsActivity introduceToFriendsActivity();

    @ContributesAndroidInjector
    abstract LoadDetailActivity loadDetailActivity();

    @ContributesAndroidInjector
    abstract LoginActivity loginActivity();

    @ContributesAndroidInjector
    abstract MainActivity mainActivity();

    @ContributesAndroidInjector
    abstract NewFeatureActivity newFeatureActivity();

    @ContributesAndroidInjector
    abstract NotificationActivity notificationActivity();

    @ContributesAndroidInjector
    abstract RegisterActivity registerActivity();

    @ContributesAndroidInjector
    abstract SecretActivity secretActivity();

    @ContributesAndroidInjector
    abstract ShowEULAActivity showEULAActivity();

    @ContributesAndroidInjector
    abstract SplashActivity splashActivity();

    @ContributesAndroidInjector
    abstract SupportActivity supportActivity();

    @ContributesAndroidInjector
    abstract TicketCommentActivity ticketCommentActivity();

    @ContributesAndroidInjector
    abstract TutorialActivity tutorialActivity();

    @ContributesAndroidInjector
    abstract UpdateActivity updateActivity();

    @ContributesAndroidInjector
    abstract UpdateProfileActivity updateProfileActivity();

    @ContributesAndroidInjector
    abstract UpdateTruckActivity updateTruckActivity();

    @ContributesAndroidInjector
    abstract UserProfileActivity userProfileActivity();

    /**
     * Removing an entry still builds but breaks injection of that screen at runtime. A new screen
     * that extends BaseActivity needs a matching method here.
     */
    @ContributesAndroidInjector
    abstract WalletIncreaseActivity walletIncreaseActivity();

    /**
     * Only the return type matters: it must be a concrete activity class. Binding the same type
     * twice in the graph is a compile-time duplicate-binding error.
     */
    @ContributesAndroidInjector
    abstract WrongUserActivity wrongUserActivity();
}

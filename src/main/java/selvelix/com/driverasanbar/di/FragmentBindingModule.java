/*
 * Dagger reads each abstract method here and generates a subcomponent for its return type, binding
 * that subcomponent's injector factory into a map keyed by the class.
 * AndroidSupportInjection.inject looks up the fragment's exact runtime class in that map. A
 * fragment or dialog that injects itself but has no entry here therefore fails at that call, and a
 * subclass of a listed class needs an entry of its own. The methods are never called at run time.
 */
package selvelix.com.driverasanbar.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import selvelix.com.driverasanbar.ui.dialog.AddressDialog;
import selvelix.com.driverasanbar.ui.dialog.FinancialDialog;
import selvelix.com.driverasanbar.ui.dialog.FinishAcceptLoadDialog;
import selvelix.com.driverasanbar.ui.dialog.MobileEditDialog;
import selvelix.com.driverasanbar.ui.dialog.TicketCategoryDialog;
import selvelix.com.driverasanbar.ui.dialog.TicketPriorityDialog;
import selvelix.com.driverasanbar.ui.dialog.TruckAndLoaderDialog;
import selvelix.com.driverasanbar.ui.fragment.CallLoadFragment;
import selvelix.com.driverasanbar.ui.fragment.CarriedLoadFragment;
import selvelix.com.driverasanbar.ui.fragment.CustomerClubFragment;
import selvelix.com.driverasanbar.ui.fragment.DashboardFragment;
import selvelix.com.driverasanbar.ui.fragment.HistoryFragment;
import selvelix.com.driverasanbar.ui.fragment.MyLoadsFragment;
import selvelix.com.driverasanbar.ui.fragment.MySuggestionFragment;
import selvelix.com.driverasanbar.ui.fragment.NotificationFragment;
import selvelix.com.driverasanbar.ui.fragment.ProfileFragment;
import selvelix.com.driverasanbar.ui.fragment.SupportFragment;
import selvelix.com.driverasanbar.ui.fragment.TicketFragment;

/**
 * One injector for each fragment that injects itself in onAttach: the BaseFragment subclasses and
 * the dialogs that call AndroidSupportInjection.inject.
 */
@Module
public abstract class FragmentBindingModule {

    @ContributesAndroidInjector
    abstract AddressDialog addressDialog();

    @ContributesAndroidInjector
    abstract FinancialDialog financialDialog();

    @ContributesAndroidInjector
    abstract FinishAcceptLoadDialog finishAcceptLoadDialog();

    @ContributesAndroidInjector
    abstract MobileEditDialog mobileEditDialog();

    @ContributesAndroidInjector
    abstract TicketCategoryDialog ticketCategoryDialog();

    @ContributesAndroidInjector
    abstract TicketPriorityDialog ticketPriorityDialog();

    @ContributesAndroidInjector
    abstract TruckAndLoaderDialog truckAndLoaderDialog();

    /**
     * Order here does not matter: each entry is a separate key in the injector map, and listing
     * the same return type twice would be a Dagger compile error.
     */
    @ContributesAndroidInjector
    abstract CallLoadFragment callLoadFragment();

    @ContributesAndroidInjector
    abstract CarriedLoadFragment carriedLoadFragment();

    @ContributesAndroidInjector
    abstract CustomerClubFragment customerClubFragment();

    @ContributesAndroidInjector
    abstract DashboardFragment dashboardFragment();

    @ContributesAndroidInjector
    abstract HistoryFragment historyFragment();

    @ContributesAndroidInjector
    abstract MyLoadsFragment myLoadsFragment();

    @ContributesAndroidInjector
    abstract MySuggestionFragment mySuggestionFragment();

    @ContributesAndroidInjector
    abstract NotificationFragment notificationFragment();

    @ContributesAndroidInjector
    abstract ProfileFragment profileFragment();

    @ContributesAndroidInjector
    abstract SupportFragment supportFragment();

    @ContributesAndroidInjector
    abstract TicketFragment ticketFragment();
}

package selvelix.com.driverasanbar.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import selvelix.com.driverasanbar.service.SmsReceiver;

/**
 * The injector of SmsReceiver, which injects itself in onReceive.
 */
@Module
public abstract class ReceiverBindingModule {

    @ContributesAndroidInjector
    abstract SmsReceiver smsReceiver();
}

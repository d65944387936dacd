package selvelix.com.driverasanbar.network.helper;

import io.reactivex.Observable;

/**
 * Logs that a deep link was opened.
 */
public interface DeepLinkRepository {
    Observable<?> setDeepLinkLog(String url);
}

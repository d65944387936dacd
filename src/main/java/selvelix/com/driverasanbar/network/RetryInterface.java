package selvelix.com.driverasanbar.network;

/**
 * Reruns a failed request; handed to the retry and no-internet screens.
 */
public interface RetryInterface {
    void retryListener();
}

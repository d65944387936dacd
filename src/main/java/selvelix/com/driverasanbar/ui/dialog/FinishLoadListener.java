package selvelix.com.driverasanbar.ui.dialog;

/**
 * Told by FinishAcceptLoadDialog when the driver confirms finishing the load.
 */
public interface FinishLoadListener {
    void finishLoadRequest();
}

/*
 * An unchecked exception that pairs a message with a load identifier. loadId starts empty, but the
 * constructor overwrites it with whatever is passed, including null.
 */
package selvelix.com.driverasanbar.network.model.exception;

public final class UserHasCarreidLoadException extends RuntimeException {
    public String loadId = "";

    public UserHasCarreidLoadException(String msg, String loadId) {
        super(msg);
        this.loadId = loadId;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }
}

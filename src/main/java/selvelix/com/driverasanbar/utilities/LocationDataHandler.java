/*
 * Holds the driver's last position for the whole app, together with when it was stored in
 * milliseconds since the epoch. setCurrentLocation writes all three fields, and until it is first
 * called they are all 0.
 */
package selvelix.com.driverasanbar.utilities;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The driver's last known position, shared by the screens.
 */
@Singleton
public class LocationDataHandler {
    public volatile double latitude;
    public volatile double longitude;
    public volatile long updatedAt;

    @Inject
    public LocationDataHandler() {
    }

    public void setCurrentLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.updatedAt = System.currentTimeMillis();
    }
}

package selvelix.com.driverasanbar.network.model.account;

/**
 * The driver's truck: its type and the loader relation chosen for it.
 */
public class TruckProfileResponse {
    public int truckId;
    public String truckName;
    public int relationId;
    public String relationName;

    public int getTruckId() {
        return truckId;
    }

    public String getTruckName() {
        return truckName;
    }

    public int getRelationId() {
        return relationId;
    }

    public String getRelationName() {
        return relationName;
    }
}

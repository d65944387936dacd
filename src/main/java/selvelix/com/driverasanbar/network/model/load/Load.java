/*
 * Holds the driver's current load as public fields with plain getters: the id, number, loading
 * time, route, type, distance, weight, truck type, sender details and a finish message. It is
 * Serializable and has only String and int fields, so it serializes whole.
 */
package selvelix.com.driverasanbar.network.model.load;

import java.io.Serializable;

/**
 * The driver's shipping or reserved load.
 */
public class Load implements Serializable {
    /**
     * An int here, while LoadDetail keeps its id as a String; converting between the two types
     * needs an explicit parse or format.
     */
    public int id;
    public String number;
    public String loadingTime;
    public String source;
    public String destnation;
    public String loadType;
    public String distance;
    /**
     * Distance and weight are Strings kept as received, so arithmetic on them first needs parsing.
     */
    public String loadWeight;
    public String description;
    public String truckType;
    public String sender;
    public String senderPhone;
    /**
     * Has no default and may be null; the getter does not guard it.
     */
    public String finishMessage;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getLoadingTime() {
        return loadingTime;
    }

    public String getSource() {
        return source;
    }

    public String getDestnation() {
        return destnation;
    }

    public String getLoadType() {
        return loadType;
    }

    public String getDistance() {
        return distance;
    }

    public String getLoadWeight() {
        return loadWeight;
    }

    public String getDescription() {
        return description;
    }

    public String getTruckType() {
        return truckType;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getFinishMessage() {
        return finishMessage;
    }
}

/*
 * Holds one load's detail in public fields, and the action buttons in a list. Each getter returns
 * its field unchanged except getLoadButtonsItem, which never returns null. Unlike Load, this class
 * is not Serializable and keeps its id as a String.
 */
package selvelix.com.driverasanbar.network.model.load;

import java.util.ArrayList;
import java.util.List;

/**
 * One load's detail with the action buttons the server offers this driver for it.
 */
public class LoadDetail {
    /**
     * A String here, while Load keeps an int id, so comparing or carrying an id across the two
     * types needs a conversion.
     */
    public String id;
    public boolean specialLoad;
    public String loadingTime;
    public String source;
    public String destnation;
    /**
     * Kept as the received text and not parsed here.
     */
    public String maxPrice;
    public String loadType;
    public String distance;
    public String loadWeight;
    public String description;
    public String truckType;
    public String loadMessage;
    public String finishMessage;
    /**
     * Starts as an empty ArrayList; its order is the order the server sends, and the getter keeps
     * it.
     */
    public List<LoadButtonItem> loadButtonsItem = new ArrayList<>();

    public String getId() {
        return id;
    }

    public boolean isSpecialLoad() {
        return specialLoad;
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

    public String getMaxPrice() {
        return maxPrice;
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

    public String getLoadMessage() {
        return loadMessage;
    }

    public String getFinishMessage() {
        return finishMessage;
    }

    public List<LoadButtonItem> getLoadButtonsItem() {
        // A null field gives a new empty list on each call, so a screen that draws buttons from it
        // shows none instead of crashing.
        return loadButtonsItem == null ? new ArrayList<>() : loadButtonsItem;
    }
}

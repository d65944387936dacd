/*
 * Wraps the list of truck types; the getter never hands back null.
 */
package selvelix.com.driverasanbar.network.model.account;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;

/**
 * The truck types with their loader sub-categories.
 */
public class FilterResponse {
    public List<TruckTypeItem> truckTypeItems = new ArrayList<>();

    public List<TruckTypeItem> getTruckTypeItems() {
        // A null field yields a new empty list on each call, so anything added to that list is
        // lost.
        return truckTypeItems == null ? new ArrayList<>() : truckTypeItems;
    }
}

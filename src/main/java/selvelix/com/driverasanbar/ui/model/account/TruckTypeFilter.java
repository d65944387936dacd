/*
 * Holds the chosen truck type and loader as plain ids and names copied out of the two list items,
 * so the filter can be serialized and stored without keeping the items themselves.
 */
package selvelix.com.driverasanbar.ui.model.account;

import java.io.Serializable;

/**
 * The truck type and loader the load list is filtered by, stored locally by DataManager.
 */
public class TruckTypeFilter implements Serializable {
    public int truckId;
    public String truckName;
    public int relationId;
    public String relationName;

    /**
     * Either argument may be null, and its two fields then keep their defaults: 0 for the id and
     * null for the name. For example, a type with no loader gives relationId 0 and relationName
     * null.
     */
    public TruckTypeFilter(TruckTypeItem truckType, TruckSubCategoriesItem subCategory) {
        if (truckType != null) {
            truckId = truckType.getTruckId();
            truckName = truckType.getTruckName();
        }
        if (subCategory != null) {
            relationId = subCategory.getRelationID();
            relationName = subCategory.getCategoryName();
        }
    }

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

/*
 * Holds a province's id, name, centre and city list. Being Serializable, it serializes along with
 * its City items.
 */
package selvelix.com.driverasanbar.network.model.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province with its centre and its cities.
 */
public class Province implements Serializable {
    public int id;
    public String name;
    public Double lat;
    /**
     * Boxed Doubles, so a missing coordinate is null rather than 0.0; unboxing it throws.
     */
    public Double lng;
    public List<City> cities = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public List<City> getCities() {
        // Returns a fresh empty list when the field is null, so changes to that list are not kept.
        return cities == null ? new ArrayList<>() : cities;
    }
}

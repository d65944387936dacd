package selvelix.com.driverasanbar.network.model.location;

import java.io.Serializable;

/**
 * A city of a province; id -1 is the "whole province" row.
 */
public class City implements Serializable {
    public int id;
    public String name;
    public Double lat;
    public Double lng;

    public City() {
    }

    public City(int id) {
        this.id = id;
    }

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
}

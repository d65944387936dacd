package selvelix.com.driverasanbar.ui.model.load;

import java.io.Serializable;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.location.City;
import selvelix.com.driverasanbar.network.model.location.Province;
import selvelix.com.driverasanbar.ui.enums.DaySearchType;

/**
 * The load-list filter: loading day, return-load origin, destination, nearby and special loads.
 * It travels between MainActivity, FilterActivity and DashboardFragment as a Serializable extra.
 */
public class FilterState implements Serializable {
    public City sourceCity;
    public City destinationCity;
    public Province sourceProvince;
    public Province destinationProvince;
    public DaySearchType loadingTime = DaySearchType.today;
    public boolean nearby;
    public boolean special;

    public City getSourceCity() {
        return sourceCity;
    }

    public void setSourceCity(City sourceCity) {
        this.sourceCity = sourceCity;
    }

    public City getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(City destinationCity) {
        this.destinationCity = destinationCity;
    }

    public Province getSourceProvince() {
        return sourceProvince;
    }

    public void setSourceProvince(Province sourceProvince) {
        this.sourceProvince = sourceProvince;
    }

    public Province getDestinationProvince() {
        return destinationProvince;
    }

    public void setDestinationProvince(Province destinationProvince) {
        this.destinationProvince = destinationProvince;
    }

    public DaySearchType getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(DaySearchType loadingTime) {
        this.loadingTime = loadingTime;
    }

    public boolean isNearby() {
        return nearby;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    /**
     * True when a criterion that only FilterActivity sets is on (a destination or special loads);
     * the day, return-load and nearby filters have their own buttons on the list.
     */
    public boolean isFilter() {
        return destinationProvince != null || special;
    }

    public String getSourceTitle() {
        return title(sourceProvince, sourceCity, R.string.select_source);
    }

    public String getDestinationTitle() {
        return title(destinationProvince, destinationCity, R.string.select_destnation);
    }

    /**
     * "province / city", the province alone when no city of it is chosen (a city id of -1 or
     * below is the whole-province row), or the default text when no province is set.
     */
    public static String title(Province province, City city, int defaultText) {
        if (province == null) {
            return SelvelixApplication.getContext().getString(defaultText);
        }
        if (city == null || city.getId() <= 0 || city.getName() == null || city.getName().isEmpty()) {
            return province.getName();
        }
        return province.getName() + " / " + city.getName();
    }
}

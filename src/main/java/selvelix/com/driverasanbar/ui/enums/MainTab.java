package selvelix.com.driverasanbar.ui.enums;

import java.io.Serializable;

/**
 * The screen MainActivity opens on.
 */
public enum MainTab implements Serializable {
    Loads, MyLoads, Club, Profile, LoadHistory, CarriedLoad, Suggestions, CallLoad, Unknown
}

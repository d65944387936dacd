package selvelix.com.driverasanbar.ui.enums;

import java.io.Serializable;

/**
 * The screen MainActivity opens on. The order is relied on: MainActivity switches on the
 * ordinals (LoadHistory 4, CarriedLoad 5, Suggestions 6, CallLoad 7).
 */
public enum MainTab implements Serializable {
    Loads, MyLoads, Club, Profile, LoadHistory, CarriedLoad, Suggestions, CallLoad, Unknown
}

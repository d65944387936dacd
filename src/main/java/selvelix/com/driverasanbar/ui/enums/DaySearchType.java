/*
 * Day options for a load search, each with a fixed integer index; DATE and none use the negative
 * values -3 and -4.
 */
package selvelix.com.driverasanbar.ui.enums;

import java.io.Serializable;

public enum DaySearchType implements Serializable {
    today(0), tomorrow(1), DATE(-3),none(-4);
    public int index;

    DaySearchType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


}

/*
 * Serializable search modes with no data beyond their names and ordinals.
 */
package selvelix.com.driverasanbar.ui.enums;

import java.io.Serializable;

public enum SearchType implements Serializable {
    search, filter,loadReturn,aroundMe,none
}

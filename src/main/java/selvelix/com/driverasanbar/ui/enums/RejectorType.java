/*
 * The party that made a rejection, read by Gson from "owner" or "driver".
 */
package selvelix.com.driverasanbar.ui.enums;

import com.google.gson.annotations.SerializedName;

public enum RejectorType {
    @SerializedName("owner")
    owner,
    @SerializedName("driver")
    driver
}

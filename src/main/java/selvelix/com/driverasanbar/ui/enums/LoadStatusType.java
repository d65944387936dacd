/*
 * Load lifecycle states, each bound by Gson to the snake_case string in the JSON; for example,
 * "estelam_mojadad" becomes estelamMojadad.
 */
package selvelix.com.driverasanbar.ui.enums;

import com.google.gson.annotations.SerializedName;

public enum LoadStatusType {
    @SerializedName("estelam")
    estelam,
    @SerializedName("estelam_mojadad")
    estelamMojadad,
    @SerializedName("in_process")
    inProcess,
    @SerializedName("done")
    done,
    @SerializedName("cancelled")
    cancelled,
    @SerializedName("expired")
    expired
}

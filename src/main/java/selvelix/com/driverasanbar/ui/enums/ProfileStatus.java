/*
 * Profile review states that Gson reads from the digit strings "0" to "3" in JSON.
 */
package selvelix.com.driverasanbar.ui.enums;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public enum ProfileStatus implements Serializable {
    @SerializedName("0") notComplate,
    @SerializedName("1") complate,
    @SerializedName("2") waiting,
    @SerializedName("3") reject
}

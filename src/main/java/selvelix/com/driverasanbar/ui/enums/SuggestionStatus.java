/*
 * Suggestion states read by Gson from numeric strings; the codes are not contiguous and jump from
 * "1" to "8" and "9".
 */
package selvelix.com.driverasanbar.ui.enums;

import com.google.gson.annotations.SerializedName;

public enum SuggestionStatus {
    @SerializedName("0")
    waiting,
    @SerializedName("1")
    accept,
    @SerializedName("8")
    rejectByOwner,
    @SerializedName("9")
    rejectDriver
}

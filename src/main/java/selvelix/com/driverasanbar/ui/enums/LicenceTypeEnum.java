/*
 * Licence grades that Gson reads from the JSON strings "1" and "2"; each grade gives a Persian
 * display label and an integer.
 */
package selvelix.com.driverasanbar.ui.enums;

import com.google.gson.annotations.SerializedName;

public enum LicenceTypeEnum {
    @SerializedName("1") paye1,
    @SerializedName("2") paye2,
    unknown;

    public String getValue() {
        switch (this) {
            case paye1:
                return "پایه ۱";
            case paye2:
                return "پایه ۲";
        }
        // unknown yields an empty label.
        return "";
    }

    public int getIntValue() {
        switch (this) {
            case paye1:
                return 1;
            case paye2:
                return 2;
        }
        // unknown falls through to 1, so in integer form it cannot be told apart from paye1.
        return 1;
    }


}

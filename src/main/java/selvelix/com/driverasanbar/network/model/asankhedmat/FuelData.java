/*
 * Holds three fuel-allowance amounts as strings, which are filled from JSON through the Gson field
 * names and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in step: both handle availableLiters, then basicLiters, then
 * allocatedLiters. CREATOR rebuilds each instance through that constructor.
 */
package selvelix.com.driverasanbar.network.model.asankhedmat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields marked with {@link Expose} serialize = false are not sent to the server.
 */
public class FuelData implements Parcelable {
    @SerializedName("litraj_takhsis_yafte")
    @Expose(serialize = false)
    public String allocatedLiters;
    @SerializedName("litraj_avaliye")
    @Expose(serialize = false)
    public String availableLiters;
    @SerializedName("litraj_payeh")
    @Expose(serialize = false)
    public String basicLiters;

    /**
     * The accessors are named after the JSON keys, not the Java fields. Each getter or setter
     * reads or writes the field mapped to that key.
     */
    public String getLitraj_avaliye() {
        return availableLiters;
    }

    public String getLitraj_payeh() {
        return basicLiters;
    }

    public String getLitraj_takhsis_yafte() {
        return allocatedLiters;
    }

    public void setLitraj_avaliye(String litraj_avaliye) {
        this.availableLiters = litraj_avaliye;
    }

    public void setLitraj_payeh(String litraj_payeh) {
        this.basicLiters = litraj_payeh;
    }

    public void setLitraj_takhsis_yafte(String litraj_takhsis_yafte) {
        this.allocatedLiters = litraj_takhsis_yafte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this order is the contract with FuelData(Parcel). A new
        // field must go at the same position in both methods, or later values are read into the
        // wrong fields.
        dest.writeString(this.availableLiters);
        dest.writeString(this.basicLiters);
        dest.writeString(this.allocatedLiters);
    }

    public FuelData() {
    }

    public FuelData(Parcel in) {
        this.availableLiters = in.readString();
        this.basicLiters = in.readString();
        this.allocatedLiters = in.readString();
    }

    public static final Creator<FuelData> CREATOR = new Creator<FuelData>() {
        @Override
        public FuelData createFromParcel(Parcel source) {
            return new FuelData(source);
        }

        @Override
        public FuelData[] newArray(int size) {
            return new FuelData[size];
        }
    };
}

/*
 * Carries three map points, the current location, a route source and a destination, and lets them
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. CREATOR is what the platform uses to rebuild instances.
 */
package selvelix.com.driverasanbar.ui.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class GoogleDirectionModel implements Parcelable {

    public LatLng currentLocation;
    public LatLng source;
    public LatLng destination;

    /**
     * Starts each point at latitude 0, longitude 0, so the getters on a new model return a LatLng
     * rather than null.
     */
    public GoogleDirectionModel() {
        currentLocation = new LatLng(0,0);
        source = new LatLng(0,0);
        destination = new LatLng(0,0);

    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public LatLng getDestnation() {
        return destination;
    }

    public LatLng getSource() {
        return source;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setDestnation(LatLng destnation) {
        this.destination = destnation;
    }

    public void setSource(LatLng source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is currentLocation, source, destination. The Parcel constructor reads in
        // exactly this order, so reordering either side would hand a point to the wrong field.
        dest.writeParcelable(this.currentLocation, flags);
        dest.writeParcelable(this.source, flags);
        dest.writeParcelable(this.destination, flags);
    }

    public GoogleDirectionModel(Parcel in) {
        // Passing LatLng's class loader lets readParcelable find the LatLng type when rebuilding
        // each point.
        this.currentLocation = in.readParcelable(LatLng.class.getClassLoader());
        this.source = in.readParcelable(LatLng.class.getClassLoader());
        this.destination = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * Parcel-based unmarshalling looks up this static field to build single instances and arrays.
     */
    public static final Parcelable.Creator<GoogleDirectionModel> CREATOR = new Parcelable.Creator<GoogleDirectionModel>() {
        @Override
        public GoogleDirectionModel createFromParcel(Parcel source) {
            return new GoogleDirectionModel(source);
        }

        @Override
        public GoogleDirectionModel[] newArray(int size) {
            return new GoogleDirectionModel[size];
        }
    };
}

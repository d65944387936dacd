/*
 * Describes one trip record, which is read from JSON through the Gson names, passed between
 * components as a Parcelable, and shown as a row in a FastAdapter list. The adapter inflates the
 * layout from getLayoutRes and wraps the view with getViewHolder. It then calls the holder's
 * bindView with the item, which copies the six fields into the row's TextViews. Parceling writes
 * and reads the fields in one fixed order.
 */
package selvelix.com.driverasanbar.network.model.asankhedmat;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mikepenz.fastadapter.FastAdapter;

public class TravelData extends AbstractItem<TravelData, FastAdapter.ViewHolder> implements Parcelable {
    public TravelData() {
    }

    @SerializedName("date_start")
    @Expose(serialize = false)
    public String dateStart;
    @SerializedName("company_code")
    @Expose(serialize = false)
    public String companyCode;
    @SerializedName("distenation_city")
    @Expose(serialize = false)
    public String distenationCity;
    @SerializedName("source_city")
    @Expose(serialize = false)
    public String sourceCity;
    @SerializedName("waybill_number")
    @Expose(serialize = false)
    public String waybillNumber;
    /**
     * distance stays 0 when it is absent from the JSON or never set, and the row then shows 0 with
     * the unit suffix.
     */
    @SerializedName("distance")
    @Expose(serialize = false)
    public int distance;

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDistenationCity(String distenationCity) {
        this.distenationCity = distenationCity;
    }

    public void setSourceCity(String sourceCity) {
        this.sourceCity = sourceCity;
    }

    public void setWaybillNumber(String waybillNumber) {
        this.waybillNumber = waybillNumber;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, with distance as the only int among the strings, must match
        // TravelData(Parcel) exactly. Any mismatch reads later values from the wrong slots.
        dest.writeString(this.waybillNumber);
        dest.writeString(this.dateStart);
        dest.writeString(this.sourceCity);
        dest.writeString(this.distenationCity);
        dest.writeInt(this.distance);
        dest.writeString(this.companyCode);
    }

    public TravelData(Parcel in) {
        this.waybillNumber = in.readString();
        this.dateStart = in.readString();
        this.sourceCity = in.readString();
        this.distenationCity = in.readString();
        this.distance = in.readInt();
        this.companyCode = in.readString();
    }

    public static final Parcelable.Creator<TravelData> CREATOR = new Parcelable.Creator<TravelData>() {
        @Override
        public TravelData createFromParcel(Parcel source) {
            return new TravelData(source);
        }

        @Override
        public TravelData[] newArray(int size) {
            return new TravelData[size];
        }
    };

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_travel_item;
    }

    @NonNull
    @Override
    public FastAdapter.ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<TravelData> {
        @BindView(R.id.loadingTime)
        public TextView loadingTime;
        @BindView(R.id.ladingNumber)
        public TextView ladingNumber;
        @BindView(R.id.destinationProvince)
        public TextView destinationProvince;
        @BindView(R.id.sourceProvince)
        public TextView sourceProvince;
        @BindView(R.id.broker)
        public TextView broker;
        @BindView(R.id.distance)
        public TextView distance;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the six @BindView fields through TravelData$ViewHolder_ViewBinding, so
            // bindView can use them from its first call.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(TravelData item, List<Object> payloads) {
            this.loadingTime.setText(item.dateStart);
            this.ladingNumber.setText(item.waybillNumber);
            this.destinationProvince.setText(item.distenationCity);
            this.sourceProvince.setText(item.sourceCity);
            this.broker.setText(item.companyCode);
            // String concatenation turns the int into text, so a distance of 350 becomes "350"
            // followed by the fixed unit suffix.
            this.distance.setText(item.distance + " کیلومتر");
        }

        @Override
        public void unbindView(TravelData item) {

        }
    }
}

/*
 * Monthly score summary that Gson fills from JSON and Android can pass between components as a
 * Parcelable. It holds this month's total, last month's total and a per-reason breakdown as
 * ScoreType items. writeToParcel and the Parcel constructor must use the same field order.
 */
package selvelix.com.driverasanbar.network.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreData implements Parcelable {

    @SerializedName("currentMonthTotal")
    @Expose
    public int totalScoresCurrentMonth = 0;

    @SerializedName("previousMonthTotal")
    @Expose
    public int userScoresTotalCountLastMonth = 0;

    /**
     * Filled from the "per_reason" key and null when the key is absent; writeTypedList and
     * createTypedArrayList carry a null list through the parcel as null.
     */
    @SerializedName("per_reason")
    @Expose
    public ArrayList<ScoreType> userScoresByType;

    public ScoreData() {
    }

    public int getTotalScoresCurrentMonth() {
        return totalScoresCurrentMonth;
    }

    public ArrayList<ScoreType> getUserScoresByType() {
        return userScoresByType;
    }

    public int getUserScoresTotalCountLastMonth() {
        return userScoresTotalCountLastMonth;
    }

    public void setTotalScoresCurrentMonth(int totalScoresCurrentMonth) {
        this.totalScoresCurrentMonth = totalScoresCurrentMonth;
    }

    public void setUserScoresByType(ArrayList<ScoreType> userScoresByType) {
        this.userScoresByType = userScoresByType;
    }

    public void setUserScoresTotalCountLastMonth(int userScoresTotalCountLastMonth) {
        this.userScoresTotalCountLastMonth = userScoresTotalCountLastMonth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the current total, then the previous total, then the list; the Parcel constructor
     * reads them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(totalScoresCurrentMonth);
        parcel.writeInt(userScoresTotalCountLastMonth);
        parcel.writeTypedList(userScoresByType);
    }

    /**
     * Used by Android to rebuild single objects and arrays from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ScoreData> CREATOR
            = new Parcelable.Creator<ScoreData>() {
        @Override
        public ScoreData createFromParcel(Parcel in) {
            return new ScoreData(in);
        }

        @Override
        public ScoreData[] newArray(int size) {
            return new ScoreData[size];
        }
    };

    /**
     * Swapping the two readInt calls would silently exchange the current and previous totals,
     * because a parcel carries values, not names.
     */
    public ScoreData(Parcel in) {
        totalScoresCurrentMonth = in.readInt();
        userScoresTotalCountLastMonth = in.readInt();
        // Each element is rebuilt by ScoreType.CREATOR, so ScoreType's own write and read order
        // must also agree.
        userScoresByType = in.createTypedArrayList(ScoreType.CREATOR);
    }
}

/*
 * One per-reason entry of the score breakdown: the reason text, this month's score total for it
 * and how many scores it has this month. Gson maps the JSON keys onto the fields. It is parcelled
 * as an element of ScoreData's typed list.
 */
package selvelix.com.driverasanbar.network.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreType implements Parcelable {

    /**
     * Gson maps the "reason" key here; it stays null if the key is missing.
     */
    @SerializedName("reason")
    @Expose
    public String reasonScores;

    @SerializedName("currentMonthTotal")
    @Expose
    public int totalScoresCurrentMonth;

    /**
     * Filled from "currentMonthCount", the number of scores for this reason, unlike
     * totalScoresCurrentMonth, which holds their total.
     */
    @SerializedName("currentMonthCount")
    @Expose
    public int count;

    public ScoreType() {
    }

    public int getCount() {
        return count;
    }

    public String getReasonScores() {
        return reasonScores;
    }

    public int getTotalScoresCurrentMonth() {
        return totalScoresCurrentMonth;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReasonScores(String reasonScores) {
        this.reasonScores = reasonScores;
    }

    public void setTotalScoresCurrentMonth(int totalScoresCurrentMonth) {
        this.totalScoresCurrentMonth = totalScoresCurrentMonth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is string, int, int; the private Parcel constructor must read them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(reasonScores);
        parcel.writeInt(totalScoresCurrentMonth);
        parcel.writeInt(count);
    }


    /**
     * ScoreData passes this creator to createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<ScoreType> CREATOR
            = new Parcelable.Creator<ScoreType>() {
        @Override
        public ScoreType createFromParcel(Parcel in) {
            return new ScoreType(in);
        }

        @Override
        public ScoreType[] newArray(int size) {
            return new ScoreType[size];
        }
    };

    /**
     * Private, so it can only be reached through CREATOR.
     */
    private ScoreType(Parcel in) {
        reasonScores = in.readString();
        totalScoresCurrentMonth = in.readInt();
        count = in.readInt();
    }
}

/*
 * Wraps one instant as epoch milliseconds and can be passed through an Android Parcel. Every
 * constructor that takes a null or non-positive source falls back to the current time, so
 * timeMillis is never zero or negative unless it is assigned directly or read from a parcel.
 */
package com.lorredex.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import com.lorredex.push.core.DatetimeCreator;

public class Datetime implements Parcelable {

    public long timeMillis;

    /**
     * بگیریم زمان الان رو به عنوان تاریخ انتخاب شده
     */
    public Datetime() {
        this.timeMillis = now();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Zero and negative inputs mean "now". For example, new Datetime(0) stores
     * System.currentTimeMillis(), while 1000 is kept as 1000.
     */
    public Datetime(long timeMillis){
        if (timeMillis<=0)
            this.timeMillis = now();
        else {
            this.timeMillis = timeMillis;
        }
    }


    public Datetime(Date date) {
        if (date == null) {
            this.timeMillis = now();
        } else {
            this.timeMillis = date.getTime();
        }
    }

    public Datetime(Calendar calendar) {
        if (calendar == null) {
            this.timeMillis = now();
        } else {
            this.timeMillis = calendar.getTimeInMillis();
        }
    }

    public Date getDate() {
        return new Date(this.timeMillis);
    }

    public long getTime() {
        return this.timeMillis;
    }


    /**
     * Reads the single long that writeToParcel writes, so the two must stay in step.
     */
    public Datetime(Parcel in) {
        this.timeMillis = in.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeMillis);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field when it rebuilds a Datetime from a parcel.
     */
    public static final Creator<Datetime> CREATOR = new DatetimeCreator();


}

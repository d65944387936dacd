/*
 * Rebuilds Datetime objects from a Parcel through Datetime's Parcel constructor and makes typed
 * Datetime arrays for the Parcelable framework.
 */
package com.lorredex.push.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorredex.push.Datetime;

/**
 * Parcelable creator of {@link Datetime}.
 */
public class DatetimeCreator implements Parcelable.Creator<Datetime> {

    @Override
    public Datetime createFromParcel(Parcel in) {
        return new Datetime(in);
    }

    @Override
    public Datetime[] newArray(int size) {
        return new Datetime[size];
    }
}

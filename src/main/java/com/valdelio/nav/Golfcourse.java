/*
 * An empty Parcelable: writeToParcel writes nothing and CREATOR builds a fresh instance without
 * reading the parcel, so an instance passes through a parcel unchanged because it has no state.
 */
package com.valdelio.nav;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item handed to {@link MainListFragment.Callbacks#onItemSelected}; it carries no data.
 */
public class Golfcourse implements Parcelable {

    public static final Parcelable.Creator<Golfcourse> CREATOR = new Parcelable.Creator<Golfcourse>() {
        @Override
        public Golfcourse createFromParcel(Parcel in) {
            // Nothing was written, so nothing is read back.
            return new Golfcourse();
        }

        @Override
        public Golfcourse[] newArray(int size) {
            return new Golfcourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

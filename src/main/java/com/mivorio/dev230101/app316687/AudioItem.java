/*
 * A Parcelable item with no fields: writeToParcel writes nothing and CREATOR always returns a
 * fresh empty item, so every item read back from a parcel is alike.
 */
package com.mivorio.dev230101.app316687;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item that an audio service was playing when an interstitial paused it.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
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

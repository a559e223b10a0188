/*
 * Parcelable type with no state: writeToParcel writes nothing and CREATOR builds a fresh empty
 * instance, so items round-trip as blank objects.
 */
package com.mivorio.dev648448.app735919;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Within the shown code only CREATOR creates instances.
     */
    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

}

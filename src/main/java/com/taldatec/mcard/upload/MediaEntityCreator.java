/*
 * Rebuilds MediaEntity objects from a Parcel for the Parcelable mechanism, reading the fields in
 * the same order that MediaEntity.writeToParcel writes them.
 */
package com.taldatec.mcard.upload;

import android.os.Parcel;
import android.os.Parcelable;

class MediaEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntityArray(size);
    }

    public MediaEntity readFromParcel(Parcel source) {
        MediaEntity entity = new MediaEntity();
        entity.label = source.readString();
        entity.path = source.readString();
        entity.name = source.readString();
        entity.type = source.readInt();
        String flag = source.readString();
        // Only the string 1 restores selected as true; any other value gives false.
        if (flag.equals("1")) {
            entity.selected = true;
        } else {
            entity.selected = false;
        }
        entity.duration = source.readString();
        entity.key = source.readString();
        entity.dateTaken = source.readLong();
        entity.displayDuration = source.readString();
        entity.rotation = source.readInt();
        return entity;
    }

    /**
     * A typed MediaEntity array lets callers cast the result of newArray to MediaEntity[].
     */
    public MediaEntity[] newEntityArray(int size) {
        return new MediaEntity[size];
    }
}

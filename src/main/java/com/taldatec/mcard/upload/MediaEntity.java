/*
 * Holds one media item for the picker grid: its file path, display name, date taken and a few
 * display fields, and it can be written to a Parcel. Items sort newest first by date taken, while
 * equality and hash code depend only on key. MediaEntityCreator rebuilds instances by reading the
 * fields in the same order that writeToParcel writes them.
 */
package com.taldatec.mcard.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media resources data bean
 */
public class MediaEntity implements Parcelable, Comparable {

    String name;
    String label = "";
    String path = null;
    int type = 0;
    boolean selected = false;
    String duration = "0";
    String key = "";
    long dateTaken = 0;
    String displayDuration = "00:00";
    int rotation = 0;

    /**
     * Parcelable needs this static CREATOR field to read instances back.
     */
    public static final Parcelable.Creator CREATOR = new MediaEntityCreator();

    public MediaEntity(String name, String path, int type) {
        this.path = path;
        this.name = name;
        this.type = type;
        this.selected = false;
        this.duration = "0";
        this.key = "";
        this.dateTaken = 0;
        this.displayDuration = "00:00";
        this.rotation = 0;
    }

    public MediaEntity() {
        this.path = null;
        this.name = null;
        this.type = 0;
        this.selected = false;
        this.duration = "0";
        this.key = "";
        this.dateTaken = 0;
        this.displayDuration = "00:00";
        this.rotation = 0;
    }

    /**
     * The ordering is the reverse of numeric order, so a later dateTaken sorts first. For example,
     * 200 against 100 gives -1, so Collections.sort places the item taken at 200 ahead.
     */
    public int compareByDate(MediaEntity other) {
        if (this.dateTaken < other.dateTaken) {
            return 1;
        } else if (this.dateTaken > other.dateTaken) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(Object o) {
        MediaEntity other = (MediaEntity) o;
        return compareByDate(other);
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match MediaEntityCreator.readFromParcel. The boolean is
        // written as the string 1 or 0.
        dest.writeString(label);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(selected ? "1" : "0");
        dest.writeString(duration);
        dest.writeString(key);
        dest.writeLong(dateTaken);
        dest.writeString(displayDuration);
        dest.writeInt(rotation);

    }

    @Override
    public int hashCode() {
        // This is consistent with equals, which compares only key. Both constructors start key as
        // an empty string.
        return key.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaEntity) {
            MediaEntity other = (MediaEntity) o;
            return other.getKey().equals(this.key);
        } else {
            return false;
        }
    }
}

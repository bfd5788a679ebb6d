/*
 * createEmptyLabel gives a blank label to be filled field by field. createNewLabel gives one with
 * a fresh flag, marked for upload. The Parcel form keeps every field, _id included.
 */
package org.zalrivan.easybible.model;

import android.os.Parcel;
import android.os.Parcelable;

import idgen.IdGenerator;

/**
 * A label that bookmarks can carry (table Label). flag is the synced id; syncStatus and needSync
 * work as in {@link Marker}.
 */
public class Label implements Parcelable {
    public long _id;
    public String flag;
    public String name;
    public int labelOrder;
    public int syncStatus;
    public int needSync;

    /**
     * Private, so labels come only from the two factories or the Parcel creator.
     */
    private Label() {
    }

    public static Label createEmptyLabel() {
        return new Label();
    }

    public static Label createNewLabel(String name, int labelOrder) {
        Label l = new Label();
        l.flag = IdGenerator.newId();
        l.name = name;
        l.labelOrder = labelOrder;
        // 1 and 1: new, and waiting for the next upload; _id stays 0.
        l.syncStatus = 1;
        l.needSync = 1;
        return l;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Labels travel between the bookmark editor and the label picker in a Bundle. */
    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes: _id, flag, name, labelOrder, syncStatus,
            // needSync.
            Label l = new Label();
            l._id = in.readLong();
            l.flag = in.readString();
            l.name = in.readString();
            l.labelOrder = in.readInt();
            l.syncStatus = in.readInt();
            l.needSync = in.readInt();
            return l;
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(flag);
        dest.writeString(name);
        dest.writeInt(labelOrder);
        dest.writeInt(syncStatus);
        dest.writeInt(needSync);
    }
}

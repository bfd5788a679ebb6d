/*
 * Inbox message bean with value equality and Parcel support. equals and hashCode cover all nine
 * fields, and writeToParcel and the Parcel constructor move the same nine fields in one fixed
 * order. Ints and strings are mixed in that order, so both sides must change together whenever a
 * field is added.
 */
package org.zalrivan.easybible.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message for the user's inbox (getUserMessage, AppStart, push), stored in AlkitabDb's
 * UserMessage table. status 0 is unread; itemId points at the post or question it is about.
 */
public class UserMessage implements Parcelable {
    private int id;
    private String title;
    private String message;
    private int type;
    private String userId;
    private String time;
    private String lan;
    private int status;
    private int itemId;

    /**
     * Empty instance to be filled through setters; every int starts at 0, so status reads as
     * unread until it is set.
     */
    public UserMessage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * The same reference is equal at once; null or an object of another class fails the instanceof
     * test and is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserMessage)) return false;
        UserMessage that = (UserMessage) o;
        // Ints compare with ==, and strings go through eq, so two nulls count as equal while one
        // null and one value do not.
        return id == that.id && type == that.type && status == that.status && itemId == that.itemId
          && eq(title, that.title) && eq(message, that.message) && eq(userId, that.userId)
          && eq(time, that.time) && eq(lan, that.lan);
    }

    /**
     * Null-aware equality: eq(null, null) is true, eq(null, "a") is false, and otherwise the
     * result is a.equals(b).
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Hashes the same nine fields that equals compares, so equal messages get equal hashes. The
     * ints are boxed into the array, and null strings hash as 0.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{id, title, message, type, userId, time, lan, status, itemId});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, string, int, then three strings and two ints. For example,
        // type is the fourth value, written with writeInt after message.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeInt(this.type);
        dest.writeString(this.userId);
        dest.writeString(this.time);
        dest.writeString(this.lan);
        dest.writeInt(this.status);
        dest.writeInt(this.itemId);
    }

    /**
     * Reads the nine values in write order. Reading time before userId, for instance, would
     * silently swap their contents, since both are strings.
     */
    protected UserMessage(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.type = in.readInt();
        this.userId = in.readString();
        this.time = in.readString();
        this.lan = in.readString();
        this.status = in.readInt();
        this.itemId = in.readInt();
    }

    public static final Creator<UserMessage> CREATOR = new Creator<UserMessage>() {
        @Override
        public UserMessage createFromParcel(Parcel source) {
            return new UserMessage(source);
        }

        @Override
        public UserMessage[] newArray(int size) {
            return new UserMessage[size];
        }
    };
}

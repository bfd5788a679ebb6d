/*
 * Room maps this class to ask_user. userId is the primary key and may not be null. first_name,
 * last_name and ask_count get explicit column names, and avatar keeps its field name. The
 * constructor sets everything except askCount, which stays 0 until setAskCount is called, so a
 * newly built user reports no questions.
 */
package org.zalrivan.easybible.ask.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the ask_user table: the name and avatar of a user who asked questions, keyed by
 * user id, with the number of that user's questions stored locally in ask_count.
 */
@Entity(tableName = "ask_user")
public class AskUser {
    /**
     * As the primary key, a second AskUser with the same id clashes with the row already stored,
     * and the DAO's conflict strategy decides what happens then.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "first_name")
    private String firstName;
    @ColumnInfo(name = "last_name")
    private String lastName;
    private String avatar;
    @ColumnInfo(name = "ask_count")
    private int askCount;

    /**
     * This is the only constructor, and its parameter names match the fields, so Room builds rows
     * through it and fills askCount through its setter.
     */
    public AskUser(@NonNull String userId, String firstName, String lastName, String avatar) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatar = avatar;
    }

    public int getAskCount() {
        return askCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setAskCount(int askCount) {
        this.askCount = askCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AskUser{" +
                "userId='" + userId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", askCount=" + askCount +
                '}';
    }
}

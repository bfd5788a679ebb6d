/*
 * A single-field holder for user_id query results. userId is null until set, and toString prints
 * it in quotes.
 */
package org.zalrivan.easybible.ask.entity;

/**
 * Query result holding one user_id of the ask_user table.
 */
public class UserId {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserId{" +
                "userId='" + userId + '\'' +
                '}';
    }
}

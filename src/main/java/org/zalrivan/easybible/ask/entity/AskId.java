/*
 * A plain holder for two query columns. id stays 0 and userId stays null when the query leaves
 * them out, and toString prints both with userId in quotes.
 */
package org.zalrivan.easybible.ask.entity;

/**
 * Query result holding a question id and, where the query selects it, the id of the user who
 * asked it; not a table of its own.
 */
public class AskId {
    private int id;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AskId{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                '}';
    }
}

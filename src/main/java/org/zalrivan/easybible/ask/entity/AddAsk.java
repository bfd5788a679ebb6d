/*
 * A plain holder with no checks: id and date stay 0 until set, and toString prints both.
 */
package org.zalrivan.easybible.ask.entity;

/**
 * A collected question still to be reported to the server: its id and the time it was collected.
 */
public class AddAsk {
    private int id;
    /**
     * A long, compared and stored as a time value; its unit is not fixed here.
     */
    private long date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "AddAsk{" +
                "id=" + id +
                ", date=" + date +
                '}';
    }
}

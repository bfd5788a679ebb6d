/*
 * Two plain int fields with getters and setters. A fresh instance holds 0 in both, so an unset
 * status never reads as the accepted value 1.
 */
package org.zalrivan.easybible.api.entity;

/**
 * Plain acknowledgement of a write (feedback, new question, anonymity change, deletion, event):
 * status 1 means accepted; id is the id the server gave the new item, where there is one.
 */
public class MessageData extends BaseData {
    private int status;
    private int id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

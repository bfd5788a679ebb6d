/*
 * Reply holding a status and the user's CollectionInfo entries. The list is stored and returned as
 * given, with no copying, and is null until set.
 */
package org.zalrivan.easybible.api.entity;

import java.util.List;

/**
 * The user's favourite posts as the server holds them.
 */
public class UserCollectionData extends BaseData {
    private int status;
    private List<CollectionInfo> userCollection;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CollectionInfo> getUserCollection() {
        return userCollection;
    }

    public void setUserCollection(List<CollectionInfo> userCollection) {
        this.userCollection = userCollection;
    }
}

/*
 * Plain record of one verse image with getters and setters. date is a boxed Long and may be null,
 * while syncStatus and deleted are ints that start at 0.
 */
package org.zalrivan.easybible.api.entity;

/**
 * A verse image the user made (Ask.db user_image, synced through sync/upload.userImage). id is
 * the local file name, url the server copy once uploaded; syncStatus 1 waits for upload, 0 is
 * synced; deleted is set by the server for images removed on another device.
 */
public class UserImage {
    private String id;
    private String url;
    /**
     * Boxed rather than long, so getDate can return null; unboxing that null into a long throws
     * NullPointerException.
     */
    private Long date;
    /**
     * A new instance starts at 0, the synced value, until it is set to 1.
     */
    private int syncStatus;
    private int deleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}

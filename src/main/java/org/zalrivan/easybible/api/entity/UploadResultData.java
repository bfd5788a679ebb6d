/*
 * Status and version as plain fields. version is a long, so values above 2,147,483,647 fit, and
 * both read 0 until set.
 */
package org.zalrivan.easybible.api.entity;

/**
 * Answer of a sync upload: status 1 when stored, and the server's data version after the upload.
 */
public class UploadResultData extends BaseData {
    private int status;
    private long version;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}

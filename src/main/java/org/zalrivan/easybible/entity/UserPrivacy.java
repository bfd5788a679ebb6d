/*
 * Room entity for the user_privacy table, keyed by user id, holding two on/off flags stored as
 * integer columns. The boolean setters write 1 or 0 through the int setters. The is-methods treat
 * only 1 as on.
 */
package org.zalrivan.easybible.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_privacy")
public class UserPrivacy {
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    @NonNull
    private String userId;

    @ColumnInfo(name = "ask_enable")
    private int askEnable;

    @ColumnInfo(name = "sync_enable")
    private int syncEnable;

    public int getAskEnable() {
        return askEnable;
    }

    public void setAskEnable(boolean askEnable) {
        setAskEnable(askEnable ? 1 : 0);
    }

    public void setAskEnable(int askEnable) {
        this.askEnable = askEnable;
    }

    /**
     * Any other stored number, such as 2 written through the int setter, reads as false here.
     */
    public boolean isAskEnable() {
        return this.askEnable == 1;
    }

    public int getSyncEnable() {
        return syncEnable;
    }

    public void setSyncEnable(boolean syncEnable) {
        setSyncEnable(syncEnable ? 1 : 0);
    }

    public void setSyncEnable(int syncEnable) {
        this.syncEnable = syncEnable;
    }

    public boolean isSyncEnable() {
        return this.syncEnable == 1;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}

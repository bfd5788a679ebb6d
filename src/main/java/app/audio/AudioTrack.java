/*
 * Stores a downloaded audiobook track as a Room row in dm_audio and passes it between Android
 * components as a Parcelable. The Parcel constructor reads the sixteen fields in exactly the order
 * writeToParcel writes them, so a new field has to go into both at the same position. getFilePath
 * builds the file location from StoragePaths, and getSavePath returns the same path. getBookId
 * takes the book part from the key.
 */
package app.audio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.storage.StoragePaths;

import java.io.File;

@Entity (tableName = "dm_audio")
public final class AudioTrack implements Parcelable {

    // Primary key, and the only field equals compares.
    @PrimaryKey
    public String key;
    public String name;
    public int trackNumber;
    public String source;
    public String mimeType;
    public int status;
    public long lastModified;
    public int progress;
    /** Columns of dm_audio, the downloaded tracks. */
    public String id;
    public String title;
    public int duration;
    public String url;
    public String lang;
    public int downloadStatus;
    public long downloadDate;
    public int downloadId;

    public AudioTrack() { }

    // Reads fields in the same order writeToParcel writes them; any mismatch shifts every later
    // value.
    public AudioTrack(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.trackNumber = in.readInt();
        this.source = in.readString();
        this.mimeType = in.readString();
        this.status = in.readInt();
        this.lastModified = in.readLong();
        this.progress = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.duration = in.readInt();
        this.url = in.readString();
        this.lang = in.readString();
        this.downloadStatus = in.readInt();
        this.downloadDate = in.readLong();
        this.downloadId = in.readInt();
    }

    @Override public boolean equals(Object object) {
        if(object == null) return false;
        // The class is final, so the assignability check passes only for AudioTrack objects; two
        // tracks with equal keys are equal even when every other field differs.
        return AudioTrack.class.isAssignableFrom(object.getClass()) && this.key.equals(((AudioTrack) object).key);
    }

    public static final Creator <AudioTrack> CREATOR = new Creator <AudioTrack>() {
        @Override public AudioTrack createFromParcel(Parcel source) {
            return new AudioTrack(source);
        }

        @Override public AudioTrack[] newArray(int size) {
            return new AudioTrack[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeInt(this.trackNumber);
        dest.writeString(this.source);
        dest.writeString(this.mimeType);
        dest.writeInt(this.status);
        dest.writeLong(this.lastModified);
        dest.writeInt(this.progress);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.duration);
        dest.writeString(this.url);
        dest.writeString(this.lang);
        dest.writeInt(this.downloadStatus);
        dest.writeLong(this.downloadDate);
        dest.writeInt(this.downloadId);
    }

    public String getFilePath() {
        // Gives <music directory>/Audiobooks/<track file name>, joined with the platform
        // separator.
        return StoragePaths.INSTANCE.getMusicDirectory() + File.separator + "Audiobooks" + File.separator + StoragePaths.INSTANCE.getTrackFileName(this);
    }

    /** Where a downloaded track is stored. */
    public String getSavePath() {
        return getFilePath();
    }

    public String getBookId() {
        // A null or empty key gives "0" instead of splitting.
        if(TextUtils.isEmpty(this.key)) return "0";
        // A key "12_3" gives "12"; a key with no underscore comes back whole.
        return key.split("_")[0];
    }
}

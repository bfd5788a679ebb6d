package app.audio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.storage.StoragePaths;

import java.io.File;

/**
 * Room entity in table dm_audio keyed by key, and also Parcelable.
 */
@Entity (tableName = "dm_audio")
public final class AudioTrack implements Parcelable {

    @PrimaryKey
    public String key;
    public String name;
    public int trackNumber;
    public String source;
    public String mimeType;
    public int status;
    public long lastModified;
    public int progress;

    public AudioTrack() { }

    public AudioTrack(Parcel in) {
        // The read order must match writeToParcel field for field.
        this.key = in.readString();
        this.name = in.readString();
        this.trackNumber = in.readInt();
        this.source = in.readString();
        this.mimeType = in.readString();
        this.status = in.readInt();
        this.lastModified = in.readLong();
        this.progress = in.readInt();
    }

    // Equality uses key alone. A null key on this side throws NullPointerException.
    @Override public boolean equals(Object object) {
        if(object == null) return false;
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
    }

    public String getFilePath() {
        // Resolves to the music directory, then "Audiobooks", then the track's file name.
        return StoragePaths.getMusicDirectory() + File.separator + "Audiobooks" + File.separator + StoragePaths.getTrackFileName(this);
    }

    public String getBookId() {
        // The book ID is the key text before the first "_". For example, "42_3" gives "42". A null
        // or empty key gives "0", and a key without "_" is returned whole.
        if(TextUtils.isEmpty(this.key)) return "0";
        return key.split("_")[0];
    }
}

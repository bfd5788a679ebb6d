/*
 * Bundles a titled list of AudioTrack items with a source url, a local path and flags, and passes
 * the whole set through a Parcel. The tracks are written as a typed list and rebuilt with
 * AudioTrack.CREATOR. getSongs and getList both hand out the same live list.
 */
package app.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class Playlist implements Parcelable {

    public String title;
    public String url;
    public String localPath;
    /**
     * Starts empty; the Parcel constructor replaces it with a new list.
     */
    public List <AudioTrack> tracks = new ArrayList <>();
    public Boolean completed = false;
    /** Plays the downloaded files instead of the network urls. */
    public boolean localMode;

    public Playlist() { }

    public Playlist(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.localPath = in.readString();
        this.tracks = in.createTypedArrayList(AudioTrack.CREATOR);
        byte tmpCompleted = in.readByte();
        // The byte encodes three states: 0 gives null, 1 gives true, and 2 (or any other value)
        // gives false, matching writeToParcel.
        this.completed = tmpCompleted == 0 ? null : tmpCompleted == 1;
        this.localMode = in.readByte() == 1;
    }

    /** The tracks, as the player names them. */
    public List <AudioTrack> getSongs() {
        return tracks;
    }

    /**
     * Same list object as getSongs, so a change made through either one shows in both.
     */
    public List <AudioTrack> getList() {
        return tracks;
    }

    public static final Creator <Playlist> CREATOR = new Creator <Playlist>() {
        @Override public Playlist createFromParcel(Parcel source) {
            return new Playlist(source);
        }

        @Override public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.localPath);
        dest.writeTypedList(this.tracks);
        dest.writeByte((byte) (this.completed == null ? 0 : this.completed ? 1 : 2));
        dest.writeByte((byte) (this.localMode ? 1 : 0));
    }
}

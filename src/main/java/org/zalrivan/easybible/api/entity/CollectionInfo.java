/*
 * Holds an entry's type, title, url, duration, three image strings and language, along with
 * status, two long date fields, two sync ints and a flag. The no-argument constructor is private,
 * so instances come from createNewCollectionInfo, createEmptyCollectionInfo or a Parcel. The first
 * factory fills language, flag, status and both sync fields for a new entry, while the second
 * leaves everything at Java defaults. writeToParcel and the Parcel constructor move the same
 * fifteen fields in one shared order.
 */
package org.zalrivan.easybible.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import util.TaskRunner;

import org.zalrivan.easybible.view.LanguageUtils;

public class CollectionInfo implements Parcelable {

    private int id;
    private int status;
    private long date;
    private long modifyDate;
    private String type;
    private String title;
    private int duration;
    private String url;
    private String imageMd;
    private String imageLd;
    private String imageHd;
    private String lan;
    private int sync_status;
    private int need_sync;
    private String flag;

    /**
     * Private so every instance goes through a factory or the Parcel constructor.
     */
    private CollectionInfo() {

    }

    /**
     * Sets language from LanguageUtils.getLanguage(), status to 1, flag from TaskRunner.getFlag(),
     * and need_sync and sync_status to 1. Id, dates, type, title, duration, url and images stay at
     * 0 or null for the caller to set.
     */
    public static CollectionInfo createNewCollectionInfo() {
        CollectionInfo collectionInfo = new CollectionInfo();
        collectionInfo.setLanguage(LanguageUtils.getLanguage());
        collectionInfo.setStatus(1);
        collectionInfo.setFlag(TaskRunner.getFlag());
        collectionInfo.setNeed_sync(1);
        collectionInfo.setSync_status(1);
        return collectionInfo;
    }

    /**
     * Every field keeps its Java default, with ints and longs at 0 and strings null. Status,
     * need_sync and sync_status therefore read 0 rather than the 1 that createNewCollectionInfo
     * sets.
     */
    public static CollectionInfo createEmptyCollectionInfo() {
        return new CollectionInfo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public String getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getImageHd() {
        return imageHd;
    }

    public String getImageLd() {
        return imageLd;
    }

    public String getImageMd() {
        return imageMd;
    }

    /**
     * Reads the field lan; this accessor pair uses the name language while the parcel and toString
     * use lan.
     */
    public String getLanguage() {
        return lan;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public int getNeed_sync() {
        return need_sync;
    }

    public int getStatus() {
        return status;
    }

    public int getSync_status() {
        return sync_status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageHd(String imageHd) {
        this.imageHd = imageHd;
    }

    public void setImageLd(String imageLd) {
        this.imageLd = imageLd;
    }

    public void setImageMd(String imageMd) {
        this.imageMd = imageMd;
    }

    public void setLanguage(String language) {
        this.lan = language;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNeed_sync(int need_sync) {
        this.need_sync = need_sync;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists all fifteen fields for logging.
     */
    @Override
    public String toString() {
        return "CollectionInfo{" +
          "id='" + id + "status='" + status +
          ", date='" + date + '\'' +
          ", type='" + type + '\'' +
          ", title='" + title + '\'' +
          ", duration='" + duration +
          ", url='" + url + '\'' +
          ", image_md=" + imageMd + '\'' +
          ", image_ld=" + imageLd + '\'' +
          ", image_hd='" + imageHd + '\'' +
          ", language='" + lan + '\'' +
          ", sync_status='" + sync_status + '\'' +
          ", need_sync='" + need_sync + '\'' +
          ", flag='" + flag + '\'' +
          ", modifyDate='" + modifyDate + '\'' +
          '}';
    }

    /**
     * Writes the two longs first, then ints and strings in a fixed order unlike the declaration
     * order. The Parcel constructor must follow this exact sequence, so a new field needs a write
     * here and a read there at matching positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeLong(this.modifyDate);
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeInt(this.duration);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.imageMd);
        dest.writeString(this.imageLd);
        dest.writeString(this.imageHd);
        dest.writeString(this.lan);
        dest.writeInt(this.sync_status);
        dest.writeInt(this.need_sync);
        dest.writeString(this.flag);
    }

    /**
     * Public, unlike the no-argument constructor. It reads fields in the order writeToParcel wrote
     * them and applies none of the factory defaults.
     */
    public CollectionInfo(Parcel in) {
        this.date = in.readLong();
        this.modifyDate = in.readLong();
        this.id = in.readInt();
        this.status = in.readInt();
        this.duration = in.readInt();
        this.type = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.imageMd = in.readString();
        this.imageLd = in.readString();
        this.imageHd = in.readString();
        this.lan = in.readString();
        this.sync_status = in.readInt();
        this.need_sync = in.readInt();
        this.flag = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CollectionInfo> CREATOR = new Parcelable.Creator<CollectionInfo>() {
        @Override
        public CollectionInfo createFromParcel(Parcel source) {
            return new CollectionInfo(source);
        }

        @Override
        public CollectionInfo[] newArray(int size) {
            return new CollectionInfo[size];
        }
    };
}

/*
 * Carries the mode list and lets it be flattened into an Android Parcel. ModeData writes its
 * status and then its list, each ListBean writes its four strings, and the CREATOR fields rebuild
 * both in the same order. The no-argument constructors give empty instances to be filled through
 * setters; the protected Parcel constructors are reached only through the creators.
 */
package org.zalrivan.easybible.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The easy-read modes (getModes): one tab each, named by title and asked for by mode.
 */
public class ModeData extends BaseData implements Parcelable {
  private int status;
  private List<ListBean> list;

  public ModeData() {
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  /**
   * One mode; color (e.g. "#3F51B5") and imageNew dress its entry in the navigation grid.
   */
  public static class ListBean implements Parcelable {
    private String title;
    private String mode;
    private String color;
    private String imageNew;

    public ListBean() {
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getMode() {
      return mode;
    }

    public void setMode(String mode) {
      this.mode = mode;
    }

    public String getColor() {
      return color;
    }

    public void setColor(String color) {
      this.color = color;
    }

    public String getImageNew() {
      return imageNew;
    }

    public void setImageNew(String imageNew) {
      this.imageNew = imageNew;
    }

    /**
     * 0 reports that no file descriptors are written for this entry.
     */
    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * The four strings go out as title, mode, color, imageNew. The Parcel constructor must read
     * them back in exactly this order, because a Parcel stores no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.title);
      dest.writeString(this.mode);
      dest.writeString(this.color);
      dest.writeString(this.imageNew);
    }

    /**
     * Reads back what writeToParcel wrote; a null string comes back as null.
     */
    protected ListBean(Parcel in) {
      this.title = in.readString();
      this.mode = in.readString();
      this.color = in.readString();
      this.imageNew = in.readString();
    }

    public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
      @Override
      public ListBean createFromParcel(Parcel source) {
        return new ListBean(source);
      }

      @Override
      public ListBean[] newArray(int size) {
        return new ListBean[size];
      }
    };
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Status goes before the list. A null list is written as a marker and comes back as null from
   * createTypedArrayList.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.status);
    dest.writeTypedList(this.list);
  }

  protected ModeData(Parcel in) {
    this.status = in.readInt();
    // Each element is rebuilt through ListBean.CREATOR into a new ArrayList.
    this.list = in.createTypedArrayList(ListBean.CREATOR);
  }

  public static final Creator<ModeData> CREATOR = new Creator<ModeData>() {
    @Override
    public ModeData createFromParcel(Parcel source) {
      return new ModeData(source);
    }

    @Override
    public ModeData[] newArray(int size) {
      return new ModeData[size];
    }
  };
}

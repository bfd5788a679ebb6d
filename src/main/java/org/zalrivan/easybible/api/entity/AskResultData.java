/*
 * Gathers one page of question results: category entries, AskArticle items, paging counts, image
 * strings, a UserInfo and a status code. The outer class only exposes getters and setters. Only
 * the nested CategoryBean can be written to and read from a Parcel.
 */
package org.zalrivan.easybible.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AskResultData extends BaseData {
  private List<CategoryBean> categoryList;
  private List<AskArticle> askList;
  private int    status;
  private String image;
  /**
   * A String while totalPage is an int, so paging arithmetic needs totalCount parsed first, and a
   * null or non-numeric value makes that parse fail.
   */
  private String totalCount;
  private int    totalPage;
  private String QAList;
  private String imagePath;
  private UserInfo user;

  public List<AskArticle> getAskList() {
    return askList;
  }

  public List<CategoryBean> getCategoryList() {
    return categoryList;
  }

  public String getImage() {
    return image;
  }

  public String getImagePath() {
    return imagePath;
  }

  public String getQAList() {
    return QAList;
  }

  public int getStatus() {
    return status;
  }

  public String getTotalCount() {
    return totalCount;
  }

  public int getTotalPage() {
    return totalPage;
  }

  public UserInfo getUser() {
    return user;
  }

  public void setAskList(List<AskArticle> askList) {
    this.askList = askList;
  }

  public void setCategoryList(List<CategoryBean> categoryList) {
    this.categoryList = categoryList;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setQAList(String QAList) {
    this.QAList = QAList;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTotalCount(String totalCount) {
    this.totalCount = totalCount;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }

  public void setUser(UserInfo user) {
    this.user = user;
  }

  /**
   * Only title has a setter, so category and imageNew get values from reflection-based parsing or
   * from the Parcel constructor.
   */
  public static class CategoryBean implements Parcelable {
    private String category;
    private String title;
    private String imageNew;

    public String getCategory() {
      return category;
    }

    public String getImageNew() {
      return imageNew;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public CategoryBean() {
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Writes category, title and imageNew in the order the Parcel constructor reads them back;
     * changing one side alone mixes up the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.category);
      dest.writeString(this.title);
      dest.writeString(this.imageNew);
    }

    public CategoryBean(Parcel in) {
      this.category = in.readString();
      this.title = in.readString();
      this.imageNew = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate CategoryBean instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
          return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
          return new CategoryBean[size];
        }
      };
  }
}

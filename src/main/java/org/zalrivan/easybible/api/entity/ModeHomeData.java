/*
 * Models the home page reply as nested plain beans. The page holds blocks (ListBean); a block
 * holds post entries (PostListBean), category tiles (CategoryListBean) or inline text, and a post
 * may carry an ImageBean. Only PostListBean and its ImageBean implement Parcelable, so a single
 * post can be written into an Android Parcel while the page and its blocks cannot. Every field is
 * a bare value with a getter and setter, and nothing here checks the layout or type strings:
 * choosing what to draw from them is left to the code that reads these beans.
 */
package org.zalrivan.easybible.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Home page of one easy-read mode (getHome): a list of blocks, each drawn by the view holder that
 * its layout code names (T-0001 banner, T-0002 daily verse, T-0003 verse images, C-0001
 * categories, P-000x post lists, I-0001 ...).
 */
public class ModeHomeData extends BaseData {
  /**
   * A fresh instance has status 0 and a null title and list; nothing here turns a missing list
   * into an empty one.
   */
  private int status;
  private String title;
  private List<ListBean> list;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Returns the stored list itself, not a copy, so changes made through it change this page.
   */
  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  /**
   * One block of the home page. layout picks the view holder, listLayout the layout of the list
   * screen that "more" opens and type ("imageList" or not) how that screen lays the posts out;
   * content and code carry the daily verse of a T-0002 block.
   */
  public static class ListBean extends BaseDataSource {
    private String title;
    private String category;
    private String layout;
    private String listLayout;
    private String type;
    private String content;
    private String code;
    /**
     * Nothing here ties postList or categoryList to the layout value; either may be null, or both
     * may be filled.
     */
    private List<PostListBean> postList;
    private List<CategoryListBean> categoryList;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getCategory() {
      return category;
    }

    public void setCategory(String category) {
      this.category = category;
    }

    public String getLayout() {
      return layout;
    }

    public void setLayout(String layout) {
      this.layout = layout;
    }

    public String getListLayout() {
      return listLayout;
    }

    public void setListLayout(String listLayout) {
      this.listLayout = listLayout;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public List<PostListBean> getPostList() {
      return postList;
    }

    public void setPostList(List<PostListBean> postList) {
      this.postList = postList;
    }

    public List<CategoryListBean> getCategoryList() {
      return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
      this.categoryList = categoryList;
    }
  }

  /**
   * A category tile of a C-0001 block; opening it lists the posts of that category.
   */
  public static class CategoryListBean {
    private String title;
    private String category;
    private String image;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getCategory() {
      return category;
    }

    public void setCategory(String category) {
      this.category = category;
    }

    public String getImage() {
      return image;
    }

    public void setImage(String image) {
      this.image = image;
    }
  }

  /**
   * One post in a list: type is article, voice, video, image, chat or ad. An image post carries its
   * picture in content and, for a verse image, the verse code in code; cover is the picture that a
   * T-0001 banner shows. In a list (getList) total is the number of posts of the whole list.
   */
  public static class PostListBean implements Parcelable {
    private int id;
    private int status;
    private int duration;
    private int total;
    /**
     * Kept as long rather than int, so values past 2,147,483,647 fit without overflow.
     */
    private long date;
    private long modifyDate;
    private String title;
    private String type;
    private String url;
    private String content;
    private String code;
    private String platform;
    /**
     * A single string rather than a list; any splitting into several tags happens outside this
     * class.
     */
    private String tags;
    private String share;
    private String cover;
    /**
     * ImageBean is itself Parcelable, which lets writeToParcel embed it whole.
     */
    private ImageBean image;

    /**
     * Needed alongside the protected Parcel constructor, so a post can be built empty and filled
     * through setters.
     */
    public PostListBean() {
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public int getDuration() {
      return duration;
    }

    public void setDuration(int duration) {
      this.duration = duration;
    }

    public int getTotal() {
      return total;
    }

    public void setTotal(int total) {
      this.total = total;
    }

    public long getDate() {
      return date;
    }

    public void setDate(long date) {
      this.date = date;
    }

    public long getModifyDate() {
      return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
      this.modifyDate = modifyDate;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public String getPlatform() {
      return platform;
    }

    public void setPlatform(String platform) {
      this.platform = platform;
    }

    public String getTags() {
      return tags;
    }

    public void setTags(String tags) {
      this.tags = tags;
    }

    public String getShare() {
      return share;
    }

    public void setShare(String share) {
      this.share = share;
    }

    public String getCover() {
      return cover;
    }

    public void setCover(String cover) {
      this.cover = cover;
    }

    public ImageBean getImage() {
      return image;
    }

    public void setImage(ImageBean image) {
      this.image = image;
    }

    /**
     * 0 reports that the Parcel holds no file descriptors for this post.
     */
    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Write order must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Ints go first, then the two longs, then nine strings, then the image. A Parcel is read
      // strictly in sequence, so swapping two writes here without the same swap in the constructor
      // shifts every later field.
      dest.writeInt(this.id);
      dest.writeInt(this.status);
      dest.writeInt(this.duration);
      dest.writeInt(this.total);
      dest.writeLong(this.date);
      dest.writeLong(this.modifyDate);
      dest.writeString(this.title);
      dest.writeString(this.type);
      dest.writeString(this.url);
      dest.writeString(this.content);
      dest.writeString(this.code);
      dest.writeString(this.platform);
      dest.writeString(this.tags);
      dest.writeString(this.share);
      dest.writeString(this.cover);
      // writeParcelable records the image's class name before its fields; a null image is written
      // as a null marker and reads back as null.
      dest.writeParcelable(this.image, flags);
    }

    /**
     * Mirrors writeToParcel with sixteen reads in the same order. For example, the seventh read is
     * title because title is the seventh write.
     */
    protected PostListBean(Parcel in) {
      this.id = in.readInt();
      this.status = in.readInt();
      this.duration = in.readInt();
      this.total = in.readInt();
      // date is the fifth read and the first readLong, matching the writeLong that follows the
      // four ints.
      this.date = in.readLong();
      this.modifyDate = in.readLong();
      this.title = in.readString();
      this.type = in.readString();
      this.url = in.readString();
      this.content = in.readString();
      this.code = in.readString();
      this.platform = in.readString();
      this.tags = in.readString();
      this.share = in.readString();
      this.cover = in.readString();
      // ImageBean's class loader is passed so that Parcel can find and instantiate the app class
      // named in the stream.
      this.image = in.readParcelable(ImageBean.class.getClassLoader());
    }

    /**
     * newArray returns an array of nulls of the given size for Parcel to fill.
     */
    public static final Creator<PostListBean> CREATOR = new Creator<PostListBean>() {
      @Override
      public PostListBean createFromParcel(Parcel source) {
        return new PostListBean(source);
      }

      @Override
      public PostListBean[] newArray(int size) {
        return new PostListBean[size];
      }
    };

    /**
     * The post's picture at three sizes (ld, md, hd); ImageSaveHelper picks one by screen.
     */
    public static class ImageBean implements Parcelable {
      private String ld;
      private String md;
      private String hd;

      /**
       * Empty instance; all three sizes stay null until they are set.
       */
      public ImageBean() {
      }

      /**
       * Sets all three sizes at once; any of them may be null.
       */
      public ImageBean(String ld, String md, String hd) {
        this.ld = ld;
        this.md = md;
        this.hd = hd;
      }

      public String getLd() {
        return ld;
      }

      public void setLd(String ld) {
        this.ld = ld;
      }

      public String getMd() {
        return md;
      }

      public void setMd(String md) {
        this.md = md;
      }

      public String getHd() {
        return hd;
      }

      public void setHd(String hd) {
        this.hd = hd;
      }

      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Writes three strings in ld, md, hd order, and the Parcel constructor reads them back in
       * that same order.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ld);
        dest.writeString(this.md);
        dest.writeString(this.hd);
      }

      protected ImageBean(Parcel in) {
        this.ld = in.readString();
        this.md = in.readString();
        this.hd = in.readString();
      }

      public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
          return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
          return new ImageBean[size];
        }
      };
    }
  }
}

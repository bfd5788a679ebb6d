/*
 * Holds a single post plus a list of recommended entries typed as ModeHomeData.PostListBean.
 * PostBean carries content, two long date fields, an ImageBean, id, type, title, url, tags,
 * duration and share. ImageBean holds three image strings. Apart from PostBean.toString, all
 * behavior is plain getters and setters.
 */
package org.zalrivan.easybible.api.entity;

import java.util.List;

public class ModeDetailData extends BaseData {
  private PostBean                    post;
  /**
   * Uses the list item type from ModeHomeData rather than PostBean, so recommended entries have
   * that class's fields, not this one's.
   */
  private List<ModeHomeData.PostListBean> recommend;

  public PostBean getPost() {
    return post;
  }

  public List<ModeHomeData.PostListBean> getRecommend() {
    return recommend;
  }

  public void setPost(PostBean post) {
    this.post = post;
  }

  public void setRecommend(List<ModeHomeData.PostListBean> recommend) {
    this.recommend = recommend;
  }

  /**
   * Has no setter for share, so share is filled only by reflection-based parsing; every other
   * field has both a getter and a setter.
   */
  public static class PostBean {
    private String content;
    private long date;
    private long modifyDate;
    private ImageBean image;
    private int id;
    private String type;
    private String title;
    private String url;
    private String tags;
    private int    duration;
    private String share;

    public String getContent() {
      return content;
    }

    public long getDate() {
      return date;
    }

    public int getDuration() {
      return duration;
    }

    public int getId() {
      return id;
    }

    public ImageBean getImage() {
      return image;
    }

    public long getModifyDate() {
      return modifyDate;
    }

    public String getShare() {
      return share;
    }

    public String getTags() {
      return tags;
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

    public void setContent(String content) {
      this.content = content;
    }

    public void setDate(long date) {
      this.date = date;
    }

    public void setDuration(int duration) {
      this.duration = duration;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setImage(ImageBean image) {
      this.image = image;
    }

    public void setModifyDate(long modifyDate) {
      this.modifyDate = modifyDate;
    }

    public void setTags(String tags) {
      this.tags = tags;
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
     * Prints image through ImageBean's inherited Object.toString, which shows a class name and
     * hash rather than hd, ld and md. Content is left out.
     */
    @Override
    public String toString() {
      return "PostBean{" +
        "date=" + date +
        "modifyDate=" + modifyDate +
        ", image=" + image +
        ", id=" + id +
        ", type='" + type + '\'' +
        ", title='" + title + '\'' +
        ", url='" + url + '\'' +
        ", tags='" + tags + '\'' +
        ", share='" + share + '\'' +
        ", duration=" + duration +
        '}';
    }

    /**
     * Holds three image strings named hd, ld and md, with no logic and no toString of its own.
     */
    public static class ImageBean {
      private String hd;
      private String ld;
      private String md;

      public String getHd() {
        return hd;
      }

      public String getLd() {
        return ld;
      }

      public String getMd() {
        return md;
      }

      public void setHd(String hd) {
        this.hd = hd;
      }

      public void setLd(String ld) {
        this.ld = ld;
      }

      public void setMd(String md) {
        this.md = md;
      }
    }
  }
}

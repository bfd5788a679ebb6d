package org.zalrivan.easybible.api.entity;

import java.util.List;

/**
 * The easy-read modes (getModes): one tab each, named by title and asked for by mode.
 */
public class ModeData extends BaseData {
  private int status;
  private List<ListBean> list;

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
  public static class ListBean {
    private String title;
    private String mode;
    private String color;
    private String imageNew;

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
  }
}

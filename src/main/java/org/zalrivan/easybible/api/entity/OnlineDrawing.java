/*
 * A page reply holding a status, a page count and a list of DrawingBean entries, each made of an
 * int id and a url string. All fields are plain, with getters and setters, and a fresh instance
 * has 0 for the numbers and null for the list.
 */
package org.zalrivan.easybible.api.entity;

import java.util.List;

/**
 * One page of background pictures for verse images (onlineDrawing); totalPage is the page count.
 */
public class OnlineDrawing extends BaseData {
  private int status;
  private int totalPage;
  private List<DrawingBean> drawings;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getTotalPage() {
    return totalPage;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }

  /**
   * Returns the same list that was set, not a copy.
   */
  public List<DrawingBean> getDrawings() {
    return drawings;
  }

  public void setDrawings(List<DrawingBean> drawings) {
    this.drawings = drawings;
  }

  /**
   * One picture, by its address.
   */
  public static class DrawingBean {
    private int id;
    private String url;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }
}

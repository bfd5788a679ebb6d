/*
 * One page of posts that reuses ModeHomeData.PostListBean, so list entries have the same fields
 * and Parcel form as the posts in home blocks.
 */
package org.zalrivan.easybible.api.entity;

import java.util.List;

/**
 * One page of posts (getList by category or tag, postSearch): total is the number of pages.
 */
public class ModeListData extends BaseData {
  private int status;
  private int total;
  /**
   * Stays null until set, so a page without a list differs from a page with an empty one.
   */
  private List<ModeHomeData.PostListBean> list;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public List<ModeHomeData.PostListBean> getList() {
    return list;
  }

  public void setList(List<ModeHomeData.PostListBean> list) {
    this.list = list;
  }
}

/*
 * Holds a status code and a list of AskArticle items on top of BaseData, with plain getters and
 * setters and no logic.
 */
package org.zalrivan.easybible.api.entity;

import java.util.List;

public class AskAnonymousData extends BaseData {

  private int status;
  private List<AskArticle> userCollection;

  public int getStatus() {
    return status;
  }

  public List<AskArticle> getUserCollection() {
    return userCollection;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setUserCollection(List<AskArticle> userCollection) {
    this.userCollection = userCollection;
  }
}

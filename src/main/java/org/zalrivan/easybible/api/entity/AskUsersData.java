/*
 * Holds a status code and an ArrayList of AskUser items on top of BaseData, with plain getters and
 * setters and no logic.
 */
package org.zalrivan.easybible.api.entity;

import java.util.ArrayList;

import org.zalrivan.easybible.ask.entity.AskUser;

public class AskUsersData extends BaseData {

  private int status;
  private ArrayList<AskUser> users;

  public int getStatus() {
    return status;
  }

  public ArrayList<AskUser> getUsers() {
    return users;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setUsers(ArrayList<AskUser> users) {
    this.users = users;
  }
}

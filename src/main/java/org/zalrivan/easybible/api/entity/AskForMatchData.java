/*
 * Pairs a status code with an ArrayList of Question items, the concrete list type that both the
 * getter and the setter use.
 */
package org.zalrivan.easybible.api.entity;

import java.util.ArrayList;

public class AskForMatchData extends BaseData {

  private ArrayList<Question> questionList;
  private int status;

  public ArrayList<Question> getQuestionList() {
    return questionList;
  }

  public int getStatus() {
    return status;
  }

  public void setQuestionList(ArrayList<Question> questionList) {
    this.questionList = questionList;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}

package org.zalrivan.easybible.api.entity;

import java.io.Serializable;

/**
 * A question already asked, offered as a match while a new one is typed; kept serialized in the
 * ask screen's cache.
 */
public class Question implements Serializable {
    private int id;
    private String question;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public String toString() {
        return question;
    }
}

/*
 * Serializable record of a question's id, text and language code, whose toString gives the text
 * alone.
 */
package org.zalrivan.easybible.api.entity;

import java.io.Serializable;

/**
 * A question already asked, offered as a match while a new one is typed; kept serialized in the
 * ask screen's cache, which is used only while lan is the content language.
 */
public class Question implements Serializable {
    private int id;
    private String question;
    private String lan;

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

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    /**
     * Returns the bare text, or null if it was never set, so printing a Question shows only what
     * the user would read.
     */
    @Override
    public String toString() {
        return question;
    }
}

/*
 * Room entity for the my_ask table, one row per question with its text, summary, category title,
 * date, lan, status and an int anonymous flag. It has no explicit constructor, so Room uses the
 * default one and fills every column through the setters. Nothing is stamped automatically: dates,
 * language and status are all whatever the caller or the stored row sets. There is no user id
 * column.
 */
package org.zalrivan.easybible.ask.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "my_ask")
public class MyAsk {
    /**
     * The key is set only through setId; a fresh object has id 0 until then.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private int id;
    private String question;
    private String summary;
    @ColumnInfo(name = "category_title")
    private String categoryTitle;
    @ColumnInfo(name = "date")
    private long date;
    private String lan;
    private int status;
    @ColumnInfo(name = "anonymous")
    private int anonymous;

    public int getAnonymous() {
        return anonymous;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public long getDate() {
        return date;
    }

    @NonNull
    public int getId() {
        return id;
    }

    public String getLan() {
        return lan;
    }

    public String getQuestion() {
        return question;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * True only when the stored int is exactly 1; any other value, such as 0, 2 or -1, reads as
     * not anonymous.
     */
    public boolean isAnonymous() {
        return anonymous == 1;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(@NonNull int id) {
        this.id = id;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * anonymous is left out of this text form.
     */
    @Override
    public String toString() {
        return "MyAsk{" +
                "id=" + id +
                ", question='" + question + '\'' +
                ", summary='" + summary + '\'' +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", date=" + date +
                ", lan='" + lan + '\'' +
                ", status=" + status +
                '}';
    }
}

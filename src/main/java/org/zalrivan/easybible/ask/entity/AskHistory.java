/*
 * Room entity for the ask_history table: one row per question the user has read, with asker,
 * question text, summary, category title, original date and an int anonymous flag. The constructor
 * copies the caller's values and stamps lan and readDate itself. When Room reads a row it goes
 * through this constructor and then sets lan and readDate from the stored columns via the setters.
 * Unlike the collection entity it has no status field.
 */
package org.zalrivan.easybible.ask.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.zalrivan.easybible.view.LanguageUtils;

@Entity(tableName = "ask_history")
public class AskHistory {
    /**
     * The caller supplies the key; without autoGenerate, building a second object with an existing
     * id targets the same row.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "user_id")
    private String userId;
    private String question;
    private String summary;
    @ColumnInfo(name = "category_title")
    private String categoryTitle;
    /**
     * date comes from the caller; readDate is separate and records when this object was created.
     */
    @ColumnInfo(name = "date")
    private long date;
    private String lan;
    @ColumnInfo(name = "read_date")
    private long readDate;
    @ColumnInfo(name = "anonymous")
    private int anonymous;

    public AskHistory(@NonNull int id, String userId, String question, String summary, String categoryTitle, long date, int anonymous) {
        this.id = id;
        this.userId = userId;
        this.question = question;
        this.summary = summary;
        this.categoryTitle = categoryTitle;
        this.date = date;
        // lan is the app language at construction and is stored as that
        // value.
        this.lan = LanguageUtils.getLanguage();
        // Clock time in milliseconds at construction, so each read of the same question builds an
        // object with a new readDate, though it keeps the same id and so the same row.
        this.readDate = System.currentTimeMillis();
        this.anonymous = anonymous;
    }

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

    public long getReadDate() {
        return readDate;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserId() {
        return userId;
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

    public void setReadDate(long readDate) {
        this.readDate = readDate;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * anonymous is not part of this string.
     */
    @Override
    public String toString() {
        return "AskHistory{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", question='" + question + '\'' +
                ", summary='" + summary + '\'' +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", date=" + date +
                ", lan='" + lan + '\'' +
                ", readDate=" + readDate +
                '}';
    }
}

/*
 * Room entity for the ask_collection table, one row per collected question with its asker,
 * question text, summary, category title, original date and an int anonymous flag. The constructor
 * takes the caller's values and fills the rest itself: lan, collection time and starting status.
 * It is the only constructor, so Room also uses it when reading rows and then sets the remaining
 * columns through the setters, which replaces the stamped values with the stored ones.
 */
package org.zalrivan.easybible.ask.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.zalrivan.easybible.view.LanguageUtils;

@Entity(tableName = "ask_collection")
public class AskCollection {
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
     * date is whatever the caller passes in, while collectionDate is taken from the clock at
     * construction; the two are independent.
     */
    @ColumnInfo(name = "date")
    private long date;
    private String lan;
    @ColumnInfo(name = "collection_date")
    private long collectionDate;
    private int status;
    @ColumnInfo(name = "anonymous")
    private int anonymous;

    public AskCollection(@NonNull int id, String userId, String question, String summary, String categoryTitle, long date, int anonymous) {
        this.id = id;
        this.userId = userId;
        this.question = question;
        this.summary = summary;
        this.categoryTitle = categoryTitle;
        this.date = date;
        // lan takes the app language at construction time; later
        // changes to that source do not update stored rows.
        this.lan = LanguageUtils.getLanguage();
        // Epoch milliseconds at the moment the object is built, not when it is inserted, so an
        // object built and saved later records the earlier time.
        this.collectionDate = System.currentTimeMillis();
        // Every new instance starts with status 3; there is no constructor parameter for it, so
        // any other value must be set through setStatus.
        this.status = 3;
        this.anonymous = anonymous;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public long getCollectionDate() {
        return collectionDate;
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

    public String getUserId() {
        return userId;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCollectionDate(long collectionDate) {
        this.collectionDate = collectionDate;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * anonymous is not included in this text form.
     */
    @Override
    public String toString() {
        return "AskCollection{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", question='" + question + '\'' +
                ", summary='" + summary + '\'' +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", date=" + date +
                ", lan='" + lan + '\'' +
                ", collectionDate=" + collectionDate +
                ", status=" + status +
                '}';
    }
}

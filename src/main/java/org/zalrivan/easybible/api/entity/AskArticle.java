/*
 * Describes one question-and-answer record that moves three ways: Gson reads it from JSON, Room
 * stores it as a table row, and Android parcels it between components. Every field without @Ignore
 * becomes a column, including the unannotated avatar, question, summary, date and lan. Category,
 * answer, watchNumber and dynamicLink exist only in memory and in parcels. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. isAnonymous is the only
 * accessor that derives its value instead of returning a field.
 */
package org.zalrivan.easybible.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class AskArticle implements Parcelable {

    /**
     * The key is taken as given, with no autoGenerate, so inserting two articles with the same id
     * collides unless the insert's conflict strategy handles it.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "first_name")
    private String firstName;
    @ColumnInfo(name = "last_name")
    private String lastName;
    private String avatar;
    private String question;
    private String summary;
    private long date;
    /**
     * An article loaded back from Room has these ignored fields at null or 0, so code that needs
     * answer or dynamicLink must not expect them from a stored row.
     */
    @Ignore
    private String category;
    @ColumnInfo(name = "category_title")
    private String categoryTitle;
    @Ignore
    private String answer;
    @Ignore
    private long watchNumber;
    private String lan;
    /**
     * Read from the serialized name "collDate" by the SerializedName annotation, while Room stores it in the
     * "collection_date" column.
     */
    @SerializedName("collDate")
    @ColumnInfo(name = "collection_date")
    private String collectionDate;
    @ColumnInfo(name = "anonymous")
    private int anonymous;
    @Ignore
    private String dynamicLink;

    /**
     * Room and Gson need a constructor they can call without arguments; the Parcel constructor
     * suits neither.
     */
    public AskArticle() {
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Compares id, question and anonymous strictly; avatar and names count as equal whenever the
     * other object's value is null, so the relation is not symmetric. Two null questions count
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AskArticle) {
            AskArticle article = (AskArticle) obj;
            return article.getId() == getId() && (article.getQuestion() == null ?
              getQuestion() == null : article.getQuestion().equals(getQuestion())) &&
              (article.getAvatar() == null || article.getAvatar().equals(getAvatar())) &&
              (article.getFirstName() == null || article.getFirstName().equals(getFirstName())) &&
              (article.getLastName() == null || article.getLastName().equals(getLastName())) &&
              article.getAnonymous() == getAnonymous();
        }
        return false;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public long getDate() {
        return date;
    }

    public String getDynamicLink() {
        return dynamicLink;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getLan() {
        return lan;
    }

    public String getLastName() {
        return lastName;
    }

    public String getQuestion() {
        return question;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserId() {
        return userId;
    }

    public long getWatchNumber() {
        return watchNumber;
    }

    /**
     * Only the value 1 counts as anonymous; 0, 2 or -1 all return false.
     */
    public boolean isAnonymous() {
        return this.anonymous == 1;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDynamicLink(String dynamicLink) {
        this.dynamicLink = dynamicLink;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSummary(String sum) {
        this.summary = sum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWatchNumber(long watchNumber) {
        this.watchNumber = watchNumber;
    }

    @Override
    public String toString() {
        // Leaves out lan, collectionDate, anonymous and dynamicLink, so log output does not show
        // them.
        return "AskArticle{" + "id=" + id + ", userId='" + userId + '\'' + ", firstName='" +
          firstName + '\'' + ", lastName='" + lastName + '\'' + ", avatar='" + avatar + '\'' +
          ", question='" + question + '\'' + ", summary='" + summary + '\'' + ", date=" + date +
          ", category='" + category + '\'' + ", categoryTitle='" + categoryTitle + '\'' +
          ", answer='" + answer + '\'' + ", watchNumber=" + watchNumber + '}';
    }

    /**
     * Writes all sixteen fields. The Parcel constructor must read them back in exactly this order
     * and with the same types, because a Parcel stores values without names. A skipped or swapped
     * entry shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.avatar);
        dest.writeString(this.question);
        dest.writeString(this.summary);
        dest.writeLong(this.date);
        dest.writeString(this.category);
        dest.writeString(this.categoryTitle);
        dest.writeString(this.answer);
        dest.writeLong(this.watchNumber);
        dest.writeString(this.lan);
        dest.writeString(this.collectionDate);
        dest.writeInt(this.anonymous);
        dest.writeString(this.dynamicLink);
    }

    /**
     * Mirrors writeToParcel with one read per field, so adding a field means adding a write and a
     * read at the same position in both.
     */
    public AskArticle(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatar = in.readString();
        this.question = in.readString();
        this.summary = in.readString();
        this.date = in.readLong();
        this.category = in.readString();
        this.categoryTitle = in.readString();
        this.answer = in.readString();
        this.watchNumber = in.readLong();
        this.lan = in.readString();
        this.collectionDate = in.readString();
        this.anonymous = in.readInt();
        this.dynamicLink = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild articles from a Parcel,
     * including arrays through newArray.
     */
    public static final Parcelable.Creator<AskArticle> CREATOR =
      new Parcelable.Creator<AskArticle>() {
          @Override
          public AskArticle createFromParcel(Parcel source) {
              return new AskArticle(source);
          }

          @Override
          public AskArticle[] newArray(int size) {
              return new AskArticle[size];
          }
      };
}

/*
 * Parcelable entry for the search list, carrying an id, display text, an integer key and,
 * optionally, a post or an ask article. Equality depends only on the text's string form.
 * writeToParcel and the Parcel constructor use the same field order: id, text, key, article,
 * askArticle.
 */
package app.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.api.entity.ModeHomeData;

public final class SearchResultItem implements Parcelable {

    public static final Parcelable.Creator<SearchResultItem> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new SearchResultItem(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new SearchResultItem[i];
        }
    };

    public int id;
    public CharSequence text;
    /**
     * Tag read by the listeners: 0 and 2 select clear-history prompts, and ClearHistoryListener
     * keeps items according to whether key exceeds 1.
     */
    public int key;
    public ModeHomeData.PostListBean article;
    public AskArticle askArticle;

    public SearchResultItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Two distinct items are equal only when both texts are non-null and their toString values
     * match; id, key and attachments are ignored. An item with null text equals only itself.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SearchResultItem && this.text != null) {
                SearchResultItem other = (SearchResultItem) o;
                if (other.text != null && this.text.toString().equals(other.text.toString())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        // TextUtils keeps the spans of a Spanned text when writing it, and the constructor below
        // restores them with CHAR_SEQUENCE_CREATOR.
        TextUtils.writeToParcel(text, parcel, flags);
        parcel.writeInt(key);
        parcel.writeParcelable(article, flags);
        parcel.writeParcelable(askArticle, flags);
    }

    /**
     * Article-only item with id 0, no text and no ask article. Under equals it matches only
     * itself.
     */
    public SearchResultItem(int key, ModeHomeData.PostListBean article) {
        this(0, null, key, article, null);
    }

    public SearchResultItem(int id, String text, int key,
                            ModeHomeData.PostListBean article, AskArticle askArticle) {
        this.id = id;
        this.text = text;
        this.key = key;
        this.article = article;
        this.askArticle = askArticle;
    }

    public SearchResultItem(Parcel parcel) {
        this.id = parcel.readInt();
        this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.key = parcel.readInt();
        this.article = (ModeHomeData.PostListBean) parcel.readParcelable(ModeHomeData.PostListBean.class.getClassLoader());
        this.askArticle = (AskArticle) parcel.readParcelable(AskArticle.class.getClassLoader());
    }
}

/*
 * Parcelable search entry holding a query, a language and a mutable flag. writeToParcel and the
 * Parcel constructor must keep the same field order: query, flag, language.
 */
package app.search;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchEntry implements Parcelable {

    public static final Parcelable.Creator<SearchEntry> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new SearchEntry(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new SearchEntry[i];
        }
    };

    public final String query;
    public final String language;
    /**
     * The only field that is not final, so it can change after construction.
     */
    public boolean flag;

    public SearchEntry(String query, String language, boolean flag) {
        this.query = query;
        this.flag = flag;
        this.language = language;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(query);
        // The flag is written as one byte, 1 or 0. The Parcel constructor reads any nonzero byte
        // as true.
        parcel.writeByte((byte) (flag ? 1 : 0));
        parcel.writeString(language);
    }

    public SearchEntry(Parcel parcel) {
        query = parcel.readString();
        flag = parcel.readByte() != 0;
        language = parcel.readString();
    }
}

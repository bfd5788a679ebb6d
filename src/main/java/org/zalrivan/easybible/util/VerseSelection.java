/*
 * Growable list of ints, used for selected verse numbers, that can be passed in a Parcel. Only the
 * first size entries of values are in use; equals, hashCode, toString and the parcel form read
 * just that part, so spare capacity never changes them. The parcel holds the count followed by
 * each value.
 */
package org.zalrivan.easybible.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class VerseSelection implements Parcelable {
    public static final Parcelable.Creator<VerseSelection> CREATOR = new Parcelable.Creator<VerseSelection>() {
        public VerseSelection createFromParcel(Parcel in) {
            int size = in.readInt();
            VerseSelection result = new VerseSelection();
            // The array is sized exactly to the count read, so 3 values give capacity 3.
            result.values = new int[size];

            for (int i = 0; i < size; ++i) {
                result.values[i] = in.readInt();
            }

            result.size = size;
            return result;
        }

        public VerseSelection[] newArray(int size) {
            return new VerseSelection[size];
        }
    };

    /**
     * Number of used entries; values may be longer than this.
     */
    public int size;
    public int[] values;

    public int size() {
        return size;
    }

    public int get(int index) {
        return values[index];
    }

    /**
     * Returns the backing array itself, including any unused tail; only indexes below size hold
     * entries.
     */
    public int[] getBuffer() {
        return values;
    }

    public VerseSelection() {
        this(16);
    }

    public VerseSelection(int capacity) {
        values = new int[capacity];
        size = 0;
    }

    public void add(int value) {
        int oldSize = size;
        // Example: at capacity 16, the 17th add copies everything into a 32-slot array.
        if (oldSize >= values.length) {
            // doubling an empty array would leave no room
            int[] of = new int[values.length == 0 ? 1 : values.length << 1];
            System.arraycopy(values, 0, of, 0, oldSize);
            values = of;
        }

        values[size++] = value;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null) {
            Class thisClass = this.getClass();
            Class clazz = o.getClass();
            if (thisClass == clazz) {
                VerseSelection another = (VerseSelection) o;
                if (size != another.size) {
                    return false;
                }
                // Entries beyond size are not compared.
                for (int local = 0; local < size; ++local) {
                    if (values[local] != another.values[local]) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // only the used part of the array, as in equals
        int result = Arrays.hashCode(Arrays.copyOf(values, size));
        result = result * 31 + size;
        return result;
    }

    /**
     * Example: entries 1, 5 and 9 give "[1, 5, 9]", and an empty selection gives "[]".
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder(size * 8);
        buffer.append('[');

        for (int i = 0; i < size; ++i) {
            buffer.append(values[i]);
            if (i != size - 1) {
                buffer.append(", ");
            }
        }

        buffer.append(']');
        return buffer.toString();
    }

    /**
     * Writes size and then each used value, the order createFromParcel reads them back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size);

        for (int i = 0; i < size; ++i) {
            dest.writeInt(values[i]);
        }

    }
}

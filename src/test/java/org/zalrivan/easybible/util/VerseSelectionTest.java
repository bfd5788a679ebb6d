/*
 * Checks VerseSelection end to end: five adds to one built with 0, its toString, and a round trip
 * through a Parcel. The round trip must give an equal object with the same hash that changes
 * independently of the first.
 */
package org.zalrivan.easybible.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerseSelectionTest {

    @Test
    public void growsPastCapacityAndSurvivesAParcel() {
        VerseSelection selection = new VerseSelection(0);
        for (int i = 1; i <= 5; i++) {
            selection.add(i * 10);
        }
        assertEquals("[10, 20, 30, 40, 50]", selection.toString());

        Parcel parcel = Parcel.obtain();
        selection.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first written byte.
        parcel.setDataPosition(0);
        VerseSelection back = VerseSelection.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(selection, back);
        assertEquals(selection.hashCode(), back.hashCode());
        // After 60 is added to the copy only, the two must differ, which fails if the copy still
        // shares storage with the original.
        back.add(60);
        assertNotEquals(selection, back);
    }
}

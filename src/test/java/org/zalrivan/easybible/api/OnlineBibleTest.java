package org.zalrivan.easybible.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mitemex.dbt.model.Book;
import com.mitemex.dbt.model.TextSearchResult;
import com.mitemex.dbt.model.Verse;
import com.mitemex.dbt.model.Volume;

import java.util.List;

import dbt.DbtClient;
import dbtapi.DbtRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.zalrivan.easybible.app.TestHost;

import standin.StandInServer;

/**
 * Online versions (jobs 5, 9 and 11) through the app's DbtRepository and DbtClient, which reach
 * the online Bible API by its host name over HTTPS under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineBibleTest {

    @Before
    public void start() {
        // This must precede the first Retrofit builder, because Retrofit decides its platform only
        // once.
        TestHost.androidPlatform();
        StandInServer.start();
        // Every test starts with a working key; aTurnedDownFetchIsNotKept empties it and then
        // restores it.
        DbtClient.setApiKey("test-key");
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void listsOnlineVersionsAndReadsAChapter() {
        List<Volume> volumes = DbtRepository.INSTANCE.getVolumes().getVolumes("ENG");
        assertEquals("ENGKJVO2ET", volumes.get(0).getDamId());
        List<Book> books = DbtRepository.INSTANCE.getBooks().getBooks("ENGKJVO2ET");
        assertEquals("Psalms", books.get(1).getBookName());

        List<Verse> psalm = DbtRepository.INSTANCE.getVerses().getVerses("ENGKJVO2ET", "Ps", "23");
        assertEquals(6, psalm.size());
        assertEquals("The LORD is my shepherd; I shall not want.", psalm.get(0).getVerseText());
    }

    @Test
    public void searchTakesTheHitsFromTheSecondArray() {
        // Calls DbtClient directly rather than through DbtRepository; a hit carries a book id, and
        // getAri returns -1 for it.
        List<TextSearchResult> found = DbtClient.INSTANCE.searchBible("ENGKJVN2", "light");
        assertEquals(2, found.size());
        assertEquals("John", found.get(0).getBookId());
        assertEquals(-1, found.get(0).getAri());
    }

    @Test
    public void aTurnedDownFetchIsNotKept() {
        // With an empty key the fetch fails and getBooks returns null. Restoring the key and
        // asking again must reach the server, which shows the failed result was not cached.
        DbtClient.setApiKey("");
        assertNull(DbtRepository.INSTANCE.getBooks().getBooks("ENGKJVN2ET"));
        DbtClient.setApiKey("test-key");
        assertEquals("John", DbtRepository.INSTANCE.getBooks().getBooks("ENGKJVN2ET").get(0).getBookName());
    }
}

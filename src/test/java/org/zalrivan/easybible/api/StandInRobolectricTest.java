package org.zalrivan.easybible.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mitemex.dbt.model.Verse;
import com.mitemex.dbt.model.Volume;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import dbt.DbtClient;
import dbtapi.DbtRepository;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Under Robolectric (where Conscrypt is the first security provider) the app's host names reach
 * the stand-in over HTTPS, through OkHttp as Retrofit and DbtClient use it and through
 * HttpURLConnection as image loading uses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInRobolectricTest {

    @Before
    public void start() {
        StandInServer.start();
        DbtClient.setApiKey("test-key");
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void appHostsAnswerOverHttps() throws Exception {
        Response modes = new OkHttpClient().newCall(new Request.Builder()
                .url("https://app.reader.example/easyread/v2/easyRead/getModes?lan=en").build()).execute();
        assertEquals(200, modes.code());
        assertTrue(modes.body().string().contains("\"mode\":\"recommend\""));

        HttpURLConnection picture = (HttpURLConnection) new URL("https://host.example/avatar/a.png").openConnection();
        assertEquals(200, picture.getResponseCode());
        assertEquals("image/png", picture.getContentType());

        HttpURLConnection preset = (HttpURLConnection) new URL("https://app.sample.example/term/privacy-policy-en.html").openConnection();
        assertEquals(200, preset.getResponseCode());
    }

    @Test
    public void onlineBibleListsVolumesAndReadsAChapter() {
        List<Volume> volumes = DbtRepository.INSTANCE.getVolumes().getVolumes("ENG");
        assertNotNull(volumes);
        assertEquals("ENGKJVO2ET", volumes.get(0).getDamId());
        assertEquals("en", volumes.get(0).getLanguageIsoOne());

        List<Verse> psalm = DbtRepository.INSTANCE.getVerses().getVerses("ENGKJVO2ET", "Ps", "23");
        assertEquals(6, psalm.size());
        assertEquals("The LORD is my shepherd; I shall not want.", psalm.get(0).getVerseText());
    }
}

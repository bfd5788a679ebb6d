package org.zalrivan.easybible.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitemex.dbt.model.Book;
import com.mitemex.dbt.model.TextSearchResult;
import com.mitemex.dbt.model.Verse;

import java.util.List;

import dbt.DbtClient;
import dbtapi.DbtRepository;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.AppData;
import standin.StandInServer;

/**
 * The server stand-in, reached by the app's host names over HTTPS: accounts and password reset,
 * synced data by version, questions with their hourly limit, feedback and surveys, and the online
 * Bible API through the app's DbtClient and DbtRepository.
 */
public class StandInServerTest {
    private static final String BASE = "https://app.reader.example/easyread/";
    private static OkHttpClient http;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
        http = new OkHttpClient();
        DbtClient.setApiKey("test-key");
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return call(new Request.Builder().url(BASE + path).post(form.build()).build());
    }

    private static JsonObject get(String pathAndQuery) throws Exception {
        return call(new Request.Builder().url(BASE + pathAndQuery).build());
    }

    private static JsonObject call(Request request) throws Exception {
        Response response = http.newCall(request).execute();
        assertEquals(200, response.code());
        return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("result");
    }

    private static int status(JsonObject result) {
        return result.get("status").getAsInt();
    }

    @Test
    public void registersLogsInAndResetsPassword() throws Exception {
        String user = "{\"email\":\"ruth@reader.example\",\"pwd\":\"d1\",\"firstName\":\"Ruth\"}";
        assertEquals(1, status(post("v1/easyRead/email.registered", "user", user)));
        assertEquals(2, status(post("v1/easyRead/email.registered", "user", user)));

        JsonObject login = post("v1/easyRead/userLogin", "sequence", "dev", "userId", "ruth@reader.example", "pwd", "d1");
        assertEquals(1, status(login));
        assertTrue(login.get("result").getAsString().contains("\"firstName\":\"Ruth\""));
        assertEquals(-1, status(post("v1/easyRead/userLogin", "sequence", "dev", "userId", "ruth@reader.example", "pwd", "bad")));
        assertEquals(0, status(post("v1/easyRead/userLogin", "sequence", "dev", "userId", "nobody@reader.example", "pwd", "d1")));

        assertEquals(1, status(post("v1/easyRead/sendResetCode.userPwd", "userId", "ruth@reader.example")));
        String mail = StandInServer.data().outbox.get("ruth@reader.example");
        String code = mail.substring(mail.length() - 6);
        assertEquals(-1, status(post("v1/easyRead/verifyResetCode.userPwd", "userId", "ruth@reader.example", "verifyCode", "x")));
        assertEquals(1, status(post("v1/easyRead/verifyResetCode.userPwd", "userId", "ruth@reader.example", "verifyCode", code)));
        assertEquals(1, status(post("v1/easyRead/newPwd.userPwd", "userId", "ruth@reader.example", "pwd", "d2", "verifyCode", code)));
        assertEquals(1, status(post("v1/easyRead/userLogin", "sequence", "dev", "userId", "ruth@reader.example", "pwd", "d2")));
        assertEquals(-1, status(post("v1/easyRead/resetPwd.userPwd", "userId", "ruth@reader.example", "oldPwd", "d1", "newPwd", "d3")));
        assertEquals(1, status(post("v1/easyRead/resetPwd.userPwd", "userId", "ruth@reader.example", "oldPwd", "d2", "newPwd", "d3")));
    }

    @Test
    public void syncsMarkersByVersion() throws Exception {
        post("v1/easyRead/email.registered", "user", "{\"email\":\"sync@reader.example\",\"pwd\":\"p\"}");
        Request upload = new Request.Builder()
                .url(BASE + "v1/easyRead/set.userBook?userId=sync@reader.example&deviceId=d")
                .post(new FormBody.Builder()
                        .add("bm", "{\"bookMarker\":[{\"flag\":\"m1\",\"kind\":1,\"caption\":\"a\"},{\"flag\":\"m2\",\"kind\":2}]}")
                        .add("bmDel", "{}").add("bl", "{}").add("blDel", "{}").add("ml", "{}").add("mlDel", "{}")
                        .build())
                .build();
        JsonObject first = call(upload);
        assertEquals(1, status(first));
        long v1 = first.get("version").getAsLong();

        JsonObject all = post("v1/easyRead/get.userBook", "deviceId", "d", "userId", "sync@reader.example", "version", "0", "pages", "1");
        assertEquals(2, JsonParser.parseString(all.get("bookMark").getAsString()).getAsJsonArray().size());

        RequestBody second = new FormBody.Builder()
                .add("bm", "{}").add("bmDel", "{\"delete\":[{\"flag\":\"m1\"}]}")
                .add("bl", "{}").add("blDel", "{}").add("ml", "{}").add("mlDel", "{}").build();
        JsonObject after = call(new Request.Builder()
                .url(BASE + "v1/easyRead/set.userBook?userId=sync@reader.example&deviceId=d").post(second).build());
        assertEquals(v1 + 1, after.get("version").getAsLong());

        JsonObject changes = post("v1/easyRead/get.userBook", "deviceId", "d", "userId", "sync@reader.example",
                "version", String.valueOf(v1), "pages", "1");
        assertEquals(0, JsonParser.parseString(changes.get("bookMark").getAsString()).getAsJsonArray().size());
        JsonArray deleted = JsonParser.parseString(changes.get("markDel").getAsString()).getAsJsonArray();
        assertEquals("m1", deleted.get(0).getAsJsonObject().get("flag").getAsString());
    }

    @Test
    public void acceptsThreeQuestionsAnHour() throws Exception {
        post("v1/easyRead/email.registered", "user", "{\"email\":\"asker@reader.example\",\"pwd\":\"p\"}");
        for (int i = 1; i <= 3; i++) {
            JsonObject r = post("v1/easyRead/setQA", "qaData",
                    "{\"userId\":\"asker@reader.example\",\"question\":\"Question number " + i + "?\",\"anonymous\":0}");
            assertEquals(1, status(r));
            assertTrue(r.get("id").getAsInt() > 0);
        }
        assertEquals(3, status(post("v1/easyRead/setQA", "qaData",
                "{\"userId\":\"asker@reader.example\",\"question\":\"One more?\"}")));
        assertEquals(2, status(post("v1/easyRead/setQA", "qaData",
                "{\"userId\":\"asker@reader.example\",\"question\":\"What is faith?\"}")));

        JsonObject mine = get("v1/easyRead/getQA.myQA?version=0&page=1&deviceId=d&userId=asker@reader.example");
        assertEquals(3, JsonParser.parseString(mine.get("QAList").getAsString()).getAsJsonArray().size());
        JsonObject search = get("v2/easyRead/searchQA?keyword=faith&page=1&categoryId=");
        assertTrue(JsonParser.parseString(search.get("QAList").getAsString()).getAsJsonArray().size() >= 2);
    }

    @Test
    public void takesFeedbackAndSurveyAnswers() throws Exception {
        assertEquals(0, status(post("v1/more/sendMessage", "message", " ", "contact", "", "userId", "", "platform", "android")));
        assertEquals(1, status(post("v1/more/sendMessage", "message", "Nice app", "contact", "me@x.example", "userId", "", "platform", "android")));
        assertEquals("Nice app", StandInServer.data().feedback.get(StandInServer.data().feedback.size() - 1).get("message").getAsString());

        JsonObject survey = get("v1/survey?programId=s1");
        assertEquals("1", survey.get("status").getAsString());
        assertEquals(0, status(post("v1/survey.statistics", "programId", "s1",
                "surveyAnswer", "[{\"questionId\":2,\"type\":\"checkbox\",\"answer\":{\"content\":\"\",\"answerId\":[21]}}]")));
        assertEquals(1, status(post("v1/survey.statistics", "programId", "s1",
                "surveyAnswer", "[{\"questionId\":1,\"type\":\"radio\",\"answer\":{\"content\":\"\",\"answerId\":[11]}}]")));
    }

    @Test
    public void searchesPostsByKindAndWord() throws Exception {
        JsonObject hits = post("v1/easyRead/postSearch.search", "keyWords", "hope", "page", "1", "type", "0");
        for (com.google.gson.JsonElement p : hits.getAsJsonArray("list")) {
            String type = p.getAsJsonObject().get("type").getAsString();
            assertFalse(type.equals("video") || type.equals("image"));
        }
        assertEquals(1, post("v1/easyRead/postSearch.search", "keyWords", "hope", "page", "1", "type", "1")
                .getAsJsonArray("list").size());
        AppData data = StandInServer.data();
        assertNotNull(data);
    }

    @Test
    public void deliversMessagesOnceAndSyncsImages() throws Exception {
        post("v1/easyRead/email.registered", "user", "{\"email\":\"img@reader.example\",\"pwd\":\"p\",\"firstName\":\"Ida\"}");
        JsonArray inbox = post("v1/easyRead/getUserMessage", "userId", "img@reader.example", "deviceId", "d", "anonymous", "false")
                .getAsJsonArray("result");
        assertEquals(1, inbox.size());
        assertEquals("Welcome", inbox.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(0, post("v1/easyRead/getUserMessage", "userId", "img@reader.example", "deviceId", "d", "anonymous", "false")
                .getAsJsonArray("result").size());

        RequestBody parts = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("userId", "img@reader.example")
                .addFormDataPart("images", "{}")
                .addFormDataPart("imagesData", "[{\"imageName\":\"170001.jpg\",\"imageBytes\":\"AAEC\"}]")
                .addFormDataPart("delete", "")
                .build();
        JsonObject uploaded = call(new Request.Builder().url(BASE + "upload.userImage").post(parts).build());
        assertEquals("1", uploaded.get("status").getAsString());
        JsonArray list = JsonParser.parseString(uploaded.get("list").getAsString()).getAsJsonArray();
        String url = list.get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url.endsWith("/170001.jpg"));
        Response picture = http.newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(3, picture.body().bytes().length);

        JsonObject synced = get("sync.userImage?userId=img@reader.example&version=0");
        assertEquals(uploaded.get("version").getAsLong(), synced.get("version").getAsLong());
        assertEquals("170001", JsonParser.parseString(synced.get("imageList").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(0, JsonParser.parseString(get("sync.userImage?userId=img@reader.example&version="
                + synced.get("version").getAsLong()).get("imageList").getAsString()).getAsJsonArray().size());
    }

    @Test
    public void readsTheOnlineBibleThroughDbtClient() {
        List<Book> books = DbtRepository.INSTANCE.getBooks().getBooks("ENGKJVO2ET");
        assertNotNull(books);
        assertEquals("Genesis", books.get(0).getBookName());
        assertEquals(50L, books.get(0).getNumberOfChapters());

        List<Verse> verses = DbtRepository.INSTANCE.getVerses().getVerses("ENGKJVO2ET", "Gen", "1");
        assertEquals(5, verses.size());
        assertEquals("In the beginning God created the heaven and the earth.", verses.get(0).toString());

        List<TextSearchResult> found = DbtClient.INSTANCE.searchBible("ENGKJVN2", "light");
        assertNotNull(found);
        assertEquals(2, found.size());
        assertEquals(-1, found.get(0).getAri());
        assertEquals("John", found.get(0).getBookId());
    }
}

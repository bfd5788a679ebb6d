/*
 * Stand-in (test support, not part of the app): the data the stand-in of the app's server holds in
 * memory: accounts and profiles, easy-read posts with their modes and categories, questions and
 * answers, synced user data, messages, feedback, surveys, help guides, fonts, preset Bible versions
 * and the update information. It starts with a small set of content and changes as requests
 * come in; tests may read and change it.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class AppData {

    /** A registered account. pwd is kept as the app sends it (a digest). */
    public static final class Account {
        public String userId;
        public String email;
        public String pwd;
        public String firstName = "";
        public String lastName = "";
        public String city = "";
        public String homePage = "";
        public String signature = "";
        public String userSignature = "";
        public String avatar = "";
        public String clientId;
        public String facebook;
        public String google;
        /** 1 active, -2 disabled */
        public int status = 1;
        public String resetCode;
        public String fcmToken;
    }

    /** A question of the Q&A part; answer is empty while it waits for one. */
    public static final class Ask {
        public int id;
        public String userId;
        public String question;
        public String answer = "";
        public String category;
        public long date;
        public int anonymous;
        public boolean deleted;
        public long version;
        public long watchNumber;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final List<JsonObject> posts = new ArrayList<JsonObject>();
    public final List<JsonObject> modes = new ArrayList<JsonObject>();
    public final List<JsonObject> postCategories = new ArrayList<JsonObject>();
    public final List<JsonObject> askCategories = new ArrayList<JsonObject>();
    public final List<Ask> asks = new ArrayList<Ask>();
    public final List<JsonObject> drawings = new ArrayList<JsonObject>();
    public final List<JsonObject> fonts = new ArrayList<JsonObject>();
    public final List<JsonObject> presets = new ArrayList<JsonObject>();
    public final Map<String, byte[]> presetFiles = new LinkedHashMap<String, byte[]>();
    public final List<JsonObject> guides = new ArrayList<JsonObject>();
    public final Map<String, String> guideContents = new LinkedHashMap<String, String>();
    public final Map<String, JsonObject> surveys = new LinkedHashMap<String, JsonObject>();
    public final Map<String, List<String>> surveyAnswers = new LinkedHashMap<String, List<String>>();
    public final List<JsonObject> feedback = new ArrayList<JsonObject>();
    /** userId -> messages waiting for that user's inbox */
    public final Map<String, List<JsonObject>> messages = new LinkedHashMap<String, List<JsonObject>>();
    /** userId -> message ids already handed out */
    public final Map<String, List<Integer>> deliveredMessages = new LinkedHashMap<String, List<Integer>>();
    /** e-mails the server "sent": address -> last text */
    public final Map<String, String> outbox = new LinkedHashMap<String, String>();
    public final Map<String, Long> eventCounts = new LinkedHashMap<String, Long>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    /** userId -> times of the questions asked, for the limit of three an hour */
    public final Map<String, List<Long>> askTimes = new LinkedHashMap<String, List<Long>>();

    /** Synced data, each with its own version per user. */
    public final SyncStore markers = new SyncStore();
    public final SyncStore labels = new SyncStore();
    public final SyncStore markerLabels = new SyncStore();
    public final SyncStore articleCollections = new SyncStore();
    public final SyncStore askCollections = new SyncStore();
    public final SyncStore images = new SyncStore();
    public final Map<String, Long> bookVersions = new LinkedHashMap<String, Long>();
    public final Map<String, Long> collectionVersions = new LinkedHashMap<String, Long>();
    public final Map<String, Long> imageVersions = new LinkedHashMap<String, Long>();
    public long askVersion;

    public JsonObject updateInfo = new JsonObject();
    public JsonObject aboutUs = new JsonObject();
    public String bibleKey = "standin-dbt-key";
    public String currentSurvey = "s1";
    public int nextId = 1000;
    public int nextMessageId = 1;

    AppData() {
        seedPosts();
        seedQuestions();
        seedMisc();
    }

    synchronized int newId() {
        return nextId++;
    }

    public synchronized Account account(String userId) {
        return userId == null ? null : accounts.get(userId.trim().toLowerCase());
    }

    synchronized Account addAccount(String userId) {
        Account a = new Account();
        a.userId = userId.trim();
        a.clientId = "c" + newId();
        accounts.put(a.userId.toLowerCase(), a);
        return a;
    }

    /** Puts a message into a user's inbox. */
    public synchronized void addMessage(String userId, String title, String text, int type, int itemId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextMessageId++);
        m.addProperty("title", title);
        m.addProperty("message", text);
        m.addProperty("type", type);
        m.addProperty("userId", userId);
        m.addProperty("itemId", itemId);
        m.addProperty("status", 0);
        List<JsonObject> list = messages.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            messages.put(userId, list);
        }
        list.add(m);
    }

    private static JsonObject image(String name) {
        JsonObject i = new JsonObject();
        String base = "https://app.reader.example/easyread/files/images/" + name;
        i.addProperty("ld", base + "-ld.png");
        i.addProperty("md", base + "-md.png");
        i.addProperty("hd", base + "-hd.png");
        return i;
    }

    private void post(String type, String category, String tags, String title, String content, String url, int duration, String code) {
        JsonObject p = new JsonObject();
        int id = newId();
        p.addProperty("id", id);
        p.addProperty("status", 1);
        p.addProperty("type", type);
        p.addProperty("category", category);
        p.addProperty("tags", tags);
        p.addProperty("title", title);
        p.addProperty("content", content);
        p.addProperty("url", url);
        p.addProperty("duration", duration);
        p.addProperty("code", code);
        long date = 1700000000L + id * 86400L;
        p.addProperty("date", date);
        p.addProperty("modifyDate", date);
        p.addProperty("share", "https://www.share-page.example/app.php?id=" + id);
        p.addProperty("cover", "https://app.reader.example/easyread/files/images/post" + id + "-cover.png");
        p.add("image", image("post" + id));
        posts.add(p);
    }

    private void seedPosts() {
        String[][] cats = {
            {"faith", "Faith", "recommend"}, {"prayer", "Prayer", "recommend"},
            {"hymns", "Hymns", "audio"}, {"talks", "Talks", "video"},
            // the daily pictures of verses: the app shows a category containing "readDailyImage" as pictures
            {"readDailyImage", "Daily verses", "image"}, {"pictures", "Pictures", "image"}
        };
        for (String[] c : cats) {
            JsonObject cat = new JsonObject();
            cat.addProperty("category", c[0]);
            cat.addProperty("title", c[1]);
            cat.addProperty("mode", c[2]);
            cat.addProperty("image", "https://app.reader.example/easyread/files/images/cat-" + c[0] + ".png");
            postCategories.add(cat);
        }
        post("article", "faith", "hope,love", "Faith in daily life",
                "<p>Faith is the substance of things hoped for, the evidence of things not seen.</p>", "", 0, "");
        post("article", "faith", "love", "Love is patient",
                "<p>Love suffereth long, and is kind; love envieth not.</p>", "", 0, "");
        post("article", "prayer", "prayer", "How to pray",
                "<p>After this manner therefore pray ye: Our Father which art in heaven.</p>", "", 0, "");
        post("article", "prayer", "hope,prayer", "Prayer and hope",
                "<p>Rejoicing in hope; patient in tribulation; continuing instant in prayer.</p>", "", 0, "");
        post("voice", "hymns", "hymn", "Amazing grace",
                "<p>A hymn of grace.</p>", "https://app.reader.example/easyread/files/audio/amazing-grace.wav", 4, "");
        post("voice", "hymns", "hymn", "Rock of ages",
                "<p>A hymn of trust.</p>", "https://app.reader.example/easyread/files/audio/rock-of-ages.wav", 4, "");
        post("video", "talks", "talk", "The good shepherd", "<p>A talk on Psalm 23.</p>", "dQw4w9WgXcQ", 300, "");
        post("video", "talks", "talk,hope", "Light of the world", "<p>A talk on John 8:12.</p>", "aqz-KE-bpKQ", 420, "");
        post("image", "readDailyImage", "verse", "In the beginning", "In the beginning God created the heaven and the earth.",
                "https://app.reader.example/easyread/files/images/verse-gen1.png", 0, "GEN.1.1");
        post("image", "readDailyImage", "verse,love", "For God so loved the world", "For God so loved the world, that he gave his only begotten Son.",
                "https://app.reader.example/easyread/files/images/verse-john3.png", 0, "JHN.3.16");
        post("image", "readDailyImage", "verse", "The Lord is my shepherd", "The LORD is my shepherd; I shall not want.",
                "https://app.reader.example/easyread/files/images/verse-ps23.png", 0, "PSA.23.1");
        post("image", "pictures", "picture", "Morning on the lake", "Morning on the lake", "", 0, "");
        post("image", "pictures", "picture", "Fields in summer", "Fields in summer", "", 0, "");
        post("image", "pictures", "picture", "Stars over the hills", "Stars over the hills", "", 0, "");

        String[][] ms = {
            {"recommend", "Recommended", "#3F51B5"}, {"audio", "Audio", "#009688"},
            {"video", "Video", "#E91E63"}, {"image", "Images", "#FF9800"}
        };
        for (String[] m : ms) {
            JsonObject mode = new JsonObject();
            mode.addProperty("mode", m[0]);
            mode.addProperty("title", m[1]);
            mode.addProperty("color", m[2]);
            mode.addProperty("imageNew", "https://app.reader.example/easyread/files/images/mode-" + m[0] + ".png");
            modes.add(mode);
        }
    }

    private void seedQuestions() {
        String[][] cats = {{"1", "Faith"}, {"2", "The Bible"}, {"3", "Life"}};
        for (String[] c : cats) {
            JsonObject cat = new JsonObject();
            cat.addProperty("category", c[0]);
            cat.addProperty("title", c[1]);
            cat.addProperty("imageNew", "https://app.reader.example/easyread/files/images/ask-" + c[0] + ".png");
            askCategories.add(cat);
        }
        Account teacher = addAccount("teacher@reader.example");
        teacher.firstName = "Anna";
        teacher.lastName = "Teacher";
        teacher.pwd = "5f4dcc3b5aa765d61d8327deb882cf99";
        String[][] qa = {
            {"1", "What is faith?", "Faith is trust in God and in what he has promised (Hebrews 11:1)."},
            {"1", "How can I grow in faith?", "By hearing the word, by prayer and by living with other believers (Romans 10:17)."},
            {"2", "How many books are in the Bible?", "Sixty-six: thirty-nine in the Old and twenty-seven in the New Testament."},
            {"2", "Who wrote the Psalms?", "Many authors; David wrote a great part of them."},
            {"3", "How should I pray?", "Simply and honestly; Jesus taught the Lord's Prayer as a pattern (Matthew 6:9-13)."},
            {"3", "How do I forgive someone?", "Forgive as you have been forgiven (Colossians 3:13); it is a choice made again and again."}
        };
        for (String[] q : qa) {
            Ask a = new Ask();
            a.id = newId();
            a.userId = teacher.userId;
            a.category = q[0];
            a.question = q[1];
            a.answer = q[2];
            a.date = 1700000000000L + a.id * 3600000L;
            a.version = ++askVersion;
            asks.add(a);
        }
    }

    private void seedMisc() {
        for (int i = 1; i <= 12; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("id", i);
            d.addProperty("url", "https://app.reader.example/easyread/files/drawing/" + i + ".png");
            drawings.add(d);
        }
        String[][] fs = {{"1", "DejaVu Sans", "DejaVuSans.ttf", "en"}, {"2", "DejaVu Serif", "DejaVuSerif.ttf", "en"}};
        for (String[] f : fs) {
            JsonObject font = new JsonObject();
            font.addProperty("id", Integer.parseInt(f[0]));
            font.addProperty("fontName", f[1]);
            font.addProperty("fileName", f[2]);
            font.addProperty("showImage", f[2].replace(".ttf", ".png"));
            font.addProperty("copyright", f[2].replace(".ttf", ".txt"));
            font.addProperty("langs", f[3]);
            font.addProperty("status", 2);
            font.addProperty("modifyTime", 1700000000L);
            fonts.add(font);
        }
        String[][] gs = {
            {"g1", "Reading the Bible", "<h3>Reading the Bible</h3><p>Open the Bible tab, tap the book name to go to a book, chapter and verse.</p>"},
            {"g2", "Highlights and notes", "<h3>Highlights and notes</h3><p>Tap verses to select them, then pick a colour, a bookmark or a note.</p>"},
            {"g3", "Asking a question", "<h3>Asking a question</h3><p>Sign in, then tap the ask button on the Q&amp;A tab.</p>"}
        };
        int order = 1;
        for (String[] g : gs) {
            JsonObject guide = new JsonObject();
            guide.addProperty("id", g[0]);
            guide.addProperty("title", g[1]);
            guide.addProperty("order", order++);
            guides.add(guide);
            guideContents.put(g[0], g[2]);
        }

        JsonObject survey = new JsonObject();
        survey.addProperty("programId", "s1");
        survey.addProperty("id", "s1");
        survey.addProperty("title", "Help us improve");
        survey.addProperty("description", "Three short questions about the app.");
        survey.addProperty("image", "survey.png");
        survey.addProperty("imagePath", "/easyread/files/images/");
        survey.addProperty("isOpen", 1);
        JsonArray pages = new JsonArray();
        JsonArray page1 = new JsonArray();
        page1.add(question(1, "How often do you read the Bible?", "radio", "1", 1, "Every day", "Every week", "Less often"));
        page1.add(question(2, "Which parts do you use?", "checkbox", "0", 2, "Bible", "Easy read", "Q&A"));
        pages.add(page1);
        JsonArray page2 = new JsonArray();
        page2.add(question(3, "What should we add?", "reply", "0", 1));
        pages.add(page2);
        survey.add("list", pages);
        surveys.put("s1", survey);

        updateInfo.addProperty("code", 1);
        updateInfo.addProperty("name", "1.0");
        updateInfo.addProperty("url", "https://app.reader.example/easyread/files/app.apk");
        updateInfo.addProperty("info", "The current version.");
        updateInfo.addProperty("last_code", 1);

        aboutUs.addProperty("content", "<p>EasyBible brings the Bible, easy reading and questions and answers together.</p>");
        aboutUs.addProperty("videoId", "");
        aboutUs.addProperty("imagePath", "/easyread/files/follow/");
        JsonObject followUs = new JsonObject();
        followUs.addProperty("title", "Follow us");
        JsonArray links = new JsonArray();
        JsonObject link = new JsonObject();
        link.addProperty("title", "Web");
        link.addProperty("image", "web.png");
        link.addProperty("link", "https://www.share-page.example/app.php");
        links.add(link);
        followUs.add("list", links);
        aboutUs.add("followUs", followUs);
    }

    private JsonObject question(int id, String title, String type, String required, int order, String... answers) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("title", title);
        q.addProperty("type", type);
        q.addProperty("required", required);
        q.addProperty("order", order);
        JsonArray as = new JsonArray();
        int aid = id * 10;
        for (String a : answers) {
            JsonObject ans = new JsonObject();
            ans.addProperty("id", ++aid);
            ans.addProperty("content", a);
            ans.addProperty("isChecked", false);
            as.add(ans);
        }
        q.add("answer", as);
        return q;
    }
}

/*
 * Stand-in (test support, not part of the app): the online Bible API (DBT version 2) that
 * dbt.DbtClient calls at https://dbt.example/. It holds a few volumes with some public-domain
 * chapters and answers library/volume, library/book, text/verse and text/search from them. A
 * call without an API key is turned down with 401.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DbtServer {

    private static final class Vol {
        String damId, name, versionCode, languageCode, iso1, languageName;
        final List<String[]> books = new ArrayList<String[]>(); // id, name, order, chapters
        final Map<String, String[]> chapters = new LinkedHashMap<String, String[]>(); // "book|chapter" -> verses
    }

    private final List<Vol> volumes = new ArrayList<Vol>();

    DbtServer() {
        Vol ot = vol("ENGKJVO2ET", "King James Version (Old Testament)", "KJV", "ENG", "en", "English");
        ot.books.add(new String[]{"Gen", "Genesis", "1", "50"});
        ot.books.add(new String[]{"Ps", "Psalms", "19", "150"});
        // Genesis 1 holds only its first five verses here, so text/verse returns five objects,
        // where the full KJV chapter served by the real API has 31.
        ot.chapters.put("Gen|1", new String[]{
            "In the beginning God created the heaven and the earth.",
            "And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.",
            "And God said, Let there be light: and there was light.",
            "And God saw the light, that it was good: and God divided the light from the darkness.",
            "And God called the light Day, and the darkness he called Night. And the evening and the morning were the first day."});
        ot.chapters.put("Ps|23", new String[]{
            "The LORD is my shepherd; I shall not want.",
            "He maketh me to lie down in green pastures: he leadeth me beside the still waters.",
            "He restoreth my soul: he leadeth me in the paths of righteousness for his name's sake.",
            "Yea, though I walk through the valley of the shadow of death, I will fear no evil: for thou art with me; thy rod and thy staff they comfort me.",
            "Thou preparest a table before me in the presence of mine enemies: thou anointest my head with oil; my cup runneth over.",
            "Surely goodness and mercy shall follow me all the days of my life: and I will dwell in the house of the LORD for ever."});
        Vol nt = vol("ENGKJVN2ET", "King James Version (New Testament)", "KJV", "ENG", "en", "English");
        nt.books.add(new String[]{"John", "John", "43", "21"});
        // John 1 holds five of its 51 verses and John 3 three of its 36, so a verse such as John
        // 3:16 is neither returned nor found by search, though the real API serves whole chapters.
        nt.chapters.put("John|1", new String[]{
            "In the beginning was the Word, and the Word was with God, and the Word was God.",
            "The same was in the beginning with God.",
            "All things were made by him; and without him was not any thing made that was made.",
            "In him was life; and the life was the light of men.",
            "And the light shineth in darkness; and the darkness comprehended it not."});
        nt.chapters.put("John|3", new String[]{
            "There was a man of the Pharisees, named Nicodemus, a ruler of the Jews:",
            "The same came to Jesus by night, and said unto him, Rabbi, we know that thou art a teacher come from God: for no man can do these miracles that thou doest, except God be with him.",
            "Jesus answered and said unto him, Verily, verily, I say unto thee, Except a man be born again, he cannot see the kingdom of God."});
        Vol zh = vol("CHNUNVO2ET", "Chinese Union Version Simplified (Old Testament)", "CUV", "CHN", "zh", "Chinese");
        zh.books.add(new String[]{"Gen", "创世记", "1", "50"});
        zh.chapters.put("Gen|1", new String[]{
            "起初，神创造天地。",
            "地是空虚混沌，渊面黑暗；神的灵运行在水面上。",
            "神说：要有光，就有了光。"});
    }

    private Vol vol(String damId, String name, String code, String lang, String iso1, String langName) {
        Vol v = new Vol();
        v.damId = damId;
        v.name = name;
        v.versionCode = code;
        v.languageCode = lang;
        v.iso1 = iso1;
        v.languageName = langName;
        volumes.add(v);
        return v;
    }

    private Vol find(String damId) {
        for (Vol v : volumes) if (v.damId.equalsIgnoreCase(damId)) return v;
        return null;
    }

    void handle(Http h) throws IOException {
        if (h.param("key").isEmpty()) {
            h.send(401, "application/json", "{\"error\":\"missing key\"}".getBytes("UTF-8"));
            return;
        }
        String p = h.path;
        if (p.endsWith("/library/volume")) volumes(h);
        else if (p.endsWith("/library/book")) books(h);
        else if (p.endsWith("/text/verse")) verses(h);
        else if (p.endsWith("/text/search")) search(h);
        else h.notFound();
    }

    private void volumes(Http h) throws IOException {
        String lang = h.param("language_code");
        JsonArray out = new JsonArray();
        for (Vol v : volumes) {
            if (!lang.isEmpty() && !lang.equalsIgnoreCase(v.languageCode)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("dam_id", v.damId);
            o.addProperty("volume_name", v.name);
            o.addProperty("version_code", v.versionCode);
            o.addProperty("language_code", v.languageCode);
            o.addProperty("language_iso_1", v.iso1);
            o.addProperty("language_name", v.languageName);
            o.addProperty("media", "text");
            out.add(o);
        }
        h.json(200, out);
    }

    private void books(Http h) throws IOException {
        Vol v = find(h.param("dam_id"));
        JsonArray out = new JsonArray();
        if (v != null) {
            for (String[] b : v.books) {
                JsonObject o = new JsonObject();
                o.addProperty("dam_id", v.damId);
                o.addProperty("book_id", b[0]);
                o.addProperty("book_name", b[1]);
                o.addProperty("book_order", b[2]);
                o.addProperty("number_of_chapters", b[3]);
                out.add(o);
            }
        }
        h.json(200, out);
    }

    private String[] book(Vol v, String id) {
        for (String[] b : v.books) if (b[0].equalsIgnoreCase(id)) return b;
        return null;
    }

    private JsonObject verse(Vol v, String[] book, String chapter, int index, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("dam_id", v.damId);
        o.addProperty("book_id", book[0]);
        o.addProperty("book_name", book[1]);
        o.addProperty("book_order", book[2]);
        o.addProperty("chapter_id", chapter);
        o.addProperty("verse_id", String.valueOf(index + 1));
        o.addProperty("verse_text", text);
        return o;
    }

    private void verses(Http h) throws IOException {
        Vol v = find(h.param("dam_id"));
        JsonArray out = new JsonArray();
        String[] b = v == null ? null : book(v, h.param("book_id"));
        String[] text = b == null ? null : v.chapters.get(b[0] + "|" + h.param("chapter_id"));
        if (text != null) {
            for (int i = 0; i < text.length; i++) out.add(verse(v, b, h.param("chapter_id"), i, text[i]));
        }
        h.json(200, out);
    }

    /** Searches every volume whose id starts with the given (8 character) id. */
    private void search(Http h) throws IOException {
        String prefix = h.param("dam_id").toUpperCase();
        String query = h.param("query").trim().toLowerCase();
        JsonArray hits = new JsonArray();
        for (Vol v : volumes) {
            // Only the few held verses are scanned, so total_results counts matches among them; a
            // word such as "love" that occurs only in unheld chapters gives zero hits here, where
            // the real API would search the whole volume.
            if (prefix.isEmpty() || !v.damId.startsWith(prefix) || query.isEmpty()) continue;
            for (Map.Entry<String, String[]> c : v.chapters.entrySet()) {
                String[] key = c.getKey().split("\\|");
                String[] b = book(v, key[0]);
                for (int i = 0; i < c.getValue().length; i++) {
                    if (c.getValue()[i].toLowerCase().contains(query)) hits.add(verse(v, b, key[1], i, c.getValue()[i]));
                }
            }
        }
        JsonArray count = new JsonArray();
        JsonObject total = new JsonObject();
        total.addProperty("total_results", String.valueOf(hits.size()));
        count.add(total);
        JsonArray out = new JsonArray();
        out.add(count);
        out.add(hits);
        h.json(200, out);
    }
}

/*
 * Stand-in (test support, not part of the app): the app's own server (base
 * https://app.reader.example/easyread/, also reached as qa.sample.example). Each endpoint that
 * EasyBibleApi and ApiManager call does its work on AppData: accounts and passwords, profiles,
 * posts and their search, Q&A with new questions, synced markers/labels/favourites/images by
 * version, messages, feedback, surveys, guides, fonts, presets, update and start-up data.
 */
package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AppServer {
    static final int PAGE = 10;
    private final AppData d;
    private final SecureRandom random = new SecureRandom();

    AppServer(AppData data) {
        this.d = data;
    }

    /** Serves one request; false when the path is not one of the server's. */
    boolean handle(Http h) throws IOException {
        String p = h.path;
        int i = p.indexOf("/easyread/");
        if (i < 0) return false;
        String ep = p.substring(i + "/easyread/".length());
        if (ep.startsWith("files/")) return false;
        synchronized (d) {
            return route(h, ep);
        }
    }

    private boolean route(Http h, String ep) throws IOException {
        if (ep.equals("v1/easyRead/userLogin")) login(h, h.param("userId"));
        else if (ep.equals("v2/userFbLogin") || ep.equals("v2/userGoLogin")) socialLogin(h);
        else if (ep.equals("v1/easyRead/email.registered")) registerEmail(h);
        else if (ep.equals("v1/easyRead/facebook.registered")) registerFacebook(h);
        else if (ep.equals("v1/easyRead/anonymous.registered")) registerAnonymous(h);
        else if (ep.equals("v1/easyRead/all.userUpdate")) updateProfile(h);
        else if (ep.equals("v1/easyRead/avatar.userUpdate")) updateAvatar(h);
        else if (ep.equals("v1/easyRead/getUsersInfo.userInfo")) usersInfo(h);
        else if (ep.equals("v1/easyRead/resetPwd.userPwd")) resetPassword(h);
        else if (ep.equals("v1/easyRead/forgetPwd.userPwd") || ep.equals("v1/easyRead/sendResetCode.userPwd")) sendResetCode(h);
        else if (ep.equals("v1/easyRead/verifyResetCode.userPwd")) verifyResetCode(h);
        else if (ep.equals("v1/easyRead/newPwd.userPwd")) newPassword(h);
        else if (ep.equals("v1/easyRead/syncFcmToken")) syncFcmToken(h);
        else if (ep.equals("getVerifyPara")) verifyPara(h);
        else if (ep.equals("v2/easyRead/getModes")) modes(h);
        else if (ep.equals("v1/easyRead/getHome")) home(h);
        else if (ep.equals("v1/easyRead/getList")) list(h);
        else if (ep.equals("v1/easyRead/postSearch.search")) searchPosts(h);
        else if (ep.equals("v2/easyRead/getPost")) post(h);
        else if (ep.equals("v1/easyRead/getFont")) fonts(h);
        else if (ep.equals("v1/easyRead/onlineDrawing")) drawings(h);
        else if (ep.equals("v1/easyRead/getBibleList.bibleUpdate")) bibleList(h);
        else if (ep.equals("v1/easyRead/getQAHome")) qaList(h, null, null, null);
        else if (ep.equals("v1/easyRead/getQAList")) qaList(h, h.param("category"), null, null);
        else if (ep.equals("v2/easyRead/searchQA")) qaList(h, h.param("categoryId"), h.param("keyword"), null);
        else if (ep.equals("v1/easyRead/getQAForOther")) qaList(h, null, null, Codec.openId(h.param("userId")));
        else if (ep.equals("v1/easyRead/getQA")) qaDetail(h);
        else if (ep.equals("v1/easyRead/getAskForMatch")) askForMatch(h);
        else if (ep.equals("v1/easyRead/setQA")) setQa(h);
        else if (ep.equals("v1/easyRead/getQA.myQA")) myQa(h);
        else if (ep.equals("v1/easyRead/modifyQA.myQA")) deleteMyQa(h);
        else if (ep.equals("v1/ask/modifyAnonymous.myQA")) modifyAnonymous(h);
        else if (ep.equals("v1/ask/updateAnonymous")) updateAnonymous(h);
        else if (ep.equals("v1/easyRead/get.userBook")) getUserBook(h);
        else if (ep.equals("v1/easyRead/set.userBook")) setUserBook(h);
        else if (ep.equals("v2/easyRead/getCollection.collection")) getCollection(h);
        else if (ep.equals("v1/easyRead/setCollection.userCollection")) setCollection(h, false);
        else if (ep.equals("v2/easyRead/setAsk.collection")) setCollection(h, true);
        else if (ep.equals("v2/easyRead/updateCollection.userCollection")) updateCollection(h);
        else if (ep.equals("sync.userImage")) syncImages(h);
        else if (ep.equals("upload.userImage")) uploadImages(h);
        else if (ep.equals("v1/easyRead/getUserMessage")) userMessages(h);
        else if (ep.equals("v1/easyRead/event")) event(h);
        else if (ep.equals("v1/fcm.statistics")) fcmStatistics(h);
        else if (ep.equals("v1/more/sendMessage")) feedback(h);
        else if (ep.equals("v1/more/getUpdateInfo")) h.result(d.updateInfo);
        else if (ep.equals("v1/survey")) survey(h);
        else if (ep.equals("v1/surveyStatus")) surveyStatus(h);
        else if (ep.equals("v1/survey.statistics")) surveyAnswer(h);
        else if (ep.equals("v1/guide")) guides(h);
        else if (ep.equals("v1/guideDetails")) guideDetails(h);
        else if (ep.equals("v1/aboutUs")) h.result(d.aboutUs);
        else if (ep.equals("v2/AppStart")) appStart(h);
        else return false;
        return true;
    }

    // ---------------------------------------------------------------- accounts

    private static JsonObject status(int s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", s);
        return o;
    }

    private JsonObject profile(AppData.Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.userId);
        u.addProperty("firstName", a.firstName);
        u.addProperty("lastName", a.lastName);
        u.addProperty("avatar", a.avatar);
        u.addProperty("signature", a.signature);
        u.addProperty("userSignature", a.userSignature);
        u.addProperty("city", a.city);
        u.addProperty("homePage", a.homePage);
        u.addProperty("clientId", a.clientId);
        return u;
    }

    /** The answer of the account endpoints: a status and the sealed profile. */
    private void userResult(Http h, int status, AppData.Account a) throws IOException {
        JsonObject o = status(status);
        o.addProperty("result", a == null ? "" : Codec.seal(Http.GSON.toJson(profile(a))));
        h.result(o);
    }

    private void login(Http h, String sealedId) throws IOException {
        AppData.Account a = d.account(Codec.openId(sealedId));
        if (a == null) userResult(h, 0, null);
        else if (a.status == -2) userResult(h, -2, null);
        else if (a.pwd == null || !a.pwd.equals(h.param("pwd"))) userResult(h, -1, null);
        else userResult(h, 1, a);
    }

    private void socialLogin(Http h) throws IOException {
        String id = Codec.openId(h.param("userId"));
        AppData.Account a = null;
        for (AppData.Account x : d.accounts.values()) {
            if (id.equals(x.facebook) || id.equals(x.google) || id.equalsIgnoreCase(x.userId)) a = x;
        }
        if (a == null) userResult(h, 0, null);
        else if (a.status == -2) userResult(h, -2, null);
        else userResult(h, 1, a);
    }

    private JsonObject sealedJson(Http h, String name) {
        try {
            JsonElement e = JsonParser.parseString(Codec.open(h.param(name)));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull()) return "";
        return o.get(name).getAsString();
    }

    private void fill(AppData.Account a, JsonObject u) {
        if (!str(u, "firstName").isEmpty()) a.firstName = str(u, "firstName");
        if (!str(u, "lastName").isEmpty()) a.lastName = str(u, "lastName");
        if (u.has("city")) a.city = str(u, "city");
        if (u.has("homePage")) a.homePage = str(u, "homePage");
        if (u.has("signature")) a.signature = str(u, "signature");
    }

    private void registerEmail(Http h) throws IOException {
        JsonObject u = sealedJson(h, "user");
        String email = str(u, "email");
        if (u == null || email.isEmpty() || !email.contains("@")) {
            userResult(h, -1, null);
            return;
        }
        AppData.Account a = d.account(email);
        String google = str(u, "gotokens");
        if (!google.isEmpty()) {
            // Google sign-in: the account is made on first use and signed in afterwards
            if (a == null) {
                a = d.addAccount(email);
                a.email = email;
                fill(a, u);
            }
            if (a.status == -2) {
                userResult(h, -2, null);
                return;
            }
            a.google = email;
            a.userSignature = "g" + a.clientId;
            userResult(h, 1, a);
            return;
        }
        if (a != null) {
            userResult(h, 2, null);
            return;
        }
        if (str(u, "pwd").isEmpty()) {
            userResult(h, -1, null);
            return;
        }
        a = d.addAccount(email);
        a.email = email;
        a.pwd = str(u, "pwd");
        fill(a, u);
        d.addMessage(a.userId, "Welcome", "Welcome to EasyBible, " + a.firstName + ".", 0, 0);
        userResult(h, 1, a);
    }

    private void registerFacebook(Http h) throws IOException {
        JsonObject u = sealedJson(h, "user");
        String fb = str(u, "facebook");
        if (u == null || fb.isEmpty()) {
            userResult(h, -1, null);
            return;
        }
        AppData.Account a = d.account(fb);
        if (a != null) {
            userResult(h, a.status == -2 ? -2 : 2, a.status == -2 ? null : a);
            return;
        }
        a = d.addAccount(fb);
        a.facebook = fb;
        a.email = str(u, "email");
        fill(a, u);
        a.userSignature = "f" + a.clientId;
        userResult(h, 1, a);
    }

    private void registerAnonymous(Http h) throws IOException {
        JsonObject o = status(1);
        JsonObject u = new JsonObject();
        u.addProperty("clientId", "a" + d.newId());
        o.addProperty("result", Codec.seal(Http.GSON.toJson(u)));
        h.result(o);
    }

    private void updateProfile(Http h) throws IOException {
        JsonObject u = sealedJson(h, "user");
        AppData.Account a = d.account(Codec.openId(str(u, "userId")));
        if (u == null || a == null) {
            userResult(h, -1, null);
            return;
        }
        fill(a, u);
        userResult(h, 1, a);
    }

    private void updateAvatar(Http h) throws IOException {
        AppData.Account a = d.account(Codec.openId(h.param("userId")));
        byte[] image = h.files.isEmpty() ? null : h.files.values().iterator().next();
        if (a == null || image == null || image.length == 0) {
            userResult(h, -1, null);
            return;
        }
        String path = "/easyread/files/avatar/" + a.clientId + "-" + d.newId() + ".jpg";
        d.uploads.put(path, image);
        a.avatar = path;
        userResult(h, 1, a);
    }

    private void usersInfo(Http h) throws IOException {
        JsonArray users = new JsonArray();
        for (String id : h.param("userIds").split(",")) {
            AppData.Account a = d.account(Codec.openId(id.trim()));
            if (a == null) continue;
            JsonObject u = new JsonObject();
            u.addProperty("userId", a.userId);
            u.addProperty("firstName", a.firstName);
            u.addProperty("lastName", a.lastName);
            u.addProperty("avatar", a.avatar);
            int count = 0;
            for (AppData.Ask q : d.asks) if (q.userId.equals(a.userId) && !q.deleted) count++;
            u.addProperty("askCount", count);
            users.add(u);
        }
        JsonObject o = status(1);
        o.addProperty("users", Codec.seal(Http.GSON.toJson(users)));
        h.result(o);
    }

    private void resetPassword(Http h) throws IOException {
        AppData.Account a = d.account(Codec.openId(h.param("userId")));
        if (a == null) h.result(status(0));
        else if (a.pwd == null || !a.pwd.equals(h.param("oldPwd"))) h.result(status(-1));
        else if (h.param("newPwd").isEmpty()) h.result(status(-1));
        else {
            a.pwd = h.param("newPwd");
            h.result(status(1));
        }
    }

    private void sendResetCode(Http h) throws IOException {
        AppData.Account a = d.account(Codec.openId(h.param("userId")));
        if (a == null || a.email == null) {
            h.result(status(0));
            return;
        }
        a.resetCode = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        d.outbox.put(a.email, "Your EasyBible verification code is " + a.resetCode);
        JsonObject o = status(1);
        // The app opens the email with AES before the next step of the reset.
        JsonObject info = new JsonObject();
        info.addProperty("email", Codec.seal(a.email));
        o.add("userInfo", info);
        h.result(o);
    }

    private void verifyResetCode(Http h) throws IOException {
        AppData.Account a = d.account(Codec.openId(h.param("userId")));
        if (a == null) h.result(status(0));
        else if (a.resetCode != null && a.resetCode.equals(h.param("verifyCode").trim())) h.result(status(1));
        else h.result(status(-1));
    }

    private void newPassword(Http h) throws IOException {
        AppData.Account a = d.account(Codec.openId(h.param("userId")));
        if (a == null) h.result(status(0));
        else if (a.resetCode == null || !a.resetCode.equals(h.param("verifyCode").trim()) || h.param("pwd").isEmpty()) h.result(status(-1));
        else {
            a.pwd = h.param("pwd");
            a.resetCode = null;
            h.result(status(1));
        }
    }

    private void syncFcmToken(Http h) throws IOException {
        JsonObject f = sealedJson(h, "fcmData");
        AppData.Account a = d.account(Codec.openId(str(f, "userId")));
        if (a != null) a.fcmToken = str(f, "token");
        h.result(status(f == null ? 0 : 1));
    }

    private void verifyPara(Http h) throws IOException {
        JsonObject o = new JsonObject();
        StringBuilder s = new StringBuilder();
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        for (int i = 0; i < 16; i++) s.append(abc.charAt(random.nextInt(abc.length())));
        o.addProperty("verifyString", s.toString());
        o.addProperty("timeMillis", String.valueOf(System.currentTimeMillis()));
        h.json(200, o);
    }

    // ---------------------------------------------------------------- easy read

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    private void modes(Http h) throws IOException {
        JsonObject o = status(1);
        o.add("list", array(d.modes));
        h.result(o);
    }

    private List<JsonObject> postsWhere(String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : d.posts) {
            if (field == null) out.add(p);
            else if (field.equals("tags")) {
                for (String t : str(p, "tags").split(",")) if (t.trim().equalsIgnoreCase(value)) out.add(p);
            } else if (str(p, field).equalsIgnoreCase(value)) out.add(p);
        }
        return out;
    }

    private JsonObject block(String layout, String listLayout, String title, String category, List<JsonObject> posts, int total) {
        JsonObject b = new JsonObject();
        b.addProperty("layout", layout);
        b.addProperty("listLayout", listLayout);
        b.addProperty("title", title);
        b.addProperty("category", category);
        b.add("postList", withTotal(posts, total));
        return b;
    }

    /** Copies of the posts, each telling how many posts its whole list has (the gallery's "n/total"). */
    private JsonArray withTotal(List<JsonObject> posts, int total) {
        JsonArray list = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject c = p.deepCopy();
            c.addProperty("total", total);
            list.add(c);
        }
        return list;
    }

    private void home(Http h) throws IOException {
        String mode = h.param("mode");
        JsonArray blocks = new JsonArray();
        if (mode.isEmpty() || mode.equals("recommend")) {
            List<JsonObject> articles = postsWhere("type", "article");
            blocks.add(block("T-0001", "P-0001", "Featured", "", page(articles, 1, 3), articles.size()));
            List<JsonObject> verses = postsWhere("category", "readDailyImage");
            if (!verses.isEmpty()) {
                JsonObject today = verses.get((int) ((System.currentTimeMillis() / 86400000L) % verses.size()));
                JsonObject b = block("T-0002", "P-0001", "Verse of the day", "readDailyImage", verses, verses.size());
                b.addProperty("content", str(today, "title"));
                b.addProperty("code", str(today, "code"));
                blocks.add(b);
            }
            JsonObject cats = block("C-0001", "P-0001", "Categories", "", new ArrayList<JsonObject>(), 0);
            cats.add("categoryList", array(d.postCategories));
            blocks.add(cats);
        }
        for (JsonObject c : d.postCategories) {
            if (mode.isEmpty() || str(c, "mode").equals(mode) || mode.equals("recommend")) {
                // pictures: the daily ones in a strip (T-0003), others in a grid (I-0001); the rest in rows
                String layout = !"image".equals(str(c, "mode")) ? "P-0001"
                        : str(c, "category").contains("readDailyImage") ? "T-0003" : "I-0001";
                List<JsonObject> all = postsWhere("category", str(c, "category"));
                JsonObject b = block(layout, "P-0001", str(c, "title"), str(c, "category"), page(all, 1, 4), all.size());
                // type tells the list screen that "more" opens to lay the posts out as images.
                b.addProperty("type", "image".equals(str(c, "mode")) ? "imageList" : "list");
                blocks.add(b);
            }
        }
        JsonObject o = status(1);
        o.addProperty("title", mode);
        o.add("list", blocks);
        h.result(o);
    }

    private void postList(Http h, List<JsonObject> all) throws IOException {
        int pg = h.intParam("page", 1);
        JsonObject o = status(1);
        o.addProperty("total", pages(all.size(), PAGE));
        o.add("list", withTotal(page(all, pg, PAGE), all.size()));
        h.result(o);
    }

    private void list(Http h) throws IOException {
        if (!h.param("category").isEmpty()) postList(h, postsWhere("category", h.param("category")));
        else if (!h.param("tag").isEmpty()) postList(h, postsWhere("tags", h.param("tag")));
        else postList(h, postsWhere(null, null));
    }

    private void searchPosts(Http h) throws IOException {
        String kw = h.param("keyWords").trim().toLowerCase();
        int type = h.intParam("type", 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : d.posts) {
            String t = str(p, "type");
            boolean kind = type == 1 ? t.equals("video") : type == 2 ? t.equals("image") : !t.equals("video") && !t.equals("image");
            String text = (str(p, "title") + " " + str(p, "content") + " " + str(p, "tags")).toLowerCase();
            if (kind && !kw.isEmpty() && text.contains(kw)) out.add(p);
        }
        postList(h, out);
    }

    private void post(Http h) throws IOException {
        int id = h.intParam("id", -1);
        JsonObject found = null;
        for (JsonObject p : d.posts) if (p.get("id").getAsInt() == id) found = p;
        if (found == null) {
            h.json(404, status(0));
            return;
        }
        List<JsonObject> recommend = new ArrayList<JsonObject>();
        for (JsonObject p : postsWhere("category", str(found, "category"))) if (p != found) recommend.add(p);
        JsonObject o = status(1);
        o.add("post", found);
        o.add("recommend", array(page(recommend, 1, 3)));
        h.result(o);
    }

    private void fonts(Http h) throws IOException {
        long since = h.longParam("modifyTime", 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : d.fonts) if (f.get("modifyTime").getAsLong() > since) out.add(f);
        JsonObject o = status(1);
        o.addProperty("filePath", "/fonts");
        o.addProperty("imagePath", "/fonts/images");
        o.add("fontList", array(out));
        h.result(o);
    }

    private void drawings(Http h) throws IOException {
        int size = 6;
        JsonObject o = status(1);
        o.addProperty("totalPage", pages(d.drawings.size(), size));
        o.add("drawings", array(page(d.drawings, h.intParam("page", 1), size)));
        h.result(o);
    }

    private void bibleList(Http h) throws IOException {
        JsonObject o = status(1);
        o.addProperty("download_url_format", "/easyread/files/bible");
        o.add("presets", array(d.presets));
        h.result(o);
    }

    // ---------------------------------------------------------------- questions and answers

    private String categoryTitle(String category) {
        for (JsonObject c : d.askCategories) if (str(c, "category").equals(category)) return str(c, "title");
        return "";
    }

    private JsonObject article(AppData.Ask q) {
        AppData.Account a = d.account(q.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("userId", q.anonymous == 1 ? "" : q.userId);
        o.addProperty("firstName", q.anonymous == 1 || a == null ? "" : a.firstName);
        o.addProperty("lastName", q.anonymous == 1 || a == null ? "" : a.lastName);
        o.addProperty("avatar", q.anonymous == 1 || a == null ? "" : a.avatar);
        o.addProperty("question", q.question);
        o.addProperty("summary", q.answer.length() > 80 ? q.answer.substring(0, 80) : q.answer);
        o.addProperty("answer", q.answer);
        o.addProperty("date", q.date);
        o.addProperty("category", q.category);
        o.addProperty("categoryTitle", categoryTitle(q.category));
        o.addProperty("watchNumber", q.watchNumber);
        o.addProperty("anonymous", q.anonymous);
        o.addProperty("lan", "en");
        o.addProperty("status", q.answer.isEmpty() ? 0 : 1);
        return o;
    }

    /** Answered questions, filtered by category, keyword or asker, newest first. */
    private void qaList(Http h, String category, String keyword, String userId) throws IOException {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (int i = d.asks.size() - 1; i >= 0; i--) {
            AppData.Ask q = d.asks.get(i);
            if (q.deleted || q.answer.isEmpty()) continue;
            if (category != null && !category.isEmpty() && !category.equals(q.category)) continue;
            if (keyword != null && !(q.question + " " + q.answer).toLowerCase().contains(keyword.trim().toLowerCase())) continue;
            if (userId != null && (!q.userId.equalsIgnoreCase(userId) || q.anonymous == 1)) continue;
            found.add(article(q));
        }
        if (keyword != null && keyword.trim().isEmpty()) found.clear();
        JsonObject o = status(1);
        o.add("categoryList", array(d.askCategories));
        o.addProperty("QAList", Codec.seal(Http.GSON.toJson(array(page(found, h.intParam("page", 1), PAGE)))));
        o.addProperty("totalPage", pages(found.size(), PAGE));
        o.addProperty("totalCount", String.valueOf(found.size()));
        o.addProperty("image", "ask.png");
        o.addProperty("imagePath", "/easyread/files/images/");
        AppData.Account a = userId == null ? null : d.account(userId);
        o.addProperty("user", a == null ? "" : Codec.seal(Http.GSON.toJson(profile(a))));
        h.result(o);
    }

    private AppData.Ask ask(int id) {
        for (AppData.Ask q : d.asks) if (q.id == id && !q.deleted) return q;
        return null;
    }

    private void qaDetail(Http h) throws IOException {
        AppData.Ask q = ask(h.intParam("id", -1));
        if (q == null) {
            h.json(404, status(0));
            return;
        }
        q.watchNumber++;
        List<JsonObject> recommend = new ArrayList<JsonObject>();
        for (AppData.Ask other : d.asks) {
            if (other != q && !other.deleted && !other.answer.isEmpty() && other.category.equals(q.category)) recommend.add(article(other));
        }
        JsonObject o = status(1);
        o.addProperty("QA", Codec.sign(Http.GSON.toJson(article(q))));
        o.addProperty("recommend", Codec.sign(Http.GSON.toJson(array(page(recommend, 1, 3)))));
        h.result(o);
    }

    private void askForMatch(Http h) throws IOException {
        String kw = h.param("keyword").trim().toLowerCase();
        JsonArray list = new JsonArray();
        for (AppData.Ask q : d.asks) {
            if (q.deleted || q.answer.isEmpty() || kw.isEmpty()) continue;
            for (String word : kw.split("\\s+")) {
                if (word.length() > 2 && q.question.toLowerCase().contains(word)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", q.id);
                    m.addProperty("question", q.question);
                    m.addProperty("lan", "en");
                    list.add(m);
                    break;
                }
            }
        }
        JsonObject o = status(1);
        o.addProperty("questionList", Codec.sign(Http.GSON.toJson(list)));
        h.result(o);
    }

    /** A new question: 1 accepted, 2 already asked (id of that one), 3 more than three in an hour, 0 empty, -1 unknown user. */
    private void setQa(Http h) throws IOException {
        JsonObject qa = sealedJson(h, "qaData");
        JsonObject o;
        AppData.Account a = d.account(Codec.openId(str(qa, "userId")));
        String text = str(qa, "question").trim();
        if (qa == null || text.isEmpty()) o = status(0);
        else if (a == null) o = status(-1);
        else {
            AppData.Ask same = null;
            for (AppData.Ask q : d.asks) if (!q.deleted && q.question.equalsIgnoreCase(text)) same = q;
            List<Long> times = d.askTimes.get(a.userId);
            if (times == null) {
                times = new ArrayList<Long>();
                d.askTimes.put(a.userId, times);
            }
            long now = System.currentTimeMillis();
            for (Iterator<Long> it = times.iterator(); it.hasNext(); ) if (now - it.next() > 3600000L) it.remove();
            if (same != null) {
                o = status(2);
                o.addProperty("id", same.id);
            } else if (times.size() >= 3) {
                o = status(3);
            } else {
                AppData.Ask q = new AppData.Ask();
                q.id = d.newId();
                q.userId = a.userId;
                q.question = text;
                q.category = str(qa, "category").isEmpty() ? "1" : str(qa, "category");
                q.anonymous = qa.has("anonymous") ? qa.get("anonymous").getAsInt() : 1;
                q.date = now;
                q.version = ++d.askVersion;
                d.asks.add(q);
                times.add(now);
                d.addMessage(a.userId, "Question received", "Your question \"" + text + "\" was received.", 1, q.id);
                o = status(1);
                o.addProperty("id", q.id);
            }
        }
        h.result(o);
    }

    private JsonObject myAsk(AppData.Ask q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("question", q.question);
        o.addProperty("summary", q.answer);
        o.addProperty("categoryTitle", categoryTitle(q.category));
        o.addProperty("date", q.date);
        o.addProperty("lan", "en");
        o.addProperty("status", q.answer.isEmpty() ? 0 : 1);
        o.addProperty("anonymous", q.anonymous);
        return o;
    }

    private void myQa(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        long since = h.longParam("version", 0);
        List<JsonObject> asked = new ArrayList<JsonObject>();
        List<JsonObject> deleted = new ArrayList<JsonObject>();
        for (AppData.Ask q : d.asks) {
            if (!q.userId.equalsIgnoreCase(userId) || q.version <= since) continue;
            (q.deleted ? deleted : asked).add(myAsk(q));
        }
        int pg = h.intParam("page", 1);
        JsonObject o = status(d.account(userId) == null ? 0 : 1);
        o.addProperty("QAList", Codec.seal(Http.GSON.toJson(array(page(asked, pg, PAGE)))));
        o.addProperty("QADelete", Codec.seal(Http.GSON.toJson(array(page(deleted, pg, PAGE)))));
        o.addProperty("totalPage", pages(Math.max(asked.size(), deleted.size()), PAGE));
        o.addProperty("version", d.askVersion);
        h.result(o);
    }

    private static List<String> idList(String text) {
        List<String> out = new ArrayList<String>();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject() && e.getAsJsonObject().has("delete")) e = e.getAsJsonObject().get("delete");
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        JsonObject xo = x.getAsJsonObject();
                        String k = xo.has("flag") ? str(xo, "flag") : xo.has("id") ? str(xo, "id") : "";
                        if (!k.isEmpty()) out.add(k);
                    } else if (!x.isJsonNull()) {
                        out.add(x.getAsString());
                    }
                }
            }
        } catch (Exception ignored) {
            for (String s : text.replace("[", "").replace("]", "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private void deleteMyQa(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        if (d.account(userId) == null) {
            h.result(status(0));
            return;
        }
        for (String id : idList(Codec.open(h.param("askDelete")))) {
            for (AppData.Ask q : d.asks) {
                if (String.valueOf(q.id).equals(id) && q.userId.equalsIgnoreCase(userId) && !q.deleted) {
                    q.deleted = true;
                    q.version = ++d.askVersion;
                }
            }
        }
        h.result(status(1));
    }

    private void modifyAnonymous(Http h) throws IOException {
        JsonObject a = sealedJson(h, "anonymousData");
        String userId = Codec.openId(str(a, "userId"));
        int changed = 0;
        for (AppData.Ask q : d.asks) {
            boolean mine = userId.isEmpty() || q.userId.equalsIgnoreCase(userId);
            String ids = !str(a, "id").isEmpty() ? str(a, "id") : str(a, "askId");
            boolean picked = !ids.isEmpty() && idList("[" + ids + "]").contains(String.valueOf(q.id));
            if (a != null && mine && picked && !q.deleted) {
                q.anonymous = a.has("anonymous") ? a.get("anonymous").getAsInt() : 1;
                q.version = ++d.askVersion;
                changed++;
            }
        }
        h.result(status(changed > 0 ? 1 : 0));
    }

    private void updateAnonymous(Http h) throws IOException {
        AppData.Ask q = ask(h.intParam("askId", -1));
        JsonObject o = status(q == null ? 0 : 1);
        if (q != null) {
            q.anonymous = q.anonymous == 1 ? 0 : 1;
            q.version = ++d.askVersion;
            o.addProperty("anonymous", q.anonymous);
        }
        h.result(o);
    }

    // ---------------------------------------------------------------- synced user data

    private static List<JsonObject> items(String json, String arrayName) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) e = e.getAsJsonObject().get(arrayName);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
            }
        } catch (Exception ignored) {
        }
        return out;
    }

    private static JsonArray deletes(List<String> keys) {
        JsonArray a = new JsonArray();
        for (String k : keys) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", k);
            a.add(o);
        }
        return a;
    }

    private long bump(Map<String, Long> versions, String userId) {
        Long v = versions.get(userId);
        long next = (v == null ? 0 : v) + 1;
        versions.put(userId, next);
        return next;
    }

    private static long version(Map<String, Long> versions, String userId) {
        Long v = versions.get(userId);
        return v == null ? 0 : v;
    }

    private void getUserBook(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        if (d.account(userId) == null) {
            h.result(status(0));
            return;
        }
        long since = h.longParam("version", 0);
        int pg = Math.max(1, h.intParam("pages", 1));
        JsonObject o = status(1);
        o.addProperty("bookMark", Codec.seal(Http.GSON.toJson(array(d.markers.changed(userId, since, pg)))));
        o.addProperty("bookLabel", Codec.seal(Http.GSON.toJson(array(d.labels.changed(userId, since, pg)))));
        o.addProperty("markLabel", Codec.seal(Http.GSON.toJson(array(d.markerLabels.changed(userId, since, pg)))));
        o.addProperty("markDel", Codec.seal(Http.GSON.toJson(deletes(d.markers.deleted(userId, since, pg)))));
        o.addProperty("labelDel", Codec.seal(Http.GSON.toJson(deletes(d.labels.deleted(userId, since, pg)))));
        o.addProperty("mlDel", Codec.seal(Http.GSON.toJson(deletes(d.markerLabels.deleted(userId, since, pg)))));
        o.addProperty("version", version(d.bookVersions, userId));
        o.addProperty("haveNext", d.markers.hasMore(userId, since, pg) || d.labels.hasMore(userId, since, pg)
                || d.markerLabels.hasMore(userId, since, pg));
        h.result(o);
    }

    private void setUserBook(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        if (d.account(userId) == null) {
            h.result(status(0));
            return;
        }
        long v = bump(d.bookVersions, userId);
        d.markers.apply(userId, v, items(Codec.open(h.param("bm")), "bookMarker"), "flag", idList(Codec.open(h.param("bmDel"))));
        d.labels.apply(userId, v, items(Codec.open(h.param("bl")), "bookLabel"), "flag", idList(Codec.open(h.param("blDel"))));
        d.markerLabels.apply(userId, v, items(Codec.open(h.param("ml")), "markLabel"), "flag", idList(Codec.open(h.param("mlDel"))));
        JsonObject o = status(1);
        o.addProperty("version", v);
        h.result(o);
    }

    private void getCollection(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        if (d.account(userId) == null) {
            h.result(status(0));
            return;
        }
        long since = h.longParam("version", 0);
        JsonArray askDeleted = new JsonArray();
        for (String id : d.askCollections.deleted(userId, since, 1)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(id));
            askDeleted.add(o);
        }
        JsonObject o = status(1);
        o.addProperty("articleColl", Codec.seal(Http.GSON.toJson(array(d.articleCollections.changed(userId, since, 1)))));
        o.addProperty("articleDelete", Codec.seal(Http.GSON.toJson(deletes(d.articleCollections.deleted(userId, since, 1)))));
        o.addProperty("askColl", Codec.seal(Http.GSON.toJson(array(d.askCollections.changed(userId, since, 1)))));
        o.addProperty("askDelete", Codec.seal(Http.GSON.toJson(askDeleted)));
        o.addProperty("version", version(d.collectionVersions, userId));
        o.addProperty("haveNext", d.articleCollections.hasMore(userId, since, 1) || d.askCollections.hasMore(userId, since, 1));
        h.result(o);
    }

    private void setCollection(Http h, boolean asks) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        if (d.account(userId) == null) {
            h.result(status(0));
            return;
        }
        long v = bump(d.collectionVersions, userId);
        if (asks) {
            List<JsonObject> saved = items(Codec.open(h.param("askCollection")), "askCollection");
            // The app sends its rows with collectionDate (milliseconds) and reads them back as the text collDate.
            for (JsonObject a : saved) {
                if (!a.has("collDate") && a.has("collectionDate")) a.addProperty("collDate", a.get("collectionDate").getAsString());
            }
            d.askCollections.apply(userId, v, saved, "id", idList(Codec.open(h.param("delete"))));
        } else {
            d.articleCollections.apply(userId, v, items(Codec.open(h.param("userCollection")), "userCollection"), "flag",
                    idList(Codec.open(h.param("userCollectionDel"))));
        }
        JsonObject o = status(1);
        o.addProperty("version", v);
        h.result(o);
    }

    private void updateCollection(Http h) throws IOException {
        JsonObject o = status(1);
        JsonArray all = new JsonArray();
        for (JsonObject c : items("{\"a\":" + h.param("userCollection") + "}", "a")) all.add(c);
        o.add("userCollection", all);
        h.result(o);
    }

    private void syncImages(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        if (d.account(userId) == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "0");
            h.result(o);
            return;
        }
        long since = h.longParam("version", 0);
        JsonArray list = new JsonArray();
        for (JsonObject img : d.images.changed(userId, since, 1)) list.add(img);
        for (String id : d.images.deleted(userId, since, 1)) {
            JsonObject gone = new JsonObject();
            gone.addProperty("id", id);
            gone.addProperty("deleted", 1);
            list.add(gone);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("version", version(d.imageVersions, userId));
        o.addProperty("imageList", Codec.sign(Http.GSON.toJson(list)));
        h.result(o);
    }

    private void uploadImages(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        JsonObject o = new JsonObject();
        if (d.account(userId) == null) {
            o.addProperty("status", "0");
            h.result(o);
            return;
        }
        long v = bump(d.imageVersions, userId);
        List<JsonObject> stored = new ArrayList<JsonObject>();
        JsonArray returned = new JsonArray();
        for (JsonObject img : items("{\"a\":" + Codec.open(h.param("imagesData")) + "}", "a")) {
            String name = str(img, "imageName");
            if (name.isEmpty()) continue;
            String id = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
            byte[] bytes;
            try {
                bytes = java.util.Base64.getDecoder().decode(str(img, "imageBytes"));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            String url = "https://app.reader.example/easyread/files/userImage/" + Math.abs(userId.hashCode()) + "/" + name;
            d.uploads.put("/easyread/files/userImage/" + Math.abs(userId.hashCode()) + "/" + name, bytes);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id);
            entry.addProperty("url", url);
            entry.addProperty("date", System.currentTimeMillis());
            entry.addProperty("deleted", 0);
            stored.add(entry);
            returned.add(entry);
        }
        List<String> removed = idList(Codec.open(h.param("delete")));
        d.images.apply(userId, v, stored, "id", removed);
        JsonArray serverDelete = new JsonArray();
        for (String id : d.images.deleted(userId, 0, 1)) if (!removed.contains(id)) serverDelete.add(id);
        o.addProperty("status", "1");
        o.addProperty("version", v);
        o.addProperty("list", Codec.seal(Http.GSON.toJson(returned)));
        o.add("serverDelete", serverDelete);
        h.result(o);
    }

    // ---------------------------------------------------------------- messages and statistics

    private void userMessages(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        List<JsonObject> waiting = d.messages.get(userId);
        JsonArray out = new JsonArray();
        if (waiting != null) {
            List<Integer> given = d.deliveredMessages.get(userId);
            if (given == null) {
                given = new ArrayList<Integer>();
                d.deliveredMessages.put(userId, given);
            }
            for (JsonObject m : waiting) {
                JsonObject copy = m.deepCopy();
                copy.addProperty("userId", Codec.seal(userId));
                out.add(copy);
                given.add(m.get("id").getAsInt());
            }
            waiting.clear();
        }
        JsonObject o = status(1);
        o.add("result", out);
        h.result(o);
    }

    private void count(String name, String value) {
        if (value == null || value.isEmpty()) return;
        Long n = d.eventCounts.get(name);
        d.eventCounts.put(name, (n == null ? 0 : n) + 1);
    }

    private void event(Http h) throws IOException {
        for (String k : new String[]{"askRead", "read", "share", "collect"}) count(k, h.param(k));
        h.result(status(1));
    }

    private void fcmStatistics(Http h) throws IOException {
        count("fcm:" + h.param("notificationId"), h.param("notificationId"));
        h.result(status(h.param("notificationId").isEmpty() ? 0 : 1));
    }

    private void feedback(Http h) throws IOException {
        String text = h.param("message").trim();
        if (text.isEmpty()) {
            h.result(status(0));
            return;
        }
        JsonObject f = new JsonObject();
        f.addProperty("message", text);
        f.addProperty("contact", h.param("contact"));
        f.addProperty("userId", Codec.openId(h.param("userId")));
        f.addProperty("platform", h.param("platform"));
        f.addProperty("date", System.currentTimeMillis());
        d.feedback.add(f);
        JsonObject o = status(1);
        o.addProperty("id", d.feedback.size());
        h.result(o);
    }

    // ---------------------------------------------------------------- surveys, guides, start-up

    private void survey(Http h) throws IOException {
        JsonObject s = d.surveys.get(h.param("programId"));
        if (s == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "0");
            h.result(o);
            return;
        }
        JsonObject o = s.deepCopy();
        o.addProperty("status", "1");
        h.result(o);
    }

    private void surveyStatus(Http h) throws IOException {
        JsonObject s = d.surveys.get(d.currentSurvey);
        JsonObject o = new JsonObject();
        if (s == null) {
            o.addProperty("status", "0");
        } else {
            for (String k : new String[]{"programId", "id", "title", "description", "image", "imagePath", "isOpen"}) o.add(k, s.get(k));
            o.addProperty("status", "1");
        }
        h.result(o);
    }

    /** Accepts the answers when every required question of the survey is answered. */
    private void surveyAnswer(Http h) throws IOException {
        JsonObject s = d.surveys.get(h.param("programId"));
        List<JsonObject> answers = items("{\"a\":" + h.param("surveyAnswer") + "}", "a");
        if (s == null || answers.isEmpty() || s.get("isOpen").getAsInt() != 1) {
            h.result(status(0));
            return;
        }
        for (JsonElement pg : s.getAsJsonArray("list")) {
            for (JsonElement qe : pg.getAsJsonArray()) {
                JsonObject q = qe.getAsJsonObject();
                if (!"1".equals(str(q, "required"))) continue;
                boolean answered = false;
                for (JsonObject a : answers) {
                    if (a.get("questionId").getAsInt() != q.get("id").getAsInt() || !a.has("answer")) continue;
                    JsonObject ans = a.getAsJsonObject("answer");
                    answered = !str(ans, "content").trim().isEmpty()
                            || (ans.has("answerId") && ans.getAsJsonArray("answerId").size() > 0);
                }
                if (!answered) {
                    h.result(status(0));
                    return;
                }
            }
        }
        List<String> stored = d.surveyAnswers.get(h.param("programId"));
        if (stored == null) {
            stored = new ArrayList<String>();
            d.surveyAnswers.put(h.param("programId"), stored);
        }
        stored.add(h.param("surveyAnswer"));
        h.result(status(1));
    }

    private void guides(Http h) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", d.guides.isEmpty() ? "0" : "1");
        o.add("list", array(d.guides));
        h.result(o);
    }

    private void guideDetails(Http h) throws IOException {
        String id = h.param("id");
        String content = d.guideContents.get(id);
        if (content == null) {
            h.json(404, status(0));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("id", id);
        for (JsonObject g : d.guides) if (str(g, "id").equals(id)) o.add("title", g.get("title"));
        o.addProperty("content", content);
        h.result(o);
    }

    private void appStart(Http h) throws IOException {
        String userId = Codec.openId(h.param("userId"));
        JsonObject o = status(1);
        o.add("updateInfo", d.updateInfo);
        JsonArray apps = new JsonArray();
        JsonObject app = new JsonObject();
        app.addProperty("appId", "org.example.hymns");
        app.addProperty("name", "Hymns");
        app.addProperty("icon", "/easyread/files/images/hymns.png");
        app.addProperty("url", "https://www.share-page.example/app.php?app=hymns");
        app.addProperty("info", "Hymns with words and music.");
        apps.add(app);
        o.add("recommendApp", apps);
        JsonObject home = new JsonObject();
        home.addProperty("platform", "chat");
        home.addProperty("description", "Chat with us");
        home.addProperty("url", "https://chat-assets.example/chat.html");
        JsonObject online = new JsonObject();
        online.addProperty("guide", "Questions? We are here to help.");
        online.add("other", new JsonArray());
        online.add("home", home);
        o.add("online", online);
        JsonArray platforms = new JsonArray();
        JsonObject chat = new JsonObject();
        chat.addProperty("name", "Live chat");
        chat.addProperty("platform", "chat");
        platforms.add(chat);
        o.add("platform", platforms);
        List<JsonObject> waiting = d.messages.get(userId);
        if (waiting == null || waiting.isEmpty()) {
            o.add("userMessage", JsonNull.INSTANCE);
        } else {
            JsonArray msgs = new JsonArray();
            for (JsonObject m : waiting) {
                JsonObject copy = m.deepCopy();
                copy.addProperty("userId", Codec.seal(userId));
                msgs.add(copy);
            }
            waiting.clear();
            o.add("userMessage", msgs);
        }
        o.addProperty("bibleKey", d.bibleKey);
        h.result(o);
    }
}

/*
 * Turns a SQL query on the Ask database into LiveData that Room's invalidation tracker runs again
 * whenever the named table changes. The two public queries differ only in table, filter and order,
 * and both share one cursor-to-AskArticle mapping in query. Observers get a fresh list on every
 * change, never an edited one.
 */
package org.zalrivan.easybible.user;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.storage.AskDb;

/**
 * Lists of questions read from Ask.db that are read again whenever their table changes.
 */
final class AskArticleQueries {
    private AskArticleQueries() {
    }

    /** The user's answered questions in the language, newest first. */
    static LiveData<List<AskArticle>> answeredAsks(String language) {
        // Only rows with status 1 are returned, which is what makes a question count as answered
        // here.
        return query("my_ask",
                "SELECT id,question,summary,category_title,date,lan,anonymous FROM my_ask WHERE lan = ? AND status = 1 ORDER BY date DESC",
                language);
    }

    /** The questions the user collected in the language and did not remove, last collected first. */
    static LiveData<List<AskArticle>> collectedAsks(String language) {
        return query("ask_collection",
                "SELECT id,user_id,question,summary,category_title,date,lan,anonymous FROM ask_collection WHERE lan = ? AND status != 2 ORDER BY collection_date DESC",
                language);
    }

    private static LiveData<List<AskArticle>> query(String table, String sql, String... args) {
        AskDb db = AskDb.getInstance(App.instance);
        // Room runs the callable off the main thread while the LiveData is active, and again after
        // each invalidation of the table. The false flag means the read is not wrapped in a
        // transaction.
        return db.getInvalidationTracker().createLiveData(new String[]{table}, false, () -> {
            List<AskArticle> list = new ArrayList<>();
            try (Cursor c = db.query(sql, args)) {
                // getColumnIndex returns -1 when a column is absent. Only the collection query
                // selects user_id, so answered questions keep their user id unset.
                int userId = c.getColumnIndex("user_id");
                while (c.moveToNext()) {
                    AskArticle article = new AskArticle();
                    // getColumnIndexOrThrow fails at once if the SELECT drops a column. The
                    // try-with-resources closes the cursor even then.
                    article.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    article.setQuestion(c.getString(c.getColumnIndexOrThrow("question")));
                    article.setSummary(c.getString(c.getColumnIndexOrThrow("summary")));
                    article.setCategoryTitle(c.getString(c.getColumnIndexOrThrow("category_title")));
                    article.setDate(c.getLong(c.getColumnIndexOrThrow("date")));
                    article.setLan(c.getString(c.getColumnIndexOrThrow("lan")));
                    article.setAnonymous(c.getInt(c.getColumnIndexOrThrow("anonymous")));
                    if (userId >= 0) {
                        article.setUserId(c.getString(userId));
                    }
                    list.add(article);
                }
            }
            return list;
        });
    }
}

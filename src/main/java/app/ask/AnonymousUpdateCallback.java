/*
 * Handles the server reply to an anonymity sync. When the reply status is 1 it clears the
 * askHistoryAnonymous preference and copies each returned article's anonymous flag into the local
 * ask_history rows. It then points the search view at the local-only history key. Errors are
 * ignored.
 */
package app.ask;

import com.lapism.searchView.SearchView;

import java.util.ArrayList;

import org.zalrivan.easybible.api.entity.AskAnonymousData;
import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.util.AskPreferences;

import net.melsatia.ResultCallback;
import app.search.SearchHistoryDao;

public final class AnonymousUpdateCallback extends ResultCallback {
    public final AskRepository2 repository;
    public final AskPreferences preferences;
    public final SearchView searchView;

    public AnonymousUpdateCallback(AskRepository2 repository, AskPreferences preferences, SearchView searchView) {
        this.repository = repository;
        this.preferences = preferences;
        this.searchView = searchView;
    }

    /**
     * Errors are dropped silently, so the preference and the stored rows keep their current
     * values.
     */
    @Override
    public final void showError(String errorMsg) {
    }

    @Override
    public final void showResult(Object object) {
        AskAnonymousData askAnonymousData = (AskAnonymousData) object;
        // Any status other than 1 leaves the preference, the database and the search view
        // untouched.
        if (askAnonymousData.getStatus() == 1) {
            preferences.edit().putBoolean("askHistoryAnonymous", false).apply();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            // A null collection still leaves the preference cleared, but it skips the row updates
            // and the search key change.
            if (askAnonymousData.getUserCollection() != null) {
                for (AskArticle askAnswer : askAnonymousData.getUserCollection()) {
                    // Ids are split by flag so each group takes one UPDATE. For example, articles
                    // 3 (anonymous) and 5 (not) give updateAnonymous(1,[3]) and
                    // updateAnonymous(0,[5]).
                    if (askAnswer.isAnonymous()) {
                        arrayList.add(Integer.valueOf(askAnswer.getId()));
                    } else {
                        arrayList2.add(Integer.valueOf(askAnswer.getId()));
                    }
                }
                // An empty group runs no statement.
                if (arrayList.size() > 0) {
                    AskRepository2 askRepository = repository;
                    AskHistoryDaoImpl askHistoryDaoImpl = (AskHistoryDaoImpl) askRepository.historyDao;
                    askHistoryDaoImpl.updateAnonymous(1, arrayList);
                }
                if (arrayList2.size() > 0) {
                    AskHistoryDaoImpl askHistoryDaoImpl2 = (AskHistoryDaoImpl) repository.historyDao;
                    askHistoryDaoImpl2.updateAnonymous(0, arrayList2);
                }
                SearchView listener = searchView;
                if (listener != null) {
                    listener.setSearchDbKey(SearchHistoryDao.KEY_LOCAL_ONLY);
                }
            }
        }
    }
}

/*
 * Confirms a clear-history dialog for the search suggestion list, with which being 0 or 2 as
 * passed in by SearchClickListener. For 0 it keeps only items whose key exceeds 1 and deletes the
 * matching search_history rows for the current language. For 2 it keeps only items with key 0 or 1
 * and clears article history, chosen by SearchHistoryDao.currentKey. Either way the adapter is
 * refreshed at the end.
 */
package app.search;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.ask.AskRepository2;
import app.tasks3.AskHistoryTask;

import org.zalrivan.easybible.app.BackgroundExecutor;
import org.zalrivan.easybible.view.LanguageUtils;

public final class ClearHistoryListener implements DialogInterface.OnClickListener {

    public final com.lapism.searchView.SearchAdapter searchView;
    public final int which;

    public ClearHistoryListener(com.lapism.searchView.SearchAdapter searchView, int which) {
        this.searchView = searchView;
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        com.lapism.searchView.SearchAdapter searchView = this.searchView;
        // Fails with NullPointerException right here if the adapter is null, before any list or
        // database change.
        searchView.getClass();

        ArrayList localArray = new ArrayList();

        if (which == 0) {
            int size = searchView.getItems().size();
            localArray.clear();
            for (int j = 0; j < size; j++) {
                if (searchView.getItems().get(j).key > 1) {
                    localArray.add(searchView.getItems().get(j));
                }
            }
            // The list is refilled in place, so the adapter keeps the same list object while its
            // contents change.
            searchView.getItems().clear();
            searchView.getItems().addAll(localArray);


            // Restricts the delete to the current language and to the _key rows that
            // buildKeyFilter selects for the present currentKey.
            String whereClause = "lan=?" + SearchHistoryDao.buildKeyFilter();
            SearchHistoryDao.writeDatabase().delete("search_history", whereClause,
                    new String[]{LanguageUtils.getLanguage()});

        } else if (which == 2) {
            // The item filter here is the reverse of the one for 0: items keyed 0 or 1 stay and
            // the rest go.
            int size = searchView.getItems().size();
            localArray.clear();
            for (int j = 0; j < size; j++) {
                if (searchView.getItems().get(j).key <= 1) {
                    localArray.add(searchView.getItems().get(j));
                }
            }
            searchView.getItems().clear();
            searchView.getItems().addAll(localArray);

            // For KEY_LOCAL_ONLY nothing is deleted here; instead AskHistoryTask runs with 2 on
            // the shared background executor.
            if (SearchHistoryDao.currentKey.equals(SearchHistoryDao.KEY_LOCAL_ONLY)) {
                AskRepository2 repository = AskRepository2.getInstance();
                repository.getClass();
                BackgroundExecutor.getInstance().executor.execute(new AskHistoryTask(repository, 2));
            } else {
    
                // KEY_LOCAL removes the non-image article rows and KEY_REMOTE removes the image
                // rows, both for the current language. KEY_REMOTE_ONLY deletes nothing.
                if (SearchHistoryDao.currentKey.equals(SearchHistoryDao.KEY_LOCAL)) {
                    String whereClause = "type != 'image' AND lan=?";
                    SearchHistoryDao.writeDatabase().delete("article_history", whereClause,
                            new String[]{LanguageUtils.getLanguage()});
                } else if (SearchHistoryDao.currentKey.equals(SearchHistoryDao.KEY_REMOTE)) {
                    String whereClause = "type = 'image' AND lan=?";
                    SearchHistoryDao.writeDatabase().delete("article_history", whereClause,
                            new String[]{LanguageUtils.getLanguage()});
                }
            }
        }

        // Runs on every path, including a which other than 0 or 2, where the list is unchanged.
        searchView.notifyDataSetChanged();
    }
}

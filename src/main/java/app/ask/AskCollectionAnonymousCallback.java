/*
 * Receives an AskAnonymousData result and, only when its status is 1, stores false under
 * askCollectionAnonymous and copies each returned article's anonymous flag into the local
 * ask_collection table. The articles are split into two id lists, so at most two UPDATE statements
 * run: one sets anonymous to 1 and the other to 0.
 */
package app.ask;

import java.util.ArrayList;

import net.melsatia.ResultCallback;
import org.zalrivan.easybible.api.entity.AskAnonymousData;
import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.util.AskPreferences;

public final class AskCollectionAnonymousCallback extends ResultCallback {
  public final AskRepository repository;
  public final AskPreferences preferences;

  public AskCollectionAnonymousCallback(AskRepository repository, AskPreferences preferences) {
    this.repository = repository;
    this.preferences = preferences;
  }

  @Override
  public final void showResult(Object o) {
    AskAnonymousData result = (AskAnonymousData) o;
    if (result.getStatus() == 1) {
      preferences.edit().putBoolean("askCollectionAnonymous", false).apply();
      ArrayList<Integer> anons = new ArrayList<>();
      ArrayList<Integer> publics = new ArrayList<>();

      if (result.getUserCollection() != null) {
        for (AskArticle article : result.getUserCollection()) {
          if (article.isAnonymous()) {
            anons.add(article.getId());
          } else {
            publics.add(article.getId());
          }
        }

        // An empty list skips its update, so no empty IN list is built; with ids 4 and 9 anonymous
        // and 7 public, two updates run.
        if (anons.size() > 0) {
          ((AskCollectionDaoImpl) repository.askCollectionDao).updateAnonymousByIds(1, anons);
        }

        if (publics.size() > 0) {
          ((AskCollectionDaoImpl) repository.askCollectionDao).updateAnonymousByIds(0, publics);
        }
      }
    }
  }

  @Override
  public final void showError(String msg) {

  }
}

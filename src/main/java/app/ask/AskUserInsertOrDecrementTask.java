/*
 * Builds an AskUser from the article's author fields and tries to insert it. A new author keeps
 * whatever count AskUser starts with, while an author already stored has ask_count lowered by 1.
 */
package app.ask;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.ask.entity.AskUser;

public final class AskUserInsertOrDecrementTask implements Runnable {
  public final AskUserManager repository;
  public final AskArticle article;

  public AskUserInsertOrDecrementTask(AskUserManager repository, AskArticle article) {
    this.repository = repository;
    this.article = article;
  }

  @Override
  public final void run() {
    AskUser user = new AskUser(article.getUserId(), article.getFirstName(), article.getLastName(), article.getAvatar());
    AskUserDaoImpl dao = (AskUserDaoImpl) repository.dao;
    // The insert is ignored for a known user, so its count is adjusted instead
    if (dao.insertUser(user) < 1L) {
      // insertUser returned -1 here, because OR IGNORE skipped the row that already exists.
      dao.decrementCount(article.getUserId());
    }
  }
}

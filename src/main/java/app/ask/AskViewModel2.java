/*
 * ViewModel that reaches the shared repository and user manager singletons and holds one article,
 * null until set.
 */
package app.ask;

import androidx.lifecycle.ViewModel;

import org.zalrivan.easybible.api.entity.AskArticle;

public final class AskViewModel2 extends ViewModel {

    public final AskRepository repository;

    public final AskUserManager userManager;

    public AskArticle article;

    public AskViewModel2() {
        repository = AskRepository.getInstance();
        userManager = AskUserManager.getInstance();
    }
}

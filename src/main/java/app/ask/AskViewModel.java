/*
 * ViewModel that holds the object PendingAskChecker.getInstance() returns when the ViewModel is
 * created.
 */
package app.ask;

import androidx.lifecycle.ViewModel;

public final class AskViewModel extends ViewModel {
    public final PendingAskChecker repository;

    public AskViewModel() {
        this.repository = PendingAskChecker.getInstance();
    }
}

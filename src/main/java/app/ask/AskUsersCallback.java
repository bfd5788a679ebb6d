/*
 * Receives the result of a user request: errors are dropped without action, and a successful
 * result is saved by an AskUsersSaveTask on the background executor, off the calling thread.
 */
package app.ask;

import net.melsatia.ResultCallback;

import org.zalrivan.easybible.api.entity.SafeAskUsersData;
import org.zalrivan.easybible.app.BackgroundExecutor;

public final class AskUsersCallback extends ResultCallback {

    public final AskUserManager manager;

    public AskUsersCallback(AskUserManager manager) {
        this.manager = manager;
    }

    @Override
    public final void showError(String code) {
    }

    @Override
    public final void showResult(Object result) {
        final SafeAskUsersData data = (SafeAskUsersData) result;
        BackgroundExecutor.getInstance().executor.execute(new AskUsersSaveTask(this, data));
    }
}

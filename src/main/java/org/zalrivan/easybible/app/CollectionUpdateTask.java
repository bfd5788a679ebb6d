/*
 * A Runnable whose taskType picks one of two jobs over two untyped arguments. Type 0 puts a
 * ChatModel's popup text into the view's tv_text. Any other type updates the stored collection row
 * of an AskArticle and then queues AskUserInsertOrDecrementTask on the background executor.
 * Callers must pass arguments of the matching types, or run fails with a ClassCastException.
 */
package org.zalrivan.easybible.app;

import android.view.View;

import app.ask.AskRepository;
import app.ask.AskUserInsertOrDecrementTask;
import app.ask.AskUserManager;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.view.AutoEllipsizeTextView;
import org.lorsavan.livechat.ChatModel;

public final  class CollectionUpdateTask implements Runnable {
    public final int taskType;

    public CollectionUpdateTask(int type, Object a, Object b) { taskType = type; firstArg = a; secondArg = b; }

    public final Object firstArg;
    public final Object secondArg;

    @Override
    public void run() {
        switch (taskType) {
            case 0:

            View view = (View) firstArg;
            ChatModel message = (ChatModel) secondArg;
            ((AutoEllipsizeTextView) view.findViewById(R.id.tv_text)).setText(message.getPopup_text());
                break;
            default:


            AskRepository repo = (AskRepository) firstArg;
            AskArticle mData = (AskArticle) secondArg;

            // A collection row must exist for the article id. Status 0 becomes 2 and is saved,
            // status 3 deletes the row, and any other status is left as it is.
            int id = mData.getId();
            AskCollection askCollection = repo.askCollectionDao.queryById(id);

            int status = askCollection.getStatus();

            if (status == 0) {
                askCollection.setStatus(2);
                repo.askCollectionDao.update(askCollection);

            } else if (status == 3) {
                repo.askCollectionDao.delete(askCollection);
            }
            AskUserManager userManager = repo.userManager;
            // The user task is queued whatever the status was, and it runs later on the single
            // background thread.
            BackgroundExecutor.getInstance().executor.execute(new AskUserInsertOrDecrementTask(userManager, mData));
                break;
        }
    }
}

/*
 * Downloads the user's asks page by page into the local Room table. syncAsks sends the stored ask
 * version and a page number. On status 1, the callback inserts the returned asks and deletes the
 * listed ones, each step in its own transaction. It then requests the next page, or on the last
 * page stores the server's version. Failed requests and non-1 statuses change nothing and call no
 * listener or callback.
 */
package org.zalrivan.easybible.user.sync;

import androidx.room.RoomDatabase;

import java.util.List;

import app.ask.MyAskDaoImpl;
import app.ask.PendingAskChecker;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.MyAskData;
import org.zalrivan.easybible.api.entity.SafeMyAskData;
import org.zalrivan.easybible.ask.entity.MyAsk;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.util.CryptoUtils;

import com.blankj.utilcode.util.DeviceUtils;
import net.melsatia.ResultCallback;

import retrofit2.Call;

public final class SyncManager extends SyncBase {
    public final UserSharePreference preference = new UserSharePreference();
    /**
     * Its pendingDao is cast to MyAskDaoImpl below to reach the database and the insertion and
     * deletion adapters.
     */
    public final PendingAskChecker pendingChecker = PendingAskChecker.getInstance();

    public final void syncAsks(final int page) {
        ApiManager apiManager = ApiManager.getInstance();
        // Read on every call but written only after the last page, so all pages of one download
        // send the same version.
        long userAskVC = preference.getUserAskVC();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void showResult(Object o) {
                MyAskData data = ((SafeMyAskData) o).toMyAskData();
                if (data.getStatus() == 1) {
                    List<MyAsk> ask = data.getAskList();
                    if (ask != null && ask.size() > 0) {
                        for (MyAsk myAsk : ask) {
                            // Downloaded asks with status 2 are stored with status 0; every other
                            // status is kept as received.
                            if (myAsk.getStatus() == 2) {
                                myAsk.setStatus(0);
                            }
                        }
                        MyAskDaoImpl dao = (MyAskDaoImpl) pendingChecker.pendingDao;
                        RoomDatabase database = dao.database;
                        // The page's inserts run in one explicit transaction, and the assert keeps
                        // this blocking transaction out of a suspending-transaction context.
                        database.assertNotSuspendingTransaction();
                        database.beginTransaction();
                        try {
                            dao.insertionAdapter.insert(ask);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }

                    List<MyAsk> delete = data.getDeleteList();
                    if (delete != null && delete.size() > 0) {
                        MyAskDaoImpl dao = (MyAskDaoImpl) pendingChecker.pendingDao;
                        RoomDatabase database = dao.database;
                        database.assertNotSuspendingTransaction();
                        database.beginTransaction();
                        try {
                            // Deletions run in a separate transaction after the inserts. If this
                            // step throws, the inserted rows stay committed and the version is not
                            // saved.
                            dao.deletionAdapter.handleMultiple(delete);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }

                    // With getTotalPage 3, pages 1 and 2 each request the next page and page 3
                    // saves the version. A total of 0 or 1 saves on page 1.
                    if (page >= data.getTotalPage()) {
                        preference.setUserAskVC(data.getVersion());
                    } else {
                        syncAsks(page + 1);
                    }
                }
            }

            @Override
            public void showError(String code) {

            }
        };
        try {
            // Here the user id is AES-encrypted, unlike the RSA form sent by SyncDataSource and
            // CollectionSyncManager.
            String userId = CryptoUtils.encryptAes(UserContext.getInstance().getUserId());
            String deviceId = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());
            Call call = apiManager.service.getMyQa(userAskVC, page, deviceId, userId);
            apiManager.registerCall("getMyQA", call);
            call.enqueue(callback);
        } catch (Exception e) {
            // Setup failures are only printed: no page is fetched and no callback runs.
            e.printStackTrace();
            e.getMessage();
        }
    }
}

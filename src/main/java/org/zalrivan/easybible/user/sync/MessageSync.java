/*
 * Fetches the user's messages from the server and stores them locally. syncMessages sends
 * RSA-encrypted user and device ids with an anonymous-user flag, and its callback passes a
 * successful list to saveMessages. saveMessages drops messages whose ids are in the "msg_ids"
 * preference list or whose user id fails to decrypt, marks the rest unread with the current time
 * and language, inserts them in one transaction and then clears "msg_ids". setMessageAsRead
 * updates one row and the in-memory messages list.
 */
package org.zalrivan.easybible.user.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.UserMessage;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.fcm.FcmPreferences;
import org.zalrivan.easybible.user.sync.syncModel.MessageSyncModel;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.DateFormats;
import org.zalrivan.easybible.view.LanguageUtils;

import com.blankj.utilcode.util.DeviceUtils;
import app.dao.UserMessageRepository;

import net.melsatia.ResultCallback;
import retrofit2.Call;

public final class MessageSync extends SyncBase {

    public final UserContext userContext;
    public final UserMessageRepository messageDatabase;
    /**
     * May be null; setMessageAsRead checks it before changing an entry.
     */
    public ArrayList<UserMessage> messages;

    public MessageSync() {
        userContext = UserContext.getInstance();
        messageDatabase = new UserMessageRepository();
    }

    /**
     * Marks the message read (status 1) in the database and in the list at position; returns
     * whether a row changed.
     */
    public boolean setMessageAsRead(int id, int position) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        int rows = UserMessageRepository.MessageDbHelper.getWritableDb()
                .update("UserMessage", values, "id = ?", new String[]{String.valueOf(id)});
        // A null list or an out-of-range position changes only the database row.
        if (messages != null && position >= 0 && position < messages.size()) {
            ((UserMessage) messages.get(position)).setStatus(1);
        }
        // False when no row has this id.
        return rows > 0;
    }

    /**
     * Changes the caller's list in place: removed items are gone from it, and the kept items are
     * rewritten.
     */
    public static void saveMessages(List<UserMessage> items) throws Exception {

        ArrayList<String> waitingMsgIds = FcmPreferences.instance.getListString("msg_ids");

        for (Iterator<UserMessage> iterator = items.iterator(); iterator.hasNext(); ) {
            UserMessage item = iterator.next();
            // Example: with msg_ids ["42"], a message with id 42 is removed and not stored.
            if (waitingMsgIds.size() > 0 && waitingMsgIds.contains(String.valueOf(item.getId()))) {
                //already exist
                iterator.remove();
                continue;
            }
            try {
                // The user id is replaced by its decrypted value in place.
                item.setUserId(CryptoUtils.decryptAes(item.getUserId()));
            } catch (Exception e) {
                //can't be decrypted, drop message
                iterator.remove();
                continue;
            }
            item.setStatus(0);//unread
            // The stored time is the local save time and replaces whatever the server sent.
            item.setTime(((DateFormat) DateFormats.timeFormat.get()).format(new Date()));
            item.setLan(LanguageUtils.getLanguage());
        }

        if (items.size() > 0) {
            SQLiteDatabase database = UserMessageRepository.MessageDbHelper.getWritableDb();
            database.beginTransaction();
            try {
                int len = items.size();
                for (int i = 0; i < len; i++) {
                    UserMessage message=items.get(i);
                    ContentValues contentValues = UserMessageRepository.MessageDbHelper.toContentValues(message);
                    // CONFLICT_IGNORE skips a row that clashes with an existing one instead of
                    // failing the batch.
                    database.insertWithOnConflict("UserMessage", null, contentValues,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // An exception skips setTransactionSuccessful, so endTransaction rolls back every
                // insert in this batch.
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        //reset received message ids
        FcmPreferences.instance.putString("msg_ids", "");
    }

    public void syncMessages() {
        ApiManager apiManager = ApiManager.getInstance();
        String userId = userContext.getUserId();
        boolean anonymousUser = userContext.isAnonymousUser();
        // Only status 1 with a non-null list is saved and reported as true. Null replies, other
        // statuses and exceptions from saveMessages report false.
        ResultCallback callback = new ResultCallback() {
                    @Override
                    public void showError(String message) {
                        if (listener != null) {
                            listener.onLoad(false);
                        }
                    }

                    @Override
                    public void showResult(Object o) {
                        MessageSyncModel model = (MessageSyncModel) o;
                        try {
                            if (model != null) {
                                int status = model.getStatus();
                                List<UserMessage> items = model.getMessageList();
                                if (status == 1 && items != null) {
                                    //save data
                                    saveMessages(items);
                                    if (listener != null) {
                                        listener.onLoad(true);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onLoad(false);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onLoad(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onLoad(false);
                            }
                        }
                    }
                };
        try {
            // Both ids are encrypted with RSA using the inline key string. A failure is only
            // printed, so no request is made and the listener is not told.
            String securityUserId = CryptoUtils.encryptRsaWithKey(userId,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            String securityDeviceId = CryptoUtils.encryptRsaWithKey(DeviceUtils.getUniqueDeviceId(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            // The anonymous-user flag is sent with the request.
            Call call = apiManager.service.getUserMessage(securityUserId, securityDeviceId, anonymousUser);
            apiManager.registerCall("getUserMessage", call);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds the app's single current user as a process-wide singleton. The user is loaded once from
 * the one-row user table and kept in memory afterwards. The query methods read the account type
 * and status codes from that cached record. Writes such as switchUser, resetPwd, updateAvatar and
 * updateStatus change the table and the in-memory copy together, so the two stay in step. Logout
 * starts five independent sync jobs and waits until all five have reported back through a shared
 * counter. It then wipes local user data, marks the user with status 3 and signs out of Facebook
 * or Google.
 */
package org.zalrivan.easybible.config;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.dao.DatabaseAccess;
import app.dao.PrefsStore;

import dbutil.CursorUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import app.ask.AskRepository;
import app.ask.PendingAskChecker;

import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.app.BackgroundExecutor;
import org.zalrivan.easybible.fcm.FcmTopicManager;
import org.zalrivan.easybible.user.UserModifyProfileActivity;
import org.zalrivan.easybible.user.sync.AskDeleteSync;
import org.zalrivan.easybible.user.sync.MarkerSync;
import org.zalrivan.easybible.user.sync.SyncUserImageHelper;
import org.zalrivan.easybible.user.sync.UserCollectionSync;
import org.zalrivan.easybible.user.sync.UserMarkerLabelSync;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class UserContext {
    /**
     * Counts the logout sync jobs that have reported back. Cleanup runs when it reaches 5, and it
     * is reset to 0 both at the start of logout and after cleanup.
     */
    private int mRequestCount = 0;
    /**
     * These hold the subscriptions to the five logout subjects, so the cleanup step can dispose
     * them and set them to null once every job has reported.
     */
    private Disposable mDisposable1;
    private Disposable mDisposable2;
    private Disposable mDisposable3;
    private Disposable mDisposable4;
    private Disposable mDisposable5;
    private UserInfo mUser;
    private DatabaseAccess mUserDao = new DatabaseAccess();
    /**
     * Created eagerly during class initialization, so the database read in the constructor happens
     * on the first use of UserContext.
     */
    private static final UserContext ourInstance = new UserContext();

    public static UserContext getInstance() {
        return ourInstance;
    }

    /**
     * Only the first row is read. An empty table leaves a blank UserInfo, so mUser is never null
     * after construction, and the getters that use it without a check rely on that.
     */
    private UserContext() {
        SQLiteDatabase db = mUserDao.getWritableDb();

        Cursor c = db.rawQuery("select * from user", null);
        //没有用户信息时，使用空用户
        UserInfo user = new UserInfo();
        if (c.moveToFirst()) {
            user.setUserId(CursorUtils.getString(c, "user_id"));
            user.setFirstName(CursorUtils.getString(c, "first_name"));
            user.setLastName(CursorUtils.getString(c, "last_name"));
            user.setPwd(CursorUtils.getString(c, "pwd"));
            user.setAvatar(CursorUtils.getString(c, "avatar"));
            user.setSignature(CursorUtils.getString(c, "signature"));
            int type = 0;
            // A NULL value keeps the default 0. Any failure while reading the column, for example
            // when it is absent and getColumnIndex yields -1, is swallowed and also leaves 0.
            try {
                int index = c.getColumnIndex("account_type");
                if (!c.isNull(index)) {
                    type = c.getInt(index);
                }
            } catch (Throwable ignored) {
            }
            user.setAccountType(type);

            int status = 0;
            try {
                int index = c.getColumnIndex("status");
                if (!c.isNull(index)) {
                    status = c.getInt(index);
                }
            } catch (Throwable ignored) {
            }
            user.setStatus(status);
            user.setCity(CursorUtils.getString(c, "city"));
            user.setHomePage(CursorUtils.getString(c, "home_page"));
            user.setClientId(CursorUtils.getString(c, "client_id"));
            user.setUserSignature(CursorUtils.getString(c, "user_signature"));
        }
        c.close();
        mUser = user;
    }

    public String getAvatar() {
        return mUser.getAvatar();
    }

    public String getCity() {
        return mUser.getCity();
    }

    public String getClientId() {
        return mUser.getClientId();
    }

    public String getFirstName() {
        return mUser.getFirstName();
    }

    public String getHomePage() {
        return mUser.getHomePage();
    }

    public String getLastName() {
        return mUser.getLastName();
    }

    public String getSignature() {
        return mUser.getSignature();
    }

    public UserInfo getUser() {
        return mUser;
    }

    public String getUserId() {
        return mUser != null ? mUser.getUserId() : "";
    }

    public String getUserPwd() {
        return mUser != null ? mUser.getPwd() : "";
    }

    public String getUserSignature() {
        return mUser != null ? mUser.getUserSignature() : "";
    }

    public int getUserStatus() {
        return mUser.getStatus();
    }

    /**
     * As these checks read them, account type -1 marks an anonymous user, 0 an email user and 1 a
     * Facebook user.
     */
    public boolean isAnonymousUser() {
        return mUser.getAccountType() == -1;
    }

    /**
     * Status -2 is one of the disabled states counted by isDisabledUser, which treats every
     * negative status as disabled.
     */
    public boolean isDisabledAndNotLogout() {
        return mUser.getStatus() == -2;
    }

    public boolean isDisabledUser() {
        return mUser.getStatus() < 0;
    }

    public boolean isEmailUser() {
        // 找回密码界面要区分邮箱用户和第三方用户
        return mUser.getAccountType() == 0;
    }

    public boolean isFacebookOrGoogleUser() {
        // 邮箱类型但没有密码的是Google用户
        return isFacebookUser() || (isEmailUser() && TextUtils.isEmpty(getUserPwd()));
    }

    public boolean isFacebookUser() {
        return mUser.getAccountType() == 1;
    }

    /**
     * Unlike isRegistered, this also treats status 3 as not logged in. Logout writes 3, so a
     * logged-out user stays registered but is not logged in.
     */
    public boolean isLogined() {
        return mUser.getUserId() != null
                && mUser.getUserId().trim().length() > 0
                && mUser.getStatus() != 0
                && mUser.getStatus() != 3;
    }

    public boolean isOnline() {
        return mUser.getStatus() == 1;
    }

    /**
     * True for status 1, or for status -2 when the account is not anonymous.
     */
    public boolean isOnlineOrDisabledAndNotLogout() {
        return mUser.getStatus() == 1 || (isDisabledAndNotLogout() && !isAnonymousUser());
    }

    public boolean isRegistered() {
        return mUser.getUserId() != null
                && mUser.getUserId().trim().length() > 0
                && mUser.getStatus() != 0;
    }

    public void logout(Activity activity) {
        logout(activity, false);
    }

    /**
     * Facebook logout runs only when the SDK still holds a current access token. A Google user,
     * recognized as an email account with an empty password, is signed out and has access revoked
     * through a client built for the given activity.
     */
    public void logoutGoogleOrFB(Activity activity) {
        if (isFacebookUser()) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        }

        if (isEmailUser() && TextUtils.isEmpty(mUser.getPwd())) {
            // This is a Google user.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            // Build a GoogleSignIn清除登录状态
            GoogleSignInClient request = GoogleSignIn.getClient(activity, gso);
            request.signOut();
            request.revokeAccess();
        }
    }

    public void resetPwd(String pwd) {
        // The update has no where clause, so it rewrites the password in every row. It relies on
        // createOrUpdateUser keeping the table to one row.
        SQLiteDatabase db = mUserDao.getWritableDb();
        ContentValues values = new ContentValues();
        values.put("pwd", pwd);
        db.update("user", values, null, null);
        mUser.setPwd(pwd);
    }

    // 保存用户信息，（切换用户的情况下不会删除不同用户之间的笔记，只是更新用户数据）
    // @param user 待保存用户
    public boolean switchUser(UserInfo user) {
        // An anonymous login is merged into the current record instead of replacing it. The type
        // becomes -1, and the status and any non-empty client id are copied. The existing user id
        // is kept or, if empty, taken from the incoming signature: a blank current id with
        // incoming signature "abc" gives user id "abc". The merged record then follows the normal
        // save path.
        if (user.getAccountType() == -1) {
            mUser.setAccountType(-1);
            mUser.setStatus(user.getStatus());
            if (!TextUtils.isEmpty(user.getClientId())) {
                mUser.setClientId(user.getClientId());
            }
            if (TextUtils.isEmpty(mUser.getUserId())) {
                mUser.setUserId(user.getSignature());
            }
            mUser.setSignature(user.getSignature());
            user = mUser;
            // The client id is also stored in preferences under the device's unique id and flushed
            // immediately.
            String key = com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId();
            PrefsStore.getEditor(PrefsStore.getPrefs()).putString(key, user.getClientId());
            PrefsStore.flushEdits();
        }

        // 新用户没有clientId时沿用原来的
        if (mUser != null && TextUtils.isEmpty(user.getClientId())) {
            user.setClientId(mUser.getClientId());
        }

        // The table is written before mUser is swapped, and mUser is replaced even when the write
        // reports failure.
        boolean result = createOrUpdateUser(user);
        mUser = user;
        return result;
    }

    public void updateAvatar(String avatar) {
        String userId = mUser.getUserId();
        SQLiteDatabase db = mUserDao.getWritableDb();
        ContentValues values = new ContentValues();
        values.put("avatar", avatar);
        // Unlike resetPwd, this touches only the row whose user_id matches the in-memory id.
        db.update("user", values, "user_id = ?", new String[] { userId });
        mUser.setAvatar(avatar);
    }

    public void updateStatus(int status) {
        String userId = mUser.getUserId();
        SQLiteDatabase db = mUserDao.getWritableDb();
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update("user", values, "user_id = ?", new String[] { userId });
        mUser.setStatus(status);
    }

    /**
     * Keeps the user table at a single row: if any row exists, all rows are overwritten; otherwise
     * one row is inserted. It returns false only when the write result is -1.
     */
    private boolean createOrUpdateUser(UserInfo user) {
        SQLiteDatabase db = mUserDao.getWritableDb();
        Cursor cursor = db.rawQuery("select user_id from user", null);
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("pwd", user.getPwd());
        values.put("first_name", user.getFirstName());
        values.put("last_name", user.getLastName());
        values.put("avatar", user.getAvatar());
        values.put("signature", user.getSignature());
        values.put("status", user.getStatus());
        values.put("city", user.getCity());
        values.put("account_type", user.getAccountType());
        values.put("city", user.getCity());
        values.put("home_page", user.getHomePage());
        values.put("client_id", user.getClientId());
        values.put("user_signature", user.getUserSignature());

        long result;
        if (cursor.moveToFirst()) {
            result = db.update("user", values, null, null);
        } else {
            result = db.insertOrThrow("user", null, values);
        }
        cursor.close();

        return result != -1L;
    }

    public void logout(Activity activity, final boolean force) {
        // 登出时判断是否登录了 Facebook 或者 Google
        // 有各自的登出方式
        mRequestCount = 0;
        // The force flag is passed unchanged to every sync job. Each job gets its own subject to
        // report on.
        PublishSubject<Boolean> markerObservable = PublishSubject.create();
        PublishSubject<Boolean> collectionObservable = PublishSubject.create();
        PublishSubject<Boolean> markerLabelObservable = PublishSubject.create();
        PublishSubject<Boolean> askObservable = PublishSubject.create();
        PublishSubject<Boolean> imageObservable = PublishSubject.create();

        // All five subjects share this consumer. Each emission adds one to the counter, and only
        // the fifth triggers cleanup, so if any job never calls back, local data is never cleared.
        Consumer<Boolean> consumer = aBoolean -> {
            // 5个同步任务都回调后才清除本地数据
            mRequestCount += 1;
            if (mRequestCount == 5) {
                if (mDisposable1 != null && !mDisposable1.isDisposed()) {
                    mDisposable1.dispose();
                }

                if (mDisposable2 != null && !mDisposable2.isDisposed()) {
                    mDisposable2.dispose();
                }

                if (mDisposable3 != null && !mDisposable3.isDisposed()) {
                    mDisposable3.dispose();
                }

                if (mDisposable4 != null && !mDisposable4.isDisposed()) {
                    mDisposable4.dispose();
                }

                if (mDisposable5 != null && !mDisposable5.isDisposed()) {
                    mDisposable5.dispose();
                }

                mRequestCount = 0;
                mDisposable1 = null;
                mDisposable2 = null;
                mDisposable3 = null;
                mDisposable4 = null;
                mDisposable5 = null;

                // The Marker, Label, Marker_Label and collection tables are cleared in one
                // transaction. If an exception occurs, the transaction is not marked successful,
                // so endTransaction rolls back all four deletes.
                SQLiteDatabase db = mUserDao.getWritableDb();
                db.beginTransaction();
                try {
                    db.delete("Marker", null, null);
                    db.delete("Label", null, null);
                    db.delete("Marker_Label", null, null);
                    db.delete("collection", null, null);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }

                // Ask records are deleted on the background executor, so they may still exist when
                // this callback returns.
                AskRepository askRepository = AskRepository.getInstance();
                BackgroundExecutor.getInstance().executor.execute(askRepository::deleteAll);
                PendingAskChecker pendingAskChecker = PendingAskChecker.getInstance();
                BackgroundExecutor.getInstance().executor.execute(((app.ask.MyAskDaoImpl) pendingAskChecker.pendingDao)::deleteAll);
                UserSharePreference sharePreference = new UserSharePreference();
                // Resets the stored marker-label client and server versions, the collection client
                // and server versions, and the client ask version to 0.
                sharePreference.setUserMarkerLabelVC(0L);
                sharePreference.setUserMarkerLabelVS(0L);
                sharePreference.setUserCollectionVC(0L);
                sharePreference.setUserCollectionVS(0L);
                sharePreference.setUserAskVC(0L);

                // Status 3 is written to both the record and the table, which makes isLogined
                // false while isRegistered stays true.
                mUser.setStatus(3);
                updateStatus(3);

                // 看是否是facebook/google 登录的,如果是就登出
                logoutGoogleOrFB(activity);

                // 登出后，刷新token
                FcmTopicManager.refreshToken();
                if (activity instanceof UserModifyProfileActivity) {
                    activity.finish();
                }
            }
        };

        // The subscriptions must exist before any sync starts, because a PublishSubject does not
        // replay. An emission sent before subscribing would be lost, and the counter would never
        // reach 5.
        mDisposable1 = markerObservable.subscribe(consumer);
        mDisposable2 = collectionObservable.subscribe(consumer);
        mDisposable3 = markerLabelObservable.subscribe(consumer);
        mDisposable4 = askObservable.subscribe(consumer);
        mDisposable5 = imageObservable.subscribe(consumer);
        new MarkerSync().startSync(true, force, new ConfigCallback(markerObservable));
        new UserCollectionSync().startSync(true, force, new ConfigCallback(collectionObservable));

        new UserMarkerLabelSync().startSync(true, force, new MarkerSubjectCallback(markerLabelObservable));
        new AskDeleteSync().deleteMyQa(true, force, new ConfigCallback(askObservable));
        SyncUserImageHelper.INSTANCE.logoutUpLoad(force, new ConfigCallback(imageObservable));
    }
}

/*
 * Keeps consent and notification settings in a private SharedPreferences file, with the consent
 * key built from the current user id. Every read looks up UserContext again, so after a user
 * switch the same calls answer for the new user. The many boolean methods are aliases over that
 * one stored flag, and needsSync also requires a signed-in session.
 */
package login;

import android.content.Context;
import android.content.SharedPreferences;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.config.UserContext;

/**
 * The signed-in user's consent to the privacy terms that cover syncing and asking (the terms
 * dialog), and whether they want notifications. Consent is kept per user id; clearing the session
 * withdraws it, so the terms dialog is shown again.
 */
public final class LoginManager {

    private static final String PREFS = "LoginManager";
    private static final String KEY_AGREED = "agreed_";
    private static final String KEY_NOTIFY = "notify_enabled";

    private static LoginManager instance;

    /**
     * A lazy singleton, synchronized so that two threads cannot create two instances.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every call; the platform returns the same cached object for a given name.
        return App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String agreedKey() {
        // For example, user id 42 gives the key agreed_42, so each user on the device keeps a
        // separate answer.
        return KEY_AGREED + UserContext.getInstance().getUserId();
    }

    /** True when the current user has agreed to the terms, so their data may be synced and sent. */
    public boolean isLoggedIn() {
        return prefs().getBoolean(agreedKey(), false);
    }

    public boolean isAgreed() {
        return isLoggedIn();
    }

    /** Records the current user's answer to the terms dialog. */
    public void setConfirmed(boolean confirmed) {
        // apply writes to disk in the background, but the new value can be read at once within
        // this process.
        prefs().edit().putBoolean(agreedKey(), confirmed).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        setConfirmed(loggedIn);
    }

    /** Withdraws the current user's consent. */
    public void clearSession() {
        prefs().edit().remove(agreedKey()).apply();
    }

    public boolean isSyncEnabled() {
        return isLoggedIn();
    }

    public boolean isSyncEnable() {
        return isSyncEnabled();
    }

    /** True when the user declined syncing, so nothing of theirs waits for a sync. */
    public boolean isSyncSkipped() {
        return !isSyncEnabled();
    }

    /** True when local changes of the signed-in user still have to reach the server. */
    public boolean needsSync() {
        return UserContext.getInstance().isLogined() && isSyncEnabled();
    }

    public void setNotifyEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_NOTIFY, enabled).apply();
    }
}

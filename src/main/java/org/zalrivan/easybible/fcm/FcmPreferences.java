package org.zalrivan.easybible.fcm;

import java.util.ArrayList;

import org.zalrivan.easybible.util.AskPreferences;
import org.zalrivan.easybible.view.LanguageUtils;

/**
 * Preferences stored under the "fcm" name, shared as a single instance.
 */
public final class FcmPreferences extends AskPreferences {
    public static final FcmPreferences instance = new FcmPreferences();
    /** The same preferences, under the name the message list uses. */
    public static final FcmPreferences store = instance;

    public FcmPreferences() {
        super("fcm");
    }

    /** Ids of the messages the user deleted in the current language, which are not stored again. */
    public ArrayList<String> getDeleteMsgIds() {
        return getListString("delete_msg_ids_" + LanguageUtils.getLanguage());
    }

    /** Records a message stored from a push, so the next message sync does not store it twice. */
    public void saveMessageId(String id) {
        ArrayList<String> ids = getListString("msg_ids");
        if (!ids.contains(id)) {
            ids.add(id);
            putListString("msg_ids", ids);
        }
    }
}

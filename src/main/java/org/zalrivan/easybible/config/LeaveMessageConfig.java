/*
 * A thin wrapper over the LeaveMessage preferences file through SPUtils. Each getter reads one key
 * with a default, "" for text and 0 for time and count, and each save writes the value straight
 * back. Nothing is cached or checked here.
 */
package org.zalrivan.easybible.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * What the feedback screen keeps between visits: the unsent text and e-mail address, the time of
 * the last message sent and how many were sent.
 */
public class LeaveMessageConfig {
    private final SPUtils prefs = SPUtils.getInstance("LeaveMessage");

    public String getFeedbackSavedMessage() {
        return prefs.getString("feedback_message", "");
    }

    public void saveFeedbackMessage(String message) {
        prefs.put("feedback_message", message);
    }

    public String getEmailInformation() {
        return prefs.getString("email", "");
    }

    public void saveEmailInformation(String email) {
        prefs.put("email", email);
    }

    /** Time in milliseconds of the last message sent, 0 before the first. */
    public long getFeedbackLST() {
        return prefs.getLong("last_send_time", 0L);
    }

    public void saveFeedbackLST(long time) {
        prefs.put("last_send_time", time);
    }

    public int getFeedbackCount() {
        return prefs.getInt("send_count", 0);
    }

    public void saveFeedbackCount(int count) {
        // The count is stored as given; raising it after a send is left to the caller.
        prefs.put("send_count", count);
    }
}

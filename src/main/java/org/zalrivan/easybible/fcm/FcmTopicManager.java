/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in line with user choices, app
 * language and time zone. subscribeTopics applies every content topic from the stored preferences.
 * updateTopics acts only on topics whose choice differs from the last applied state, which is
 * recorded under the topic name plus Topic. It also acts on language or region changes recorded
 * under langTopic and timezoneTopic. Both methods do nothing unless isSubscriptionAllowed passes.
 * refreshToken clears the tokenSynced flag before fetching the token, so the flag stays false
 * until a sync result sets it.
 */
package org.zalrivan.easybible.fcm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.analytics.NetworkUtils2;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.common.GoogleApiAvailability;

import animation.FcmTokenCallback;

import java.util.ArrayList;
import java.util.TimeZone;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.view.LanguageUtils;

public final class FcmTopicManager {

    @NonNull
    public static String getTimezoneRegion() {
        // getRawOffset is in milliseconds, excludes daylight saving, and integer division
        // truncates toward zero, so UTC-3:30 gives -3 and UTC+5:30 gives 5.
        int timezone = TimeZone.getDefault().getRawOffset() / 3600000;
        String timezoneRegion;
        // Hours -11 to -4 map to america, -3 to 4 map to europe, and 5 or more, as well as -12,
        // map to asia; for example UTC-5 gives america, UTC+1 gives europe and UTC+8 gives asia.
        if (timezone < 5 && timezone != -12) {
            if (timezone <= -4) {
                timezoneRegion = "america";
            } else {
                timezoneRegion = "europe";
            }
        } else {
            timezoneRegion = "asia";
        }
        return timezoneRegion;
    }

    public static void subscribeTopics() {
        if (isSubscriptionAllowed()) {
            applyTopicPreference("latestArticle");
            applyTopicPreference("latestHymn");
            applyTopicPreference("latestVideo");
            applyTopicPreference("notification");

            if (LanguageUtils.isAskAvailable()) {
                applyTopicPreference("ask");
            }

            // Language and region topics are subscribed here without saving langTopic or
            // timezoneTopic, so a later updateTopics call treats them as changed and subscribes
            // again.
            String language = LanguageUtils.getLanguage();
            FirebaseMessaging.getInstance().subscribeToTopic(language);

            String region = getTimezoneRegion();
            FirebaseMessaging.getInstance().subscribeToTopic(region);

        }
    }

    private static void applyTopicPreference(String name) {
        // An unset choice counts as on, and the applied state is then stored under the topic name
        // plus Topic for updateTopics to compare with.
        boolean checked = FcmPreferences.instance.getBoolean(name, true);
        if (checked) {
            FirebaseMessaging.getInstance().subscribeToTopic(name);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(name);
        }
        FcmPreferences.instance.putBoolean(name + "Topic", checked);
    }

    public static boolean isSubscriptionAllowed() {
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance);
        // Subscriptions go ahead only when the Play services check returns 0 or 2 and the network
        // is connected.
        return (availability == 0
                || availability == 2)
                && NetworkUtils2.isConnected();
    }

    public static void updateTopics() {
        if (isSubscriptionAllowed()) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("latestArticle");
            arrayList.add("latestHymn");
            arrayList.add("latestVideo");
            arrayList.add("notification");

            if (LanguageUtils.isAskAvailable()) {
                arrayList.add("ask");
            }

            for (String name : arrayList) {
                boolean checked = FcmPreferences.instance.getBoolean(name, true);
                // A topic never applied reads as false, so a checked topic with no record gets
                // subscribed on the first run.
                boolean oldChecked = FcmPreferences.instance.getBoolean(name + "Topic", false);

                if (checked != oldChecked) {
                    if (checked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(name);
                        FcmPreferences.instance.putBoolean(name + "Topic", true);
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(name);
                        FcmPreferences.instance.putBoolean(name + "Topic", false);
                    }
                }
            }

            // Language Topic
            String newLanguage = LanguageUtils.getLanguage();
            String oldLanguage = FcmPreferences.instance.getString("langTopic", "");

            if (!newLanguage.equals(oldLanguage)) {
                // The new language topic is subscribed before the old one is dropped, and an empty
                // stored value means there is no previous topic to drop.
                FirebaseMessaging.getInstance().subscribeToTopic(newLanguage);
                if (!TextUtils.isEmpty(oldLanguage)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldLanguage);
                }
                FcmPreferences.instance.putString("langTopic", newLanguage);
            }

            // Timezone Region Topic
            String newTimezone = getTimezoneRegion();
            String oldTimezone = FcmPreferences.instance.getString("timezoneTopic", "");

            if (!newTimezone.equals(oldTimezone)) {
                FirebaseMessaging.getInstance().subscribeToTopic(newTimezone);
                if (!TextUtils.isEmpty(oldTimezone)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTimezone);
                }
                FcmPreferences.instance.putString("timezoneTopic", newTimezone);
            }
        }
    }

    public static void refreshToken() {
        FcmPreferences.instance.putBoolean("tokenSynced", false);
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> new FcmTokenCallback().onSuccess(token));
    }
}

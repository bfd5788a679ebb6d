/*
 * Binds the five SwitchCompat switches and the divide_ask view of the notification settings layout
 * into FcmSettingsActivity fields. unbind sets them all back to null. The constructor must run on
 * the UI thread, and unbind may be called only once.
 */
package org.zalrivan.easybible.more;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import org.zalrivan.easybible.R;

public final class FcmSettingsActivity_ViewBinding implements Unbinder {
    public FcmSettingsActivity target;

    @UiThread
    public FcmSettingsActivity_ViewBinding(FcmSettingsActivity target, View source) {
        this.target = target;

        int res = R.id.switch_article;
        // Views come from plain findViewById, so the missing-id check that findRequiredView
        // performs does not apply here. castView still checks the SwitchCompat type.
        target.switchArticle = Utils.castView(source.findViewById(res), res, "field 'switchArticle'", SwitchCompat.class);
        res = R.id.switch_video;
        target.switchVideo = Utils.castView(source.findViewById(res), res, "field 'switchVideo'", SwitchCompat.class);
        res = R.id.switch_hymn;
        target.switchHymn = Utils.castView(source.findViewById(res), res, "field 'switchHymn'", SwitchCompat.class);
        res = R.id.switch_ask;
        target.switchAsk = Utils.castView(source.findViewById(res), res, "field 'switchAsk'", SwitchCompat.class);
        res = R.id.switch_notification;
        target.switchNotification = Utils.castView(source.findViewById(res), res, "field 'switchNotification'", SwitchCompat.class);
        // divideAsk is assigned as a plain View, with no cast or check.
        target.divideAsk = source.findViewById(R.id.divide_ask);
    }

    @Override
    public final void unbind() {
        FcmSettingsActivity target = this.target;
        // A second unbind throws, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.switchArticle = null;
        target.switchVideo = null;
        target.switchHymn = null;
        target.switchAsk = null;
        target.switchNotification = null;
        target.divideAsk = null;
    }
}

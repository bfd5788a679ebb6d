/*
 * Handles the reply of a version-config check. On a successful, non-empty reply it rebuilds a JSON
 * config from the presets and a full download URL template, then passes it to VersionConfig for
 * validation and adoption. Only after that does it record the check time and post a
 * SyncCompletedEvent. Request errors and any exception during processing are dropped, so a failed
 * check changes no stored state.
 */
package org.zalrivan.easybible.user.sync;

import android.text.TextUtils;

import java.util.List;

import app.analytics.SyncCompletedEvent;
import app.dao.PrefsStore;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.config.VersionConfig;
import org.zalrivan.easybible.storage.Prefkey;
import org.zalrivan.easybible.user.sync.syncModel.VersionConfigModel;
import org.json.JSONArray;
import org.json.JSONObject;

import net.melsatia.ResultCallback;
import org.greenrobot.eventbus.EventBus;

public final class VersionConfigCheckCallback extends ResultCallback {
    /**
     * Time of this check; it is written to version_config_last_update_check only when
     * VersionConfig accepts the new config.
     */
    public final int checkTimestamp;

    public VersionConfigCheckCallback(int checkTimestamp) {
        this.checkTimestamp = checkTimestamp;
    }

    /**
     * Errors are ignored on purpose of nothing here, so a failed request leaves the stored check
     * time as it was.
     */
    @Override
    public final void showError(String message) {

    }

    @Override
    public final void showResult(Object result) {
        try {
            VersionConfigModel model = (VersionConfigModel) result;
            int status = model.status;
            List<VersionConfig.PresetJson> presets = model.getPresets();
            String downUrlFormat = model.getDownload_url_format();
            // Status must be exactly 1, with a non-empty URL format and at least one preset;
            // VersionConfigModel starts status at 999, so an unset status is ignored.
            if (status == 1 && !TextUtils.isEmpty(downUrlFormat) && presets != null && presets.size() > 0) {
                // 最新的文件更新时间
                int lastModifyTime = VersionConfig.getMostModifyTime(presets);
                boolean appInitialized = App.appInitialized;
                String host = "https://app.sample.example";
                // For a format of /cfg/v3 the result is the host followed by
                // /cfg/v3/$PRESET_NAME.yes; the $PRESET_NAME placeholder stays literally in the
                // string.
                String replacedUrlFormat = host + downUrlFormat + "/$PRESET_NAME.yes";
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("presets", new JSONArray(com.blankj.utilcode.util.GsonUtils.toJson(presets)));
                jsonObject.put("download_url_format", replacedUrlFormat);

                String configString = jsonObject.toString();

                if (VersionConfig.isValid(configString) &&
                        VersionConfig.useLatest(configString, lastModifyTime)) {
                    PrefsStore.putIntPref(Prefkey.version_config_last_update_check, checkTimestamp);
                    EventBus.getDefault().post(new SyncCompletedEvent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

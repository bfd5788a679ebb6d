/*
 * Holds a version-config reply: a status, a download URL format and a preset list. Status starts
 * at 999, so an instance whose status is never set fails VersionConfigCheckCallback's status == 1
 * check.
 */
package org.zalrivan.easybible.user.sync.syncModel;

import java.util.List;

import org.zalrivan.easybible.config.VersionConfig;

public class VersionConfigModel {
    public int status = 999;
    private String download_url_format;
    private List<VersionConfig.PresetJson> presets;
    public String getDownload_url_format() {
        return download_url_format;
    }
    public List<VersionConfig.PresetJson> getPresets() {
        return presets;
    }
    public int getStatus() {
        return status;
    }
    public void setDownload_url_format(final String download_url_format) {
        this.download_url_format = download_url_format;
    }
    public void setPresets(final List<VersionConfig.PresetJson> presets) {
        this.presets = presets;
    }
    public void setStatus(final int status) {
        this.status = status;
    }
}

/*
 * Carries a status code, a list of Font items and two path strings, filePath and imagePath, as
 * plain properties with getters and setters and no further logic.
 */
package org.zalrivan.easybible.api.entity;

import java.util.List;

import org.zalrivan.easybible.easyread.entity.Font;

public class FontData extends BaseData {

    private int    status;
    private String filePath;
    private String imagePath;
    private List<Font> fontList;

    public String getFilePath() {
        return filePath;
    }

    public List<Font> getFontList() {
        return fontList;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getStatus() {
        return status;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFontList(List<Font> fontList) {
        this.fontList = fontList;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

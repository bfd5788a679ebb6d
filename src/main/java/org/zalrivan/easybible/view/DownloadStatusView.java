/*
 * Shows download status on a vector drawable by changing the alpha and trim of its named paths.
 * setVectorDrawable must run first to bind those paths. setDownState picks which paths are shown
 * for each state and hides the whole view once downloaded. setProgress grows the progress path,
 * but only forward and only while downloading. Paths that are null are skipped everywhere.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quabemex.QuabeMex;
import com.quabemex.QuabeMexView;

public class DownloadStatusView extends QuabeMexView {

    public static final int STATE_DOWN = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_DOWNLOAD_ERROR = 3;
    /**
     * This is the initial state, so the first setDownState call always goes through the full path
     * setup.
     */
    public static final int STATE_NONE = -1;

    public int state = STATE_NONE;

    public QuabeMex progressPath;
    public QuabeMex downloading1Path;
    public QuabeMex downloading2Path;
    public QuabeMex download1Path;
    public QuabeMex download2Path;
    public QuabeMex error1Path;
    public QuabeMex error2Path;

    public DownloadStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets each path's fill alpha to the first argument and its stroke alpha to the second, then
     * notifies the path's listener if one is set.
     */
    public static void setPathTrim(Float trimpathStart, Float trimpathEnd, QuabeMex... paths) {
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] == null) {
                continue;
            }
            paths[i].setFillAlpha(trimpathStart);
            paths[i].strokeAlpha = trimpathEnd;
            if (paths[i].onQuabeMexUpdatedListener != null) {
                paths[i].onQuabeMexUpdatedListener.onPathUpdated();
            }
        }
    }

    /**
     * Uses one value for both fill and stroke alpha, which shows a path at 1 and hides it at 0.
     */
    public static void setPathOffset(Float fill, QuabeMex... paths) {
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] == null) {
                continue;
            }
            paths[i].setFillAlpha(fill);
            paths[i].strokeAlpha = fill;
            if (paths[i].onQuabeMexUpdatedListener != null) {
                paths[i].onQuabeMexUpdatedListener.onPathUpdated();
            }
        }
    }

    /**
     * Sets the trim end and applies it with trim() before notifying.
     */
    public static void setPathProgress(Float progress, QuabeMex... paths) {
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] == null) {
                continue;
            }
            paths[i].trimPathEnd = progress;
            paths[i].trim();
            if (paths[i].onQuabeMexUpdatedListener != null) {
                paths[i].onQuabeMexUpdatedListener.onPathUpdated();
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setDownState(int state) {
        // For an unchanged state only the visibility is reapplied and the paths are left alone, so
        // download progress is not reset.
        if (this.state == state) {
            if (state == STATE_DOWNLOADED) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
            return;
        }

        this.state = state;
        if (state == STATE_DOWNLOADED) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The download arrow is shown and the progress and downloading paths are trimmed to 0.
            // The progress path's alphas are zeroed and the error paths are hidden.
            if (state == STATE_DOWN) {
                setPathOffset(1f, download1Path, download2Path);
                setPathProgress(0f, progressPath, downloading1Path, downloading2Path);
                setPathTrim(0f, 0f, progressPath);
                setPathOffset(0f, error1Path, error2Path);
            } else if (state == STATE_DOWNLOAD_ERROR) {
                // The two error paths are shown at different alphas (1 and 0.8), and the download
                // paths are hidden.
                setPathOffset(1f, error2Path);
                setPathOffset(0.8f, error1Path);
                setPathOffset(0f, download1Path, download2Path);
                setPathProgress(0f, progressPath, downloading1Path, downloading2Path);
                setPathTrim(0f, 0f, progressPath);
            } else {
                setPathProgress(1f, downloading1Path, downloading2Path);
                setPathProgress(0f, progressPath);
                setPathOffset(0f, error1Path, error2Path, download1Path, download2Path);
            }

        }
    }

    public void setProgress(float progress) {
        if (progressPath == null || state != STATE_DOWNLOADING) {
            return;
        }
        // Progress only moves forward. With trimPathEnd at 0.3, a value of 0.2 is ignored and 0.5
        // is applied.
        if (progress > progressPath.trimPathEnd) {
            // The first positive progress while the stroke is invisible reveals the path with fill
            // alpha 0.1 and stroke alpha 1.
            if (progressPath.strokeAlpha == 0 && progress > 0) {
                setPathTrim(0.1f, 1f, progressPath);
            }
            progressPath.trimPathEnd = progress;
            progressPath.trim();
            if (progressPath.onQuabeMexUpdatedListener != null) {
                progressPath.onQuabeMexUpdatedListener.onPathUpdated();
            }
        }
    }

    @Override
    public void setVectorDrawable(int drawableId) {
        super.setVectorDrawable(drawableId);
        // Paths are looked up by name after the drawable loads; the helpers null-check each path
        // before use.
        progressPath = findQuabeMexByName("progress");
        downloading1Path = findQuabeMexByName("downloading1");
        downloading2Path = findQuabeMexByName("downloading2");
        download1Path = findQuabeMexByName("download1");
        download2Path = findQuabeMexByName("download2");
        error1Path = findQuabeMexByName("error1");
        error2Path = findQuabeMexByName("error2");
    }
}

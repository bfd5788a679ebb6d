/*
 * Status callback shared by two screens and chosen by type: type 0 works out the download status
 * of one font row in the image editor, and any other type refreshes the search screen's adapters.
 * target must be the activity that matches type for its cast to hold.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.view.View;

import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.easyread.search.EasyReadSearchActivity;
import org.zalrivan.easybible.util.font.FontDownloadManager;

import ui.base.BaseActivity;
public final class FontStatusCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final int type;
    public final BaseActivity target;

    @Override
    public final kotlin.Unit invoke(Object o) {
        switch (type) {
            case 0:
                {
                    ImageEditorActivity activity = (ImageEditorActivity) target;
                    View view = (View) o;
                    ImageEditorActivity.FontAdapter.FontVH vh = (ImageEditorActivity.FontAdapter.FontVH) activity.rvFontList.findContainingViewHolder(view);
                    // System fonts need no download and are set to status 2 straight away.
                    if (vh.font.isSystem()) {
                        vh.updateStatus(2);
                    } else {
                        // An existing task takes priority over the stored status: a task in error
                        // gives status 3 if its link is in downloadingLinks and 0 otherwise, and
                        // any other task status gives 1 with its byte progress.
                        download.DownloadTask downloadTask = (download.DownloadTask) FontDownloadManager.tasks.get(vh.font.getId());
                        if (downloadTask != null) {
                            // -1 marks a task that ended in error
                            if (downloadTask.status() == -1) {
                                if (activity.fontAdapter.downloadingLinks.contains(vh.font.getDownloadLink())) {
                                    vh.updateStatus(3);
                                } else {
                                    vh.updateStatus(0);
                                }
                            } else {
                                vh.updateStatus(1);
                                vh.updateProgress(downloadTask.downloadedBytes(), downloadTask.totalBytes());
                            }
                        } else if (((Font) activity.fontAdapter.getCurrentList().get(vh.getLayoutPosition())).getDownloadStatus()
                                == 3) {
                            vh.updateStatus(2);
                        } else if (activity.fontAdapter.downloadingLinks.contains(vh.font.getDownloadLink())) {
                            vh.updateStatus(3);
                        } else {
                            vh.updateStatus(0);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
            // Any type other than 0 lands here.
            default:
                {
                    EasyReadSearchActivity.refreshAdapters((EasyReadSearchActivity) target);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    public FontStatusCallback(BaseActivity target, int id) {
        this.type = id;
        this.target = target;
    }
}

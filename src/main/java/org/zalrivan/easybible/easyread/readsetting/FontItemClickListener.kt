/*
 * Handles a tap on a font row. A system font, or one whose file FontLoader already finds, becomes
 * the selected font at once and the whole list is redrawn. Any other font starts a download,
 * switches the row's status view to the downloading state and logs an analytics event.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.os.Bundle
import android.view.View
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.util.font.FontLoader
import org.zalrivan.easybible.view.DownloadStatusView
import org.zalrivan.easybible.view.LanguageUtils

class FontItemClickListener(val item: Font, val adapter: FontAdapter, val holder: FontAdapter.FontViewHolder) :
        View.OnClickListener {
    override fun onClick(v: View?) {
    	with(adapter) {
            with(holder) {

				if (item.isSystem || FontLoader.findFontFile(item.fileName) != null) {
					selectedFileName = item.fileName
					ReadSettings.selectFont(item)
					adapter.notifyDataSetChanged()
				} else {
					// A download starts only when no task exists for this id or the task reports
					// status -1 or -2, so taps on a task in any other status do nothing.
					val task = FontDownloadManager.tasks[item.id]
					if (task == null ||
                        task.status() == -1 ||
						task.status() == -2) {
						if (FontDownloadManager.download(item)) {
							// The link is removed from failedDownloadLinks only after download
							// reports success.
							item.downloadLink?.let { failedDownloadLinks -= it }
							containerView.findViewById<DownloadStatusView>(R.id.iv_font_status).setDownState(1)

							// 下载字体
					        val fontName = item.fontName
							val bundle = Bundle()
							bundle.putString("语言", LanguageUtils.getLanguageName())
							bundle.putString("字体", fontName)
							App.instance.firebaseAnalytics.logEvent("阅读设置下载字体", bundle)
					    }
					}
				}
            }
        }
    }
}

/*
 * Handles the font list response. When its status is 1, it stores the refresh time and file path
 * in the repository and builds each font's download and image URLs. It then sorts the fonts by
 * status into lists and passes them to a FontDeleteTask on the background executor. Any other
 * status is dropped, and showError does nothing.
 */
package app.font

import net.melsatia.ResultCallback
import org.zalrivan.easybible.api.entity.FontData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.BackgroundExecutor
import org.zalrivan.easybible.easyread.entity.Font

class FontDownloadCallback constructor(private val repository: FontRepository) : ResultCallback() {
    override fun showResult(o: Any?) {
        val fontData: FontData? = o as FontData?
        if (fontData != null && fontData.status == 1) {
            val now = System.currentTimeMillis()
            // This stored time is what refreshIfNeeded compares against, so the next refresh waits
            // a day from this response.
            repository.lastTime = now
            val filePath = fontData.filePath
            repository.filePath = filePath

            val imagePath = fontData.imagePath
            val filePath1 = fontData.filePath

            val apiFontList = fontData.fontList as List<Font>
            val updatedList: ArrayList<Font> = ArrayList<Font>()
            val normalList: ArrayList<Font> = ArrayList<Font>()
            val deleteList: ArrayList<Font> = ArrayList<Font>()
            val deleteIds: ArrayList<Int?> = ArrayList<Int?>()
            apiFontList.forEach {
                val isDebug = App.isDebug

                it.downloadLink = "https://cdn.example" + filePath1 + "/" + it.fileName
                it.imageUrl = "https://cdn.example" + imagePath + "/" + it.showImage


                // 0: drop file and row; 1, 11: drop file and store again; 2: store
                when (it.status) {
                    0 -> {
                        deleteIds.add(it.id)
                        deleteList.add(it)
                    }
                    // These ids also go into the file deletion list, so the old file is removed
                    // while the row is stored again. Statuses other than 0, 1, 11 and 2 are
                    // ignored.
                    1, 11 -> {
                        normalList.add(it)
                        deleteIds.add(it.id)
                    }
                    2 -> {
                        updatedList.add(it)
                    }
                    else -> {
                    }
                }


            }

            val executor = BackgroundExecutor.getInstance().executor
            // The arguments follow the task's constructor order: file ids, repository, rows to
            // delete, rows to modify, rows to add.
            val fontDeleteTask = FontDeleteTask(deleteIds, repository, deleteList, normalList, updatedList)
            executor.execute(fontDeleteTask)

        }
    }

    override fun showError(msg: String?) {}

}

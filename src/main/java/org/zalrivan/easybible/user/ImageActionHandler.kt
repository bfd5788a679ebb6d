/*
 * Handles a choice from an image's overflow popup: the popup calls this function object with the
 * tapped row index, which selects sharing, saving to the gallery or a delete confirmation for the
 * bound item. Bitmaps are read from the activity's bitmapCache by image id, and a lookup for an
 * image with no entry passes null to the helper. The popup is dismissed after every index,
 * including one that matches no branch.
 */
package org.zalrivan.easybible.user

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.ImageSaveHelper
import org.zalrivan.easybible.view.LanguageUtils
import razerdp.basepopup.BasePopupWindow

internal class ImageActionHandler(
    private val imageAdapter: UserImageActivity.ImageAdapter,
    private val item: Any,
    private val activity: UserImageActivity,
) : (BasePopupWindow, Int) -> Unit {
    override fun invoke(p1: BasePopupWindow, p2: Int) {
        when (p2) {
            0 -> {
                // Index 0 shares the cached bitmap; when getImagePath returns an empty string (no
                // URL and no local file), the image id is passed in place of a path.
                val url = imageAdapter.getImagePath(item as UserImage)
                ImageSaveHelper.shareBitmap(
                    activity,
                    activity.bitmapCache[item.id],
                    url.ifEmpty { item.id }
                )
            }

            1 -> {
                // Index 1 saves the cached bitmap and then logs an analytics event carrying the
                // current language.
                ImageSaveHelper.saveToGallery(activity.bitmapCache[(item as UserImage).id], null)
                val analytics: FirebaseAnalytics = App.instance.getFirebaseAnalytics()
                val bundle = Bundle()
                bundle.putString("语言", LanguageUtils.currentLanguage())
                analytics.logEvent("我的制图下载", bundle)
            }

            // Index 2 passes the item uncast to the delete listener, which runs only if the user
            // confirms.
            2 -> AppAlertDialogBuilder(activity).apply {
                setTitleResource(R.string.action_delete)
                setPositiveButtonResource(
                    R.string.dialog_ok,
                    DeleteImageListener(item, activity)
                )
                setNegativeButtonResource(R.string.dialog_cancel, NoOpClickListener())
            }.show()
        }
        p1.dismiss()
    }
}

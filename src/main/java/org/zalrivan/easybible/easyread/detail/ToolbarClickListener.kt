/*
 * Click listener for four screens chosen by kind. Kind 0 toggles expansion of the title and
 * content text in YouTubePlayerActivity and spins the rotate button. Kind 1 starts a camera
 * capture for a profile photo through a lazily created PictureCropper, kind 2 clears or picks the
 * bookmark label filter, and other kinds forward to ViewBibleFragment.bleftClick. The target is
 * cast by kind, so the two must match.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import app.analytics.ViewUtils
import com.blankj.utilcode.picturecropper.PictureCropper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.user.UserModifyProfileActivity
import org.zalrivan.easybible.view.ExpandTextView
import org.zalrivan.easybible.view.PlatformView
import org.zalrivan.easybible.view.RotateAnimationListener
import org.zalrivan.easybible.view.RotateButton
import org.zalrivan.easybible.viewbible.BMListActivity
import org.zalrivan.easybible.viewbible.LabelListActivity
import org.zalrivan.easybible.viewbible.ViewBibleFragment

class ToolbarClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as YouTubePlayerActivity
                if (ViewUtils.isVisible(activity.findViewById<PlatformView>(R.id.layout_labels))) {
                    // The top margin is set before the toggle, based on the content's current
                    // state: 24 dp when maxLines equals limitLines and 16 dp otherwise, so at
                    // density 2.0 this gives 48 or 32 px.
                    ViewUtils.setTopMargin(((if (activity.findViewById<ExpandTextView>(R.id.wv_content).maxLines == activity.findViewById<ExpandTextView>(R.id.wv_content).limitLines) 24 else 16) * activity.resources.displayMetrics.density).toInt(), activity.findViewById<PlatformView>(R.id.layout_labels))
                }
                activity.findViewById<ExpandTextView>(R.id.tv_title).toggleExpand()
                activity.findViewById<ExpandTextView>(R.id.wv_content).toggleExpand()
                val button = activity.findViewById<RotateButton>(R.id.rotate_button)
                // The direction comes from the current rotation: any angle other than 180 means
                // the button now turns to 180.
                val toUpsideDown = activity.findViewById<RotateButton>(R.id.rotate_button).rotation != 180f
                // When expanded is set, the earlier animation is cancelled before a new one
                // replaces it, so two rotations never overlap.
                if (button.expanded) {
                    button.expandAnimation.cancel()
                }
                if (!toUpsideDown) {
                    // The rotation property is set to the final angle, and the animation plays an
                    // offset back to 0 on top of it. Turning back therefore shows 180 to 0, and
                    // turning forward shows -180 added to 180, which is 0, rising to 180.
                    button.rotation = 0f
                    button.expandAnimation = RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                } else {
                    button.rotation = 180f
                    button.expandAnimation = RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                }
                button.expandAnimation.setAnimationListener(RotateAnimationListener(button))
                button.expandAnimation.duration = 200L
                // fillAfter keeps the end transform, which is the identity, so the button rests at
                // the rotation property set above.
                button.expandAnimation.fillAfter = true
                button.startAnimation(button.expandAnimation)
            }
            1 -> {
                val activity = target as UserModifyProfileActivity
                // The cropper is created on the first tap and reused afterwards.
                if (activity.pictureCropper == null) {
                    activity.pictureCropper = PictureCropper(activity, activity)
                }
                val cropper = activity.pictureCropper!!
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                // The capture writes to the cropper's image uri, and return-data false asks for no
                // bitmap in the result.
                intent.putExtra("output", cropper.imageUri)
                intent.putExtra("return-data", false)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                intent.putExtra("noFaceDetection", true)
                // From API 24 the capturing app needs an explicit write grant on the uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                // The capture starts only if some activity can handle it, and the popup is
                // dismissed either way.
                if (intent.resolveActivity(cropper.context.packageManager) != null) {
                    cropper.getTakePhotoFragment().startActivityForResult(intent, 11)
                }
                activity.popup.dismiss()
            }
            2 -> {
                val activity = target as BMListActivity
                // A selected label icon marks an active filter, so a tap clears the selected ids
                // and reloads the markers; otherwise the label picker opens for a result.
                if (activity.findViewById<ImageView>(R.id.iv_label).isSelected) {
                    activity.selectedLabelIds.clear()
                    activity.reloadMarkers()
                    activity.findViewById<ImageView>(R.id.iv_label).isSelected = false
                } else {
                    activity.startActivityForResult(Intent(activity, LabelListActivity::class.java), 99)
                }
            }
            else -> (target as ViewBibleFragment).bleftClick()
        }
    }
}

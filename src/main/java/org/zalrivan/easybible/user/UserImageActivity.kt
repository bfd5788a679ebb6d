/*
 * Shows the user's generated images in a list, or in a three-column grid on tablets, mixing
 * UserImage rows and date-header strings in one ListAdapter. On create it runs the sync helper
 * and, from its callback, observes the DAO's visible images through UserImageListObserver.
 * bitmapCache, keyed by image id, is the shared store that ImageActionHandler reads for share and
 * save. Each image row's more button gets an ActionClickListener. Leaving the page calls the sync
 * helper's upload with null arguments.
 */
package org.zalrivan.easybible.user

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import extensions.inflate
import extensions.setupRecycler
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_user_image.*
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.app.App
import com.bumptech.glide.Glide
import org.zalrivan.easybible.user.sync.SyncUserImageHelper
import org.zalrivan.easybible.view.ThumbnailView
import razerdp.custom.ThreeDotListPopup

class UserImageActivity : BaseActivity() {

    override fun getPageTitle() = "我的制图页"

    var popupMenu: ThreeDotListPopup? = null

    /**
     * On tablets an open popup is dismissed on any configuration change, such as rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet) {
            popupMenu?.dismiss(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_image)
        loading_layout.showErrorChild()
        if (App.instance.isTablet) {
            rv_list.layoutManager = GridLayoutManager(this, 3)
            val layoutManager = rv_list.layoutManager as GridLayoutManager
            // In the three-column grid, image rows (view type 1) take one column while date
            // headers take all three, so each date starts a full-width row.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = if (adapter.getItemViewType(position) == 1) 1 else 3
            }
        }
        rv_list.setupRecycler()
        rv_list.adapter = adapter
        // The DAO is observed only from within the sync callback, and observe(this) ties the
        // subscription to this activity's lifecycle.
        SyncUserImageHelper.sync {
            SyncUserImageHelper.getUserImageDao().observeVisibleImages().observe(this, UserImageListObserver(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SyncUserImageHelper.upLoadImage(null, null)
    }

    /**
     * Nullable values mean a lookup for an image with no entry yields null, which the share and
     * save actions then receive.
     */
    val bitmapCache = TreeMap<String, Bitmap?>()

    val adapter = ImageAdapter()

    /**
     * Items are either UserImage (type 1) or String date labels (type 2); onBindViewHolder casts
     * every non-UserImage item to String, so no other item type may be submitted.
     */
    inner class ImageAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(diffUtil) {
        override fun getItemViewType(position: Int): Int = if (getItem(position) is UserImage) 1 else 2
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = if (viewType == 1) parent.inflate(R.layout.item_user_image) else parent.inflate(R.layout.item_user_image_date)
            return BaseViewHolder(view)
        }

        // Prefers the remote url; if it is null or empty, falls back to the local file for the id
        // when it exists, else returns an empty string. Example: url null and no file gives an
        // empty string, which Glide then loads as an error.
        fun getImagePath(image: UserImage): String {
            val url = image.url
            return if (url.isNullOrEmpty()) {
                val imageFile = SyncUserImageHelper.getImageFile(image.id)
                if (imageFile.exists()) {
                    imageFile.absolutePath
                } else {
                    ""
                }
            } else {
                url
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as BaseViewHolder
            val item = getItem(position)
            if (item is UserImage) {
                Glide.with(this@UserImageActivity).asBitmap()
                    .load(getImagePath(item))
                    .error(R.drawable.ic_error)
                    .listener(UserImageLoadListener(item, this@UserImageActivity))
                    .into(vh.containerView.findViewById<ThumbnailView>(R.id.iv_image))
                // The listener captures the activity, the index 0, this adapter and the item.
                vh.containerView.findViewById<ImageView>(R.id.iv_more).setOnClickListener(ActionClickListener(this@UserImageActivity, 0, this, item))
            } else {
                vh.containerView.findViewById<TextView>(R.id.tv_date).text = item as String
            }
        }
    }

    companion object {
        private val diffUtil = object : DiffUtil.ItemCallback<Any>() {
            // Two images match by id, two strings by equality, and an image never matches a
            // string.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = if (oldItem is UserImage && newItem is UserImage) {
                oldItem.id == newItem.id
            } else {
                !(oldItem is UserImage || newItem is UserImage) && oldItem as String == newItem as String
            }

            // Contents are equal only for two images with the same url and syncStatus; matched
            // date strings always report changed contents, so they are rebound.
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem is UserImage && newItem is UserImage &&
                oldItem.url == newItem.url &&
                oldItem.syncStatus == newItem.syncStatus
        }
    }
}

/*
 * Feeds the sheet's picture list. Position 0 is the local-image chooser, and every later position
 * shows the online drawing at that position minus one in data. Binding loads thumbnails and stores
 * each loaded drawable in the sheet's drawableCache. A tap first expands a sheet that is not fully
 * up. Otherwise it opens the gallery picker or a preview dialog whose OK button goes to
 * ImageEditClickListener. The dialog, cache and cropper all live on DialogOnVersesSelected.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import carbon.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import common.applyEnabled
import common.resetImageView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.OnlineDrawing
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter
import org.zalrivan.easybible.more.DialogClickListener
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.view.ThumbnailView
import org.zalrivan.easybible.base.adapter.BaseViewHolder

/**
 * Starts with no data; the chooser item is still counted.
 */
class EditImageAdapter(
    private val selected: DialogOnVersesSelected,
    layoutIds: IntArray
) : BaseQuickAdapter<OnlineDrawing.DrawingBean, BaseViewHolder>(null, *layoutIds) {

    /**
     * One more than the drawings for the chooser, so an empty list still shows one item.
     */
    override fun getItemCount(): Int {
        return (data.size + 1)
    }

    // The choose local image item sits at position 0, before the online drawings
    override fun getItemViewType(position: Int): Int {
        // Type 0 is the chooser and type 1 a drawing.
        return if (position == 0) 0 else 1
    }

    override fun onBind(viewHolder: BaseViewHolder, item: OnlineDrawing.DrawingBean?, position: Int) {
        if (position != 0) {
            val itemT = data[position - 1]!!
            val imageView = viewHolder.containerView.findViewById<ThumbnailView>(R.id.iv_online_drawing_image)
            // Records which drawing this view was bound for, so a late load result can be matched
            // against it.
            imageView.setTag(R.id.position_between_adapters, position - 1)
            imageView.loadImage(
                itemT.url, R.drawable.image_picker_error
            ) {
                // Caches only while the holder still has a position and the view's recorded index
                // equals that position minus one.
                val index = viewHolder.adapterPosition - 1
                if (index >= 0 && it != null) {
                    if (viewHolder.containerView.findViewById<ThumbnailView>(R.id.iv_online_drawing_image).getTag(R.id.position_between_adapters) != null) {
                        val pos = viewHolder.containerView.findViewById<ThumbnailView>(R.id.iv_online_drawing_image).getTag(R.id.position_between_adapters) as Int
                        if (index == pos) {
                            selected.drawableCache.put(index, it)
                        }
                    }
                }
            }
        }

        // Set for both item types; the chooser and the drawings share this listener.
        viewHolder.itemView.setOnClickListener {
            // While the sheet is not fully expanded, a tap only expands it.
            if (selected.rootView.findViewById<LinearLayout>(R.id.ll_root).translationY != selected.statusBarHeight) {
                selected.expand()
                return@setOnClickListener
            }

            // A negative position means the holder is no longer bound to an item.
            if (viewHolder.adapterPosition < 0) {
                return@setOnClickListener
            }
            if (viewHolder.adapterPosition == 0) {
                selected.pictureCropper.pickFromGallery()
                return@setOnClickListener
            }
            val itemT = data[viewHolder.adapterPosition - 1]!!

            val backgroundUrl = itemT.url
            val index = viewHolder.adapterPosition - 1
            // A new dialog is built on each tap and kept on the sheet, so dismiss() can close it.
            selected.imageDialog = Dialog(selected.activity, R.style.ImageDialog).apply {
                setContentView(R.layout.image_real_dialog)
            }
            val okButton = selected.imageDialog!!.findViewById<Button>(R.id.button_ok)
            val cancelButton = selected.imageDialog!!.findViewById<Button>(R.id.button_cancel)

            okButton.setOnClickListener(ImageEditClickListener(selected, backgroundUrl))
            cancelButton.setOnClickListener(
                DialogClickListener(
                    selected,
                    2
                )
            )
            selected.imageDialog?.show()
            val lp = selected.imageDialog!!.window!!.attributes
            // Tablets get 80% of the screen width, other devices the width minus 32dp. For
            // example, a 1080px screen at density 3 gives 1080 − 96 = 984px.
            if (App.instance.isTablet()) {
                lp.width = (ScreenUtils.getScreenWidth() * 0.8).toInt()
            } else {
                lp.width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(32f))
            }
            selected.imageDialog!!.window!!.attributes = lp
            val zoomImage =
                selected.imageDialog!!.findViewById<ImageView>(R.id.image_real)
            zoomImage.resetImageView()

            // A cached thumbnail serves as the placeholder and OK stays enabled. Without one, OK
            // is disabled and dimmed to 0.6 while the full image loads with ButtonImageListener
            // attached.
            val cachedDrawable = selected.drawableCache[index]
            if (cachedDrawable != null) {
                ImageLoader.get(App.instance).load(backgroundUrl).placeholder(
                    cachedDrawable).into(zoomImage)
            } else {
                okButton.applyEnabled(false, 0.6f)
                selected.requestBuilder.load(backgroundUrl).listener(
                    ButtonImageListener(okButton))
                    .into(zoomImage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        val padding = DensityUtils.dpToPx(4f)
        // Adds 4dp of padding around every item of both types.
        viewHolder.itemView.setPadding(padding, padding, padding, padding)
        return viewHolder
    }
}

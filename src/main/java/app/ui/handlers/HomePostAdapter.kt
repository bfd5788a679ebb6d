/*
 * Shows a window of posts in a RecyclerView, and its size, offset and styling depend on layoutType
 * and on App.instance.isTablet. getItemCount caps the row count for each type. For "P0008_v" and
 * "P0007_v", onBindViewHolder shifts each position past the leading posts, and those two methods
 * must agree on the offset. Each row uses layoutRes with an ItemViewHolder. Binding applies width,
 * padding and thumbnail rules for the type, then hands over the post, layout type, category and
 * the attached RecyclerView.
 */
package app.ui.handlers

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import androidx.annotation.NonNull
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ViewUtils
import com.blankj.utilcode.util.ClickUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.ModeHomeData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.viewholder.ItemViewHolder
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import kotlin.math.min

/**
 * Private, so callers pick one of the public constructors, and each fills the missing values.
 */
class HomePostAdapter private constructor(
  @JvmField val layoutRes: Int, @JvmField val layoutType: String,
  @JvmField var category: String?, @JvmField var itemLimit: Int, _posts: List<ModeHomeData.PostListBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  @JvmField var posts: List<ModeHomeData.PostListBean> = _posts
  @JvmField var recyclerView: RecyclerView? = null
  @JvmField val spacingOverride: Int = -1 // -1 means no padding override

  /**
   * Defaults to item_home_post, type "P0007_v", no category and itemLimit 0.
   */
  @JvmOverloads constructor(posts: List<ModeHomeData.PostListBean>) : this(
    R.layout.item_home_post,
    "P0007_v",
    null,
    0,
    posts
  )

  constructor(layoutRes: Int, posts: List<ModeHomeData.PostListBean>, layoutType: String, category: String?) : this(
    layoutRes,
    layoutType,
    category,
    0,
    posts
  )

  /**
   * itemLimit is read only for "recommend_video" on tablets.
   */
  constructor(layoutRes: Int, itemLimit: Int, layoutType: String, posts: List<ModeHomeData.PostListBean>) : this(
    layoutRes,
    layoutType,
    null,
    itemLimit,
    posts
  )

  /**
   * Uses type "P0006" with itemLimit 4.
   */
  constructor(posts: List<ModeHomeData.PostListBean>, category: String?) : this(
    R.layout.item_home_post,
    "P0006",
    category,
    4,
    posts
  )

  /**
   * Caps rows by type and device: "P0001" with 10 posts gives 6 on a phone and 8 on a tablet.
   */
  override fun getItemCount(): Int {
    when (layoutType) {
      "P0001" -> {
        return if (App.instance.isTablet) {
          min(8, posts.size)
        } else {
          min(6, posts.size)
        }
      }
      "P0007_v" -> {
        return if (App.instance.isTablet) {
          // Subtracts the posts skipped in binding: a phone with 5 posts gives min(3, 4) = 3 rows
          // bound to posts 1 to 3.
          min(6, posts.size - 2)
        } else {
          min(3, posts.size - 1)
        }
      }
      "P0007_h" -> {
        return if (App.instance.isTablet) {
          min(2, posts.size)
        } else {
          min(1, posts.size)
        }
      }
      "P0006" -> {
        return if (App.instance.isTablet) {
          min(4, posts.size)
        } else {
          min(2, posts.size)
        }
      }
      "list" -> return posts.size
      "P0008_v" -> {
        // Shows every post after the first 4 on a tablet or 2 on a phone: 7 posts on a phone give
        // 5 rows, posts 2 to 6.
        return if (App.instance.isTablet) {
          (posts.size - 4).coerceAtLeast(0)
        } else {
          (posts.size - 2).coerceAtLeast(0)
        }
      }
      "I0001" -> {
        return if (App.instance.isTablet) {
          // Tablets show 8 rows in landscape and 6 in portrait.
          min(if (ScreenUtils.isLandscape()) 8 else 6, posts.size)
        } else {
          min(4, posts.size)
        }
      }
      "recommend_article" -> {
        return min(4, posts.size)
      }
      "recommend_video" -> {
        // On tablets the count is min(itemLimit, posts.size).
        return if (App.instance.isTablet) min(itemLimit, posts.size) else min(4, posts.size)
      }
    }
    // Unknown types show every post.
    return posts.size
  }

  override fun onAttachedToRecyclerView(@NonNull recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // Kept so each bound holder gets it through setRecyclerView.
    this.recyclerView = recyclerView
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // viewType is ignored, so every row is inflated from layoutRes.
    val view = BaseViewHolder.createView(layoutRes, parent)
    return ItemViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val itemViewHolder = holder as ItemViewHolder
    // This offset matches what getItemCount subtracts for the same type.
    var realPosition = position
    when (layoutType) {
      "P0008_v" -> {
        if (App.instance.isTablet) {
          realPosition += 4
        } else {
          realPosition += 2
        }
      }
      "P0007_v" -> {
        if (!App.instance.isTablet) {
          realPosition += 1
        } else {
          realPosition += 2
        }
      }
    }
    if ("P0001" == layoutType) {
      // "P0001" cards shrink by the 0.05 factor when pressed and get a fixed width.
      itemViewHolder.itemView.setTag(-1, -0.05f)
      itemViewHolder.itemView.isClickable = true
      ClickUtils.applyPressedViewScale(arrayOf(itemViewHolder.itemView), floatArrayOf(-0.05f))
      val width: Int
      if (App.instance.isTablet) {
        // Tablet width is half the shorter screen side after subtracting SizeUtils.dp2px(72f), so two cards
        // fit across in either orientation.
        width = (DensityUtils.getMinScreenSize() - SizeUtils.dp2px(72f)) / 2
      } else {
        // Phones use the screen width minus 48dp.
        width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48f)
      }
      itemViewHolder.itemView.layoutParams.width = width
    } else if ("P0006" == layoutType) {
      if (!App.instance.isTablet) {
        ViewUtils.setPaddingVertical(SizeUtils.dp2px(10f), itemViewHolder.itemView)
      }
    } else if (layoutType.contains("P0007")) {
      if (!App.instance.isTablet) {
        ViewUtils.setPaddingVertical(SizeUtils.dp2px(12f), itemViewHolder.itemView)
      }
    } else if ("recommend_article" == layoutType) {
      ViewUtils.setPaddingHorizontal(
        ResourceUtils
          .resolveDimension(R.dimen.top_recommend_padding).toInt(), itemViewHolder.itemView
      )
    } else if (spacingOverride != -1) {
      ViewUtils.setPaddingHorizontal(spacingOverride, itemViewHolder.itemView)
    }
    // A null post leaves the holder unbound.
    if (posts[realPosition] != null) {
      // && binds tighter than ||, so the title is constrained for "P0007_v" and
      // "recommend_article" always, and for "recommend_video" only on phones.
      itemViewHolder.setConstraintTitle(
        "P0007_v" == layoutType || "recommend_article" == layoutType
          || "recommend_video" == layoutType && !App.instance.isTablet
      )
      if ("recommend_article" == layoutType && App.instance.isTablet) {
        // Article thumbnails on tablets are a fixed 230dp wide.
        itemViewHolder.setThumbnailWidth(SizeUtils.dp2px(230f))
      } else if ("recommend_video" == layoutType && !App.instance.isTablet) {
        // Phone video thumbnails take half of ScreenUtils.getScreenWidth() after subtracting SizeUtils.dp2px(56f), which fits
        // two per row.
        itemViewHolder.setThumbnailWidth((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56f)) / 2)
      }
      itemViewHolder.setLayoutType(layoutType)
      itemViewHolder.onBindViewHolder(posts[realPosition])
      itemViewHolder.setCategory(category)
      itemViewHolder.setRecyclerView(recyclerView)
    }
  }
}

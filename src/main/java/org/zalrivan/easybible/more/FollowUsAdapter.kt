/*
 * Supplies the follow-us entries of AboutUsData to a PlatformView. The count and every position
 * index into data.followUs.list, binding loads that entry's image, and a click opens its link in
 * whatever app handles it.
 */
package org.zalrivan.easybible.more

import android.content.Intent
import android.net.Uri
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.AboutUsData
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.FixCenterCrop
import org.zalrivan.easybible.view.PlatformView

class FollowUsAdapter(private val activity: AboutUsActivity, val data: AboutUsData) : PlatformView.ImageAdapter {

    override fun onItemClick(position: Int) {
        val item = data.followUs.list[position]
        val intent = Intent(Intent.ACTION_VIEW)
        // ACTION_VIEW on the parsed link lets the system pick the handler, and startActivity
        // throws ActivityNotFoundException if none exists.
        intent.data = Uri.parse(item.link)
        activity.startActivity(intent)
    }

    override fun getCount(): Int {
        return data.followUs.list.size
    }

    override fun bindItem(view: FixCenterCrop, position: Int) {
        val item = data.followUs.list[position]
        // The image address is a fixed host prefix, then data.imagePath, then the item's image
        // name, joined as they are with no separators added.
        ViewUtils.loadImage(view, "https://app.host.example" + data.imagePath + item.image, R.drawable.default_image)
        // Every image is drawn at the alpha_misc fraction from resources.
        view.setAlpha(ResourceUtils.getFraction(R.fraction.alpha_misc))
    }

}

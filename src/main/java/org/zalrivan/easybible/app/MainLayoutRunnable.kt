/*
 * Layout work chosen by kind. Kind 0 moves MainActivity's shadow view to the app bar's bottom
 * edge. Any other kind attaches a badge to a UserFragment's last bottom navigation item.
 */
package org.zalrivan.easybible.app

import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import org.zalrivan.easybible.R
import org.zalrivan.easybible.user.UserFragment
import q.rorbin.badgeview.QBadgeView

class MainLayoutRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when(kind) {
            // The shadow follows the app bar: y -40 (scrolled) with height 160 gives translationY
            // 120.
            0 -> { target as MainActivity; target.findCachedView(R.id.shadow).translationY = (target.findCachedView(R.id.app_bar) as AppBarLayout).y + (target.findCachedView(R.id.app_bar) as AppBarLayout).height }
            else -> {
                target as UserFragment
                // A detached fragment has no activity to build the badge view with, so this
                // returns.
                if (target?.activity == null) {
                    return@run
                }
                // The item width is read when this runs, and a view not yet measured reports 0.
                // Example: width 180 px at density 3 gives 90 - 36 = 54 px. Any failure, such as a
                // null bottomNav, is caught and printed.
                try {
                    // Badge sits on the last navigation item, offset right by half its width less
                    // 12 and down 4, both in dp.
                    target!!.badge = QBadgeView(target!!.activity).setBadgeBackgroundColor(-0xAAAB)
                        .setGravityOffset(
                            (target.bottomNav!!.getBottomNavigationItemView(
                                target.bottomNav!!.menu!!.size() - 1
                            ).width / 2 - SizeUtils.dp2px(
                                12f
                            )).toFloat(), SizeUtils.dp2px(4f).toFloat(), false
                        )
                        .setBadgePadding(4f, true)
                        .bindTarget(target?.let {
                            return@let target!!.bottomNav?.let { it.getBottomNavigationItemView(it.menu!!.size() - 1) } })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

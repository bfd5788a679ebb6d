/*
 * Keeps the AskDetailActivity collection icon in step with an observed AskId, which is null when
 * the question is not collected. The icon is marked selected whenever an id exists, but the
 * collected drawable appears only while the user context is online, or disabled and not logged
 * out. The first change while isCreated is set records that result in isCollected and clears
 * isCreated, so later changes leave isCollected untouched.
 */
package org.zalrivan.easybible.ask

import android.widget.ImageView
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.activity_ask_detail.*
import org.zalrivan.easybible.ask.entity.AskId
import org.zalrivan.easybible.config.UserContext

class AskCollectionObserver(val my: AskDetailActivity) : Observer<AskId?> {

    override fun onChanged(t: AskId?) {
        // Selection follows the id alone, so an offline user with a saved id gets a selected icon
        // showing the uncollected drawable.
        my.iv_collection.isSelected = t != null
        if (t != null) {
            if (UserContext.getInstance().isOnlineOrDisabledAndNotLogout()) {
                my.iv_collection.setImageDrawable(my.collectedDrawable.value)
                if (my.isCreated) {
                    my.isCollected = true
                    my.isCreated = false
                }
            } else {
                my.iv_collection.setImageDrawable(my.uncollectedDrawable.value)
                if (my.isCreated) {
                    my.isCollected = false
                    my.isCreated = false
                }
            }
        } else {
            my.iv_collection.setImageDrawable(my.uncollectedDrawable.value)
            if (my.isCreated) {
                my.isCollected = false
                my.isCreated = false
            }
        }
    }
}

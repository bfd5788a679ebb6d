package org.zalrivan.easybible.util

import android.view.View
import android.widget.RadioGroup

/**
 * @param radioGroup 控制组
 * @param trigger 触发控制组选中的 按钮
 */
class RadioFullClickListener(
        private val radioGroup: RadioGroup,
        private val trigger: View
) : View.OnClickListener {
    /**
     * Clicking anywhere on this view selects the trigger in the group; trigger must have an id.
     */
    override fun onClick(v: View?) = radioGroup.check(trigger.id)
}

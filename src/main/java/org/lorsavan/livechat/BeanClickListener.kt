/*
 * Forwards a view click to the optional callback, passing the bean captured at construction.
 */
package org.lorsavan.livechat

import android.view.View

private class BeanClickListener(
    private val callback: ((bean : ChatBean) -> Unit)?,
    private val bean: ChatBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback?.invoke(bean)
    }
}

/*
 * Refreshes the fragment's message badge after a load only when the load succeeded. Failure does
 * nothing.
 */
package org.zalrivan.easybible.user

import listener.OnLoadListener

class UserFragmentLoginListener(private val fragment: UserFragment) : OnLoadListener {
    override fun onLoad(success: Boolean)
    {
        with(fragment) {
            if(success)
                updateMessageBadge()
        }
    }
}

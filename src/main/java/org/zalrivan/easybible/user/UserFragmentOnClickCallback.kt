/*
 * Holds the fragment and the clicked entry. invoke refreshes the profile before opening the entry;
 * an entry that is not a shortcut opens nothing.
 */
package org.zalrivan.easybible.user

import android.view.View

/**
 * Runs after a login started from a shortcut of the user page: the profile card is refreshed and
 * the shortcut that asked for the login is opened.
 */
class UserFragmentOnClickCallback(private val fragment: UserFragment, private val view: View) : () -> Unit {
    override fun invoke() {
        fragment.showUser()
        fragment.onShortcutClick(view)
    }
}

/*
 * Whenever the observed login state changes, the UserFragment's survey state is recomputed,
 * whatever the new value is.
 */
package org.zalrivan.easybible.user

import androidx.lifecycle.Observer

class UserLoginStateObserver(private val userFragment: UserFragment) : Observer<Boolean> {

    override fun onChanged(isLogin: Boolean?) {
        val userFragment = userFragment

        userFragment.updateSurveyState()


    }

}

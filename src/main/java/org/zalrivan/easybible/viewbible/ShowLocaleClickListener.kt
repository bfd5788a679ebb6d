/*
 * Opens the fragment's language panel on any click.
 */
package org.zalrivan.easybible.viewbible

import android.view.View

class ShowLocaleClickListener (val fragment: ChooseVersionFragment) :View.OnClickListener{
    override fun onClick(p0: View?) {
        fragment.switchLanguagePanel(true)
    }
}

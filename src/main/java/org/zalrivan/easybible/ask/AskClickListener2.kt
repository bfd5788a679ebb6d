/*
 * Click listener whose action depends on kind: 0 reloads an AskSearchFragment, and any other value
 * closes an EditBMFragment with a false result.
 */
package org.zalrivan.easybible.ask

import android.view.View
import androidx.fragment.app.Fragment
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.viewbible.EditBMFragment

class AskClickListener2(private val fragment: Fragment, private val kind: Int) :
        View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException unless the fragment type matches kind, and it
                // smart-casts fragment for the lines below.
                fragment as AskSearchFragment
                fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout)
                    .showErrorChild()
                fragment.fetchData()
            }

            else -> {
                fragment as EditBMFragment
                // The callback is optional; if set, it gets false before the dialog is dismissed.
                fragment.onResult?.invoke(false)
                fragment.dismiss()
            }
        }
    }
}

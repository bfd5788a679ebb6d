/*
 * Lets a subclass implement onConfigChanged instead of Adapt.adapt; each adapt call runs it once,
 * with view fixed at construction.
 */
package org.lorsavan.screenadapt

import android.view.View
import adapt.Adapt

/**
 * Work to redo on [view] whenever the activity's configuration changes; registered with the
 * activity's adapt holder.
 */
abstract class ConfigChangeListener(val view: View) : Adapt {
    abstract fun onConfigChanged()

    override fun adapt() {
        onConfigChanged()
    }
}

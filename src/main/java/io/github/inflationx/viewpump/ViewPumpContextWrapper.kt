/*
 * Wraps a Context so that a request for the layout inflater service returns one shared
 * _ViewPumpLayoutInflater, while every other service name falls through to the base context.
 */
package io.github.inflationx.viewpump

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import io.github.inflationx.viewpump.internal._ViewPumpLayoutInflater

/**
 * [ContextWrapper] that hands out a view pump layout inflater as its layout inflater service.
 */
class ViewPumpContextWrapper internal constructor(base: Context) :
        ContextWrapper(base) {
    /**
     * The inflater is built on first use without synchronization, from the base context's inflater
     * and this wrapper.
     */
    private val inflater: _ViewPumpLayoutInflater by lazy(LazyThreadSafetyMode.NONE) {
        _ViewPumpLayoutInflater(LayoutInflater.from(baseContext), this, false)
    }


    override fun getSystemService(name: String): Any? =
            if (LAYOUT_INFLATER_SERVICE == name) inflater else super
                .getSystemService(name)

    companion object
}

/*
 * Hooks into ViewPump inflation to read custom adapt attributes from inflated views and apply
 * margin, padding and span-count adjustments. After normal inflation proceeds, it reads margin,
 * padding and spanCount from the adapt namespace. If any is present and the view belongs to an
 * activity, it builds the matching adapt object, runs it once and registers it with that
 * activity's AdaptHolder, so that ConfigChangeView can re-run it on configuration changes.
 */
package org.lorsavan.screenadapt

import androidx.recyclerview.widget.RecyclerView
import app.analytics.DeviceUtils
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor
import adapt.MarginAdapt
import adapt.PaddingAdapt
import adapt.SpanCountAdapt

class ScreenAdaptInterceptor(designedWidth: Int) : Interceptor {

    /**
     * Constructing an interceptor overwrites the global config, so the last one built sets the
     * design width.
     */
    init {
        // Once an interceptor exists the init provider no longer installs its own one
        ScreenAdaptConfig.enabled = false
        ScreenAdaptConfig.designWidth = designedWidth
    }

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // Inflation always happens first; this method only adjusts the view it produced and
        // returns that same result.
        val response = chain.proceed(chain.request())
        if (DeviceUtils.shouldAdapt()) {
            if (response.view == null || response.attrs == null) {
                return response
            }
            // Views inflated with a context that wraps no activity, such as the application
            // context, are left unadapted.
            val activity = response.context.getActivity()
            if (activity != null) {
                val namespace = "http://schemas.android.com/adapt"
                val margin = response.attrs!!.getAttributeValue(namespace, "margin")
                val padding = response.attrs!!.getAttributeValue(namespace, "padding")
                val spanCount = response.attrs!!.getAttributeValue(namespace, "spanCount")
                if (!margin.isNullOrEmpty() || !padding.isNullOrEmpty() || !spanCount.isNullOrEmpty()) {
                    // applyScreenAdapt creates the holder and its ConfigChangeView on first use
                    // for this activity.
                    activity.applyScreenAdapt {
                        // Each attribute holds two numbers joined by "_"
                        if (!margin.isNullOrEmpty()) {
                            val l = margin.split("_")
                            val view = response.view!!
                            // For "16_24", first is 16 and second is 24; a value without "_" or
                            // with non-integer halves throws here.
                            val first = l[0].toInt()
                            val second = l[1].toInt()
                            if (DeviceUtils.shouldAdapt()) {
                                with(MarginAdapt(view, first, second)) {
                                    adapt()
                                    it.addListener(this)
                                }
                            }
                        }
                        if (!padding.isNullOrEmpty()) {
                            val l = padding.split("_")
                            val view = response.view!!
                            val first = l[0].toInt()
                            val second = l[1].toInt()
                            if (DeviceUtils.shouldAdapt()) {
                                with(PaddingAdapt(view, first, second)) {
                                    adapt()
                                    it.addListener(this)
                                }
                            }
                        }
                        // spanCount is only honoured on a RecyclerView and is ignored on any other
                        // view.
                        if (response.view is RecyclerView) {
                            if (!spanCount.isNullOrEmpty()) {
                                val l = spanCount.split("_")
                                val view = response.view as RecyclerView
                                val first = l[0].toInt()
                                val second = l[1].toInt()
                                if (DeviceUtils.shouldAdapt()) {
                                    with(SpanCountAdapt(view, first, second)) {
                                        adapt()
                                        it.addListener(this)
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return response
    }
}

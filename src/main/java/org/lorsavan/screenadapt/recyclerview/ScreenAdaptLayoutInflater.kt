/*
 * Wraps a LayoutInflater so that inflating a layout also records its adapt attributes, keyed by
 * view id, for ScreenAdaptHelper to apply later. Its Factory2 never creates views: both hooks
 * return null, so the inflater builds each view as usual while this code only reads the item adapt
 * namespace. The map keeps the first value seen for each id and attribute pair, so inflating the
 * same layout again adds nothing.
 */
package org.lorsavan.screenadapt.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

class ScreenAdaptLayoutInflater(inflater: LayoutInflater, newContext: Context) :
    LayoutInflater(inflater, newContext) {

    private val adaptNamespace = "http://schemas.android.com/adapt/item"
    val marginAttr = "margin"
    val paddingAttr = "padding"
    val spanCountAttr = "spanCount"

    /**
     * Each value holds the two integers of one attribute, so "8_12" is stored as [8, 12].
     */
    val adaptMap: MutableMap<String, Array<Int>> by lazy {
        mutableMapOf()
    }

    init {
        // Records the adapt attributes of every inflated view that has an id; no view is created here
        factory2 = object : Factory2 {
            @SuppressLint("ResourceType", "DiscouragedApi")
            override fun onCreateView(
                parent: View?,
                name: String,
                context: Context,
                attrs: AttributeSet
            ): View? {
                val id = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "id"
                )
                // Views without an android:id cannot be found later by findViewById, so their
                // attributes are skipped.
                if (id.isNullOrEmpty())
                    return null
                // In compiled layouts a resource reference reads as "@" followed by a decimal id,
                // so "@2131230800" becomes 2131230800.
                val intID = id.replace("@","").toInt()
                val marginIntArray = attrs.getAttributeValue(
                    adaptNamespace,
                    marginAttr
                )
                val paddingIntArray = attrs.getAttributeValue(
                    adaptNamespace,
                    paddingAttr
                )
                val spanCountIntArray = attrs.getAttributeValue(
                    adaptNamespace,
                    spanCountAttr
                )
                if (!marginIntArray.isNullOrEmpty()) {
                    val key = "${intID}_${marginAttr}"
                    // An id and attribute pair seen before keeps its first values; the split
                    // expects two integer halves joined by "_".
                    if (adaptMap[key] == null) {
                        val l = marginIntArray.split("_")
                        adaptMap[key] = arrayOf(l[0].toInt(), l[1].toInt())
                    }
                }
                if (!paddingIntArray.isNullOrEmpty()) {
                    val key = "${intID}_${paddingAttr}"
                    if (adaptMap[key] == null) {
                        val l = paddingIntArray.split("_")
                        adaptMap[key] = arrayOf(l[0].toInt(), l[1].toInt())
                    }
                }
                if (!spanCountIntArray.isNullOrEmpty()) {
                    val key = "${intID}_${spanCountAttr}"
                    if (adaptMap[key] == null) {
                        val l = spanCountIntArray.split("_")
                        adaptMap[key] = arrayOf(l[0].toInt(), l[1].toInt())
                    }
                }

                return null
            }

            // The older single-argument hook also leaves view creation to the inflater.
            override fun onCreateView(
                name: String,
                context: Context,
                attrs: AttributeSet
            ): View? {
                return null
            }
        }
    }

    /**
     * Clones keep this recording behaviour but start with an empty map of their own.
     */
    override fun cloneInContext(newContext: Context): LayoutInflater {
        return ScreenAdaptLayoutInflater(this, newContext)
    }

}

package app.analytics

import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.l0_2
import com.google.android.gms.internal.measurement.t9_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import names.NameIdentifier
import ui.base.BaseActivity

object ActivityRotator : ConfigurableFeature {

    fun v_2.isDynamicType() = K0() is kotlin.reflect.jvm.internal.impl.types.n_2

    /**
     * Returns null when the name is special, does not start with prefix, equals prefix, or
     * continues with a lower-case letter. For example, "getter" with prefix "get" gives null
     * because 't' is lower-case.
     */
    fun NameIdentifier.stripAccessorPrefix(
            prefix: String, decapitalize: Boolean = true, replacementPrefix: String? = null
    ): NameIdentifier? {
        if (isSpecial) return null
        val asString = identifier

        if (!asString.startsWith(prefix) || asString.length == prefix.length) return null
        val c = asString[prefix.length]
        if (c in 'a'..'z') return null

        // With a replacement prefix the rest of the name keeps its case, and decapitalize is
        // ignored.
        if (replacementPrefix != null) {
            return NameIdentifier.fromIdentifier(replacementPrefix + asString.substring(prefix.length))
        }
        if (!decapitalize) return this

        val toDecapitalize = asString.substring(prefix.length)

        // Examples with prefix "get": "getName" gives "name", "getX" gives "x", "getURL" gives
        // "url", "getURLName" gives "urlName". A rest starting with a digit or other
        // non-upper-case character is kept unchanged.
        val lowerCaseNamePrefix = when {
            toDecapitalize.isEmpty() || !NameUtils.isUpperCaseCharAt(0, toDecapitalize) -> toDecapitalize
            toDecapitalize.length == 1 || !NameUtils.isUpperCaseCharAt(1, toDecapitalize) -> {
                if (toDecapitalize.isNotEmpty() &&
                        toDecapitalize[0] in 'A'..'Z') Character.toLowerCase(toDecapitalize[0]).toString() + toDecapitalize.substring(1) else toDecapitalize
            }
            else -> {
                // Lower-cases the leading upper-case run, leaving its last letter for the next word
                val index = (0..toDecapitalize.length - 1).firstOrNull { !NameUtils.isUpperCaseCharAt(it, toDecapitalize) }
                if (index != null) {
                    // Here the first two characters are upper-case, so index is at least 2. For
                    // "URLName", index is 4, giving "url" + "Name".
                    NameUtils.toLowerCase(toDecapitalize.substring(0, index - 1)) + toDecapitalize.substring(index - 1)
                } else {
                    NameUtils.toLowerCase(toDecapitalize)
                }
            }
        }

        return if (NameIdentifier.isValidIdentifier(lowerCaseNamePrefix)) NameIdentifier.fromIdentifier(lowerCaseNamePrefix) else null
    }

    @JvmStatic
    fun Activity.setRequestedOrientationSafe(orientation: Int){
        // On API 26 the receiver is not used. If no entry in the list qualifies, no orientation is
        // set.
        if (Build.VERSION.SDK_INT == 26) {
            // On API 26 only the topmost non-translucent BaseActivity gets the orientation
            val activities = l0_2.b()
            // Walks the list from its last element and stops at the first match.
            for (i in activities.size - 1 downTo 0) {
                val activity = activities[i]
                if (activity is BaseActivity) {
                    if (!activity.isTranslucentTheme) {
                        activity.setRequestedOrientation(orientation)
                        break
                    }
                }
            }
            return
        }
        setRequestedOrientation(orientation)
    }

    override fun get(): Any? {
        ConfigHolder.items
        return t9_2.d.zza().c()
    }
}

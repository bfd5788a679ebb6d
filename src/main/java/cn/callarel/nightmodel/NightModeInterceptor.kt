/*
 * Runs for every view inflated through ViewPump. It lets inflation finish, then, only for screens
 * marked NightMode, scans the view's AttributeSet for names it has a type for whose value is a
 * resource reference. Each hit is turned into a resource name by its AttrType, and the list goes
 * to NightModelManager.addView, which ignores an empty list. The InflateResult is always returned
 * unchanged.
 */
package cn.callarel.nightmodel

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import cn.callarel.nightmodel.attr.AttrType
import cn.callarel.nightmodel.attr.impl.AttrTypeAlpha
import cn.callarel.nightmodel.attr.impl.AttrTypeBackground
import cn.callarel.nightmodel.attr.impl.AttrTypeCarbonRippleColor
import cn.callarel.nightmodel.attr.impl.AttrTypeCarbonStroke
import cn.callarel.nightmodel.attr.impl.AttrTypeImageSrc
import cn.callarel.nightmodel.attr.impl.AttrTypeMask
import cn.callarel.nightmodel.attr.impl.AttrTypeProgressDrawable
import cn.callarel.nightmodel.attr.impl.AttrTypeTextColor
import cn.callarel.nightmodel.attr.impl.AttrTypeTextStyle
import cn.callarel.nightmodel.attr.impl.AttrTypeTint
import cn.callarel.nightmodel.attr.impl.AttrTypeTitleTextColor
import cn.callarel.nightmodel.attr.impl.BottomBarTint
import cn.callarel.nightmodel.attr.impl.SlidingTabLayoutColor
import cn.callarel.nightmodel.attr.impl.ThumbTint
import cn.callarel.nightmodel.utils.NightMode
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 * ViewPump interceptor: for each view inflated in a screen marked [NightMode], records the
 * supported attributes that name a resource, so [NightModelManager] can apply them again when
 * the mode changes. Other screens are recreated by AppCompat instead.
 */
class NightModeInterceptor : Interceptor {

    /**
     * Keyed by each type's attrType name; if two types shared a name, associateBy would keep the
     * last one.
     */
    private val attrTypes: Map<String, AttrType> = listOf(
        AttrTypeBackground(), AttrTypeTextColor(), AttrTypeTextStyle(), AttrTypeAlpha(),
        AttrTypeImageSrc(), AttrTypeTint(), AttrTypeProgressDrawable(), ThumbTint(),
        AttrTypeTitleTextColor(), BottomBarTint(), AttrTypeCarbonRippleColor(),
        AttrTypeCarbonStroke(), SlidingTabLayoutColor(), AttrTypeMask()
    ).associateBy { it.attrType }

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // Inflation runs first because the view and its attributes exist only afterwards. Results
        // without a view or without attributes pass straight through.
        val result = chain.proceed(chain.request())
        val view = result.view ?: return result
        val attrs = result.attrs ?: return result
        if (!isNightModeScreen(result.context)) {
            return result
        }
        val found = ArrayList<Pair<AttrType, String>>()
        for (i in 0 until attrs.attributeCount) {
            val type = attrTypes[attrs.getAttributeName(i)] ?: continue
            val value = attrs.getAttributeValue(i)
            // Only values starting with @ are kept: @color/text_main passes, while a literal
            // #ff0000 or a ?attr reference does not.
            if (value == null || !value.startsWith("@")) {
                continue
            }
            // A reference the type cannot name is dropped.
            val resName = type.getResourceName(value, view.resources) ?: continue
            found.add(type to resName)
        }
        NightModelManager.addView(view, found)
        return result
    }

    private fun isNightModeScreen(context: Context): Boolean {
        var c: Context? = context
        // Unwraps the context chain, since a view's context can be a wrapper around the activity;
        // the first Activity found decides. An application context ends the walk with false,
        // because its base is not a ContextWrapper.
        while (c is ContextWrapper) {
            if (c is Activity) {
                return c.javaClass.isAnnotationPresent(NightMode::class.java)
            }
            c = c.baseContext
        }
        return false
    }
}

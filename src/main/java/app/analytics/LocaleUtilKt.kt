package app.analytics

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.LoggingBehavior
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.ra_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.o0_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.a0_2
import kotlin.reflect.jvm.internal.impl.types.r_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import java.util.HashSet
import java.util.Locale
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.TextConverter
import org.zalrivan.easybible.view.LanguageUtils

class LocaleUtilKt : ConfigValueSupplier, FeatureManager.Callback {

    companion object {
        @JvmField
        val INSTANCE = LocaleUtilKt()

        @JvmField
        val CALLBACK_INSTANCE = LocaleUtilKt()

        @JvmStatic
        fun randomRangeErrorMessage(from: Number, until: Number): String {
            // Example: from 5 and until 5 give "Random range is empty: [5, 5)."
            return "Random range is empty: [$from, $until)."
        }


        @JvmStatic
        fun copyValueParameters(
            newTypes: ArrayList<v_2>,
            oldValueParameters: List<r0_2>,
            newOwner: a_2
        ): ArrayList<o0_2> {
            newTypes.size != oldValueParameters.size
            // zip stops at the shorter list, so surplus types or old parameters are dropped
            // silently.
            return newTypes.zip(oldValueParameters).mapTo(ArrayList()) { (type, oldParameter) ->
                val newIndex = oldParameter.index
                val annotations = oldParameter.annotations
                val safeName = oldParameter.name
                val hasDefaultValue = oldParameter.q0()
                val isCrossinline = oldParameter.X()
                val isNoinline = oldParameter.U()
                var varargElementType: v_2? = null
                // A vararg element type is rebuilt from the new type only when the old parameter
                // had one.
                if (oldParameter.g0() != null) {
                    varargElementType = DescriptorUtilsKt.j(newOwner).k().g(type)
                }
                val sourceElement = oldParameter.source
                // Index, annotations, name, flags and source are carried over unchanged; only the
                // owner and the type are replaced.
                o0_2(
                    newOwner,
                    null,
                    newIndex,
                    annotations,
                    safeName,
                    type,
                    hasDefaultValue,
                    isCrossinline,
                    isNoinline,
                    varargElementType,
                    sourceElement
                )
            }
        }

        @JvmStatic
        fun logFormat(self: Any?, tag: String?, format: String) {
            String.format(format, self)
        }


        @JvmStatic
        fun parseLocale(tag: String): Locale {
            val locale: Locale
            if (tag.contains("-")) {
                val splits = tag.split("-")
                // Example: "pt-BR" gives Locale("pt", "BR"). Only the first two segments are used,
                // so "zh-Hant-TW" takes "Hant" as the country.
                locale = Locale(splits[0], splits[1])
            } else {
                locale = Locale(tag)
            }
            return locale
        }

        @JvmStatic
        fun getDisplayLanguageName(tag: String): String {
            // Only these exact tags keep a script-specific name.
            if (tag == "zh-TW") {
                return "中文（繁體）"
            }

            if (tag == "zh-CN") {
                return "中文（簡體）"
            }

            val displayName: String
            // Other tags drop the region, so "pt-BR" is named as the language only, in the app
            // locale.
            if (tag.contains("-")) {
                val splits = tag.split("-")
                displayName = Locale(splits[0]).getDisplayName(LanguageUtils.getAppLocale())
            } else {
                displayName = Locale(tag).getDisplayName(LanguageUtils.getAppLocale())
            }
            return displayName
        }

        @JvmStatic
        fun getLocaleTag(locale: Locale): String {
            // This is the inverse of parseLocale for two-part tags: Locale("pt", "BR") gives
            // "pt-BR", and a locale with no country gives the language alone.
            return if (locale.country == null || locale.country.isEmpty()) {
                locale.language
            } else {
                locale.language + "-" + locale.country
            }
        }

        // Walks up the class supertypes until one has a Java member scope.
        @JvmStatic
        fun findJavaClassScope(
            classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.d_2
        ): kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.d_2? {
            var superClass: kotlin.reflect.jvm.internal.impl.descriptors.d_2? = null
            for (supertype in classDescriptor.n().H0().c()) {
                if (kotlin.reflect.jvm.internal.impl.builtins.i_2.y(supertype)) {
                    continue
                }
                val classifier = supertype.H0().d()
                if (!kotlin.reflect.jvm.internal.impl.resolve.d_2.n(classifier, ClassKind.CLASS)
                    && !kotlin.reflect.jvm.internal.impl.resolve.d_2.n(classifier, ClassKind.ENUM_CLASS)
                ) {
                    continue
                }
                superClass = classifier as kotlin.reflect.jvm.internal.impl.descriptors.d_2
                // Only the first supertype that passes both checks is used; later supertypes are
                // never examined.
                break
            }
            if (superClass == null) {
                return null
            }
            val scope = superClass.O()
            val javaScope = scope as? kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.d_2
            // Recursion climbs one qualifying superclass per call. It ends when a scope matches or
            // no supertype qualifies.
            return javaScope ?: findJavaClassScope(superClass)
        }

        @JvmStatic
        fun v_2.isFlexibleType(): Boolean {
            return this.K0() is r_2
        }

        @JvmStatic
        fun assertNotBlank(s: String) {
        }

        @JvmStatic
        fun v_2.getLowerBound(): a0_2 {
            // For an r_2 its d is returned, and an a0_2 is returned as is. Any other kind throws
            // NoWhenBranchMatchedException.
            return when (val unwrapped = K0()) {
                is r_2 -> unwrapped.d
                is a0_2 -> unwrapped
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun setTextWithFont(tv: TextView, text: String, isMyanmar: Boolean) {
            // In RTL locales the typeface is left untouched and the text is set unconverted.
            if (!LanguageUtils.isRtlLocale()) {
                if (isMyanmar) {
                    tv.setTypeface(FontUtils.loadMyanmarTypeface())
                    tv.setText(TextConverter.instance.convert(text, true))
                } else {
                    // This resets to the default typeface so a Myanmar typeface from earlier use
                    // of this view does not linger.
                    tv.setTypeface(null)
                    tv.setText(text)
                }
            } else {
                tv.setText(text)
            }
        }

        @JvmStatic
        fun animatePulse(iv: ImageView): Unit {
            val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(iv,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                    Keyframe.ofFloat(0f, 1.0f),
                    Keyframe.ofFloat(.25f, 0.9f),
                    Keyframe.ofFloat(.5f, 1.1f),
                    Keyframe.ofFloat(.75f, 1.1f),
                    Keyframe.ofFloat(1f, 1.0f)),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                    Keyframe.ofFloat(0f, 1.0f),
                    Keyframe.ofFloat(.25f, 0.9f),
                    Keyframe.ofFloat(.5f, 1.1f),
                    Keyframe.ofFloat(.75f, 1.1f),
                    Keyframe.ofFloat(1f, 1.0f)),
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0.0f),
                    Keyframe.ofFloat(0.1f, -0.3f),
                    Keyframe.ofFloat(0.2f, 0.3f),
                    Keyframe.ofFloat(0.3f, -0.3f),
                    Keyframe.ofFloat(0.4f, 0.3f),
                    Keyframe.ofFloat(0.5f, -0.3f),
                    Keyframe.ofFloat(0.6f, 0.3f),
                    Keyframe.ofFloat(0.7f, -0.3f),
                    Keyframe.ofFloat(0.8f, 0.3f),
                    Keyframe.ofFloat(0.9f, -0.3f),
                    Keyframe.ofFloat(1f, 0.0f))).apply {
                // Over 200 ms the scale dips to 0.9 at 50 ms and holds 1.1 from 100 to 150 ms.
                // Rotation flips between -0.3 and 0.3 degrees every 20 ms and ends at 0.
                duration = 200
            }
            objectAnimator.start()
        }

        @JvmStatic
        fun v_2.getUpperBound(): a0_2 {
            // Same as getLowerBound but takes e from an r_2, so an a0_2 has equal lower and upper
            // bounds.
            return when (val unwrapped = K0()) {
                is r_2 -> unwrapped.e
                is a0_2 -> unwrapped
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            val loggingBehaviors: HashSet<LoggingBehavior> = com.facebook.p_2.a_5
            // The three report callbacks are registered only when enabled and this check passes.
            if (com.facebook.i0_2.c()) {
                FeatureManager.a(FensaTixInitializer.CALLBACK, FeatureManager.Feature.CrashReport)
                FeatureManager.a(ErrorReportSender.CALLBACK, FeatureManager.Feature.ErrorReport)
                FeatureManager.a(HistoryTrimmer.CALLBACK, FeatureManager.Feature.AnrReport)
            }
        }
    }

    override fun getConfigValue(): Any {
        val needBadge: List<*> = ConfigDefaults.defaults
        return ra_2.d.a.zza().zza()
    }
}

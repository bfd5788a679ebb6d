/*
 * Locale and display helpers. Tags are "language" or "language-country" strings: parseLocale turns
 * a tag into a Locale, getLocaleTag turns a Locale back into a tag, and getDisplayLanguageName
 * gives a tag's language name in the app's locale. setTextWithFont chooses the typeface from the
 * RTL check and a Myanmar flag. animatePulse builds and starts a short scale-and-wobble animation
 * on an image view.
 */
package app.analytics

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.Locale
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class LocaleUtilKt {

    companion object {
        @JvmField
        val INSTANCE = LocaleUtilKt()

        @JvmField
        val CALLBACK_INSTANCE = LocaleUtilKt()

        /**
         * Formats the message for a half-open range, e.g. 3 and 3 give "Random range is empty: [3,
         * 3)."
         */
        @JvmStatic
        fun randomRangeErrorMessage(from: Number, until: Number): String {
            return "Random range is empty: [$from, $until)."
        }


        @JvmStatic
        fun logFormat(self: Any?, tag: String?, format: String) {
            String.format(format, self)
        }


        @JvmStatic
        fun parseLocale(tag: String): Locale {
            val locale: Locale
            if (tag.contains("-")) {
                // Only the first two parts are used, so "en-US" becomes language en with country
                // US.
                val splits = tag.split("-")
                locale = Locale(splits[0], splits[1])
            } else {
                locale = Locale(tag)
            }
            return locale
        }

        @JvmStatic
        fun getDisplayLanguageName(tag: String): String {
            // Both Chinese tags return fixed names, whatever the app locale.
            if (tag == "zh-TW") {
                return "中文（繁體）"
            }

            if (tag == "zh-CN") {
                return "中文（簡體）"
            }

            val displayName: String
            // For other tags with a country only the language part is named, so "pt-BR" and "pt"
            // show the same text.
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
            // A Locale with an empty country gives just its language. Locale("en", "US") gives
            // "en-US", which parseLocale reads back.
            return if (locale.country == null || locale.country.isEmpty()) {
                locale.language
            } else {
                locale.language + "-" + locale.country
            }
        }

        @JvmStatic
        fun assertNotBlank(s: String) {
        }

        @JvmStatic
        fun setTextWithFont(tv: TextView, text: String, isMyanmar: Boolean) {
            // In an RTL locale the text is set as given and the current typeface is kept.
            if (!LanguageUtils.isRtlLocale()) {
                if (isMyanmar) {
                    tv.setTypeface(FontUtils.loadMyanmarTypeface())
                    tv.setText(org.zalrivan.easybible.util.DeviceUtils.convert(text, true))
                } else {
                    // A null typeface restores the default, clearing a Myanmar typeface left on a
                    // reused view.
                    tv.setTypeface(null)
                    tv.setText(text)
                }
            } else {
                tv.setText(text)
            }
        }

        @JvmStatic
        fun animatePulse(iv: ImageView): Unit {
            // Scale dips to 0.9 at a quarter of the run, holds 1.1 from half to three quarters,
            // then returns to 1.0. Rotation swings between -0.3 and 0.3 degrees every tenth of the
            // run.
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
                // The whole run lasts 200 ms, so each rotation swing takes about 20 ms.
                duration = 200
            }
            objectAnimator.start()
        }

    }
}

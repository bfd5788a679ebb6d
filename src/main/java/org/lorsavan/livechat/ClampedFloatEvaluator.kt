/*
 * Wraps the platform FloatEvaluator so that interpolated values below 0.1 become exactly 0, while
 * larger values pass through unchanged.
 */
package org.lorsavan.livechat

import android.animation.FloatEvaluator
import android.animation.TypeEvaluator

class ClampedFloatEvaluator : TypeEvaluator<Float> {

    private val floatEvaluator: FloatEvaluator = FloatEvaluator()

    override fun evaluate(fraction: Float, startValue: Float?, endValue: Float?): Float? {
        val evaluated = floatEvaluator.evaluate(fraction, startValue, endValue)
        return if (evaluated < 0.1f) 0f else evaluated
    }

}

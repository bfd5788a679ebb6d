/*
 * Process-wide settings that are read when the ViewPump interceptor is installed.
 */
package org.lorsavan.screenadapt

object ScreenAdaptConfig {
    var enabled = true
    var designWidth = 600
}

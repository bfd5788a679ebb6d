/*
 * Declares a single dismiss operation for types that can be dismissed.
 */
package org.lorsavan.livechat

interface Dismissable {
    fun dismiss()
}

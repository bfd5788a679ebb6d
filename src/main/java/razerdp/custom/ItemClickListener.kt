/*
 * Click handler for one popup row: it passes the row index to the popup's callback, then dismisses
 * the popup.
 */
package razerdp.custom

import android.view.View

class ItemClickListener(
    val popup: ThreeDotListPopup,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        popup.onItemClick?.invoke(popup, index)
        popup.dismiss(true)
    }
}

/*
 * Shows the bundled open source license text: the HTML asset help/license.html is read, converted
 * to styled text and set on a single TextView.
 */
package org.zalrivan.easybible.more

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import ui.base.BaseActivity
import app.analytics.AssetReader
import org.zalrivan.easybible.R

class LicenseActivity : BaseActivity() {
    override fun getPageTitle(): String {
        return "开放原始码页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)
        findViewById<TextView>(R.id.tv_content).text =
            Html.fromHtml(AssetReader.readAsset("help/license.html", null))
        // Without LinkMovementMethod, the link spans produced by Html.fromHtml would render but
        // would not respond to taps.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
    }
}

/*
 * Shows two switches, one for crash collection and one for analytics collection, each set from
 * PrivacyConfig when the screen is created. A click on either switch goes through
 * PrivacyViewClickListener to onViewClicked. onViewClicked reads the switch's new checked state
 * and saves it under that switch's key in the PrivacyConfig preferences. It then passes the same
 * value to the matching Firebase collection setting, so the stored choice and the SDK agree.
 */
package org.zalrivan.easybible.more

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.blankj.utilcode.util.SPUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.zalrivan.easybible.R
import org.zalrivan.easybible.config.PrivacyConfig
import ui.base.BaseActivity

/**
 * Privacy settings: whether crash reports and usage analytics may be collected. Each switch
 * writes its PrivacyConfig preference and applies it to Firebase at once.
 */
class PrivacyActivity : BaseActivity() {

    override fun getScreenName(): String {
        return "隐私设置页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        val crash = findViewById<SwitchCompat>(R.id.switch_collect_crash)
        val analytics = findViewById<SwitchCompat>(R.id.switch_collect_analytics)
        // The switches start from the stored values, so they show what was last saved and applied.
        crash.isChecked = PrivacyConfig.isCollectCrashEnabled()
        analytics.isChecked = PrivacyConfig.isCollectAnalyticsEnabled()
        crash.setOnClickListener(PrivacyViewClickListener(this, 0))
        analytics.setOnClickListener(PrivacyViewClickListener(this, 0))
    }

    /**
     * A switch has already toggled itself when its click arrives; its new state is stored.
     */
    fun onViewClicked(v: View) {
        val checked = (v as SwitchCompat).isChecked
        // Only the two switch ids act; a click from a view with any other id changes nothing.
        when (v.id) {
            R.id.switch_collect_crash -> {
                // Saved under KEY_CRASH, which is what isCollectCrashEnabled reads back when the
                // screen opens again.
                SPUtils.getInstance(PrivacyConfig.PREFS_NAME).put(PrivacyConfig.KEY_CRASH, checked)
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(checked)
            }
            R.id.switch_collect_analytics -> {
                SPUtils.getInstance(PrivacyConfig.PREFS_NAME).put(PrivacyConfig.KEY_ANALYTICS, checked)
                // Analytics collection is switched through the activity's context, right after the
                // preference is written.
                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(checked)
            }
        }
    }
}

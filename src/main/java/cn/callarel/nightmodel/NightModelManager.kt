/*
 * Holds two pieces of shared state, the mode LiveData and a weak map of recorded views, and
 * changes them only through its functions. A switch runs change, then applyNightModel on the main
 * thread. That calls setPreNight, updates the night bits of each Resources object, re-applies each
 * recorded attribute, and tells observers last, so callbacks run after the views already show the
 * new mode.
 */
package cn.callarel.nightmodel

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.analytics.ErrorReportSender
import cn.callarel.nightmodel.attr.AttrType
import cn.callarel.nightmodel.utils.setPreNight
import org.zalrivan.easybible.app.App
import java.util.WeakHashMap

/**
 * Switches the app between day and night mode without recreating the screens that carry
 * [cn.callarel.nightmodel.utils.NightMode]: their views, recorded at inflation by
 * [NightModeInterceptor], get their night-dependent attributes applied again, and the
 * observers registered with [observe] are told the new mode.
 */
object NightModelManager {

    /** The current mode; true is night. Observers get it when they start and on each change. */
    private val nightMode = MutableLiveData<Boolean>(ErrorReportSender.isNightMode())

    /** Views recorded at inflation, with each supported attribute and its resource name. */
    private val views = WeakHashMap<View, MutableList<Pair<AttrType, String>>>()

    /**
     * Calls [callback] with the current mode once [owner] is started, then on every change,
     * until [owner] is destroyed.
     */
    fun observe(owner: LifecycleOwner, callback: (Boolean) -> Any?) {
        // Each call adds a new observer, so observing twice with the same owner delivers every
        // mode twice.
        nightMode.observe(owner, Observer { callback(it) })
    }

    /** Records the night-dependent attributes of a view just inflated. */
    fun addView(view: View, attrs: List<Pair<AttrType, String>>) {
        // Views with nothing to re-apply are not kept at all.
        if (attrs.isEmpty()) {
            return
        }
        // Each type's getInfoFromView runs on the view before the view is recorded.
        attrs.forEach { it.first.getInfoFromView(view) }
        // Weak keys let a view leave the map once nothing else holds it, so closed screens need no
        // removal call. A view recorded twice gets its attributes appended twice.
        views.getOrPut(view) { mutableListOf() }.addAll(attrs)
    }

    /** Stores the mode, updates the resources in use and the recorded views, and tells observers. */
    fun applyNightModel(night: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts itself to the main thread and returns, so the work below always runs on the
            // main thread.
            Handler(Looper.getMainLooper()).post { applyNightModel(night) }
            return
        }
        setPreNight(night)
        val uiMode = if (night) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        // Tracks the Resources objects already updated, so many views sharing one Resources object
        // reconfigure it only once.
        val updated = HashSet<Resources>()
        setUiMode(App.instance.resources, uiMode, updated)
        // Walks a copy of the entries, so the map can change while attributes are applied without
        // breaking the loop.
        for ((view, attrs) in views.entries.toList()) {
            setUiMode(view.resources, uiMode, updated)
            for ((type, resName) in attrs) {
                try {
                    type.apply(view, resName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            nightMode.value = night
        } else {
            nightMode.postValue(night)
        }
    }

    /** Switches to night mode when [night] is true, to day mode otherwise. */
    fun change(night: Boolean) {
        // Skips only when both the LiveData and ErrorReportSender.isNightMode() already match. If
        // they disagree, for example LiveData true but isNightMode false, change(true) still runs
        // applyNightModel.
        if (night == nightMode.value && night == ErrorReportSender.isNightMode()) {
            return
        }
        applyNightModel(night)
    }

    @Suppress("DEPRECATION")
    private fun setUiMode(resources: Resources, uiMode: Int, updated: MutableSet<Resources>) {
        // add returns false for a Resources object already in the set, which ends the call.
        if (!updated.add(resources)) {
            return
        }
        val config = Configuration(resources.configuration)
        // Clears only the night bits and sets the new ones, keeping the type bits: 0x11 (normal
        // type, night no) becomes 0x21 for night.
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or uiMode
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}

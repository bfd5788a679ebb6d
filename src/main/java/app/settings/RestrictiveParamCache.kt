/*
 * Holds per-event parameter rules parsed from a JSON settings string and looks up a replacement
 * value for one parameter of one event. loadConfig fills restrictiveRules and processEventNames
 * from the JSON, so lookups find nothing until it has run. Each top-level key of that JSON is an
 * event name, and its value is an object that may hold a "restrictive_param" map and a
 * "process_event_name" key. Both methods return at once once FensaTixReporter.isReported(this) is
 * true. Exceptions are swallowed, and any other Throwable goes to FensaTixReporter.report.
 */
package app.settings

import androidx.annotation.RestrictTo
import app.fensatix.FensaTixReporter
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.p_2
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet
import sdkinternal.JsonMapUtils

/** Loads restrictive param rules from the fetched app settings. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RestrictiveParamCache {
    /**
     * Gets a rule only for events that carry a "restrictive_param" object, and is read through a
     * copy.
     */
    @JvmField
    val restrictiveRules = ArrayList<RestrictiveRule>()

    /**
     * Holds events whose JSON has a "process_event_name" key, whatever its value.
     */
    @JvmField
    val processEventNames: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    @JvmField
    var initialized = false

    fun getRestrictiveValue(eventName: String?, oldName: String?): String? {
        if (FensaTixReporter.isReported(this)) {
            return null
        }
        try {
            val rules: List<RestrictiveRule?> = restrictiveRules
            // Scans a snapshot of the rules, and the first rule matching both the event and the
            // key wins: rule ("purchase", {"email": "x"}) with oldName "email" returns "x".
            for (rule in ArrayList(rules)) {
                if (rule == null) {
                    continue
                }
                if (eventName == rule.eventName) {
                    val params = rule.params
                    for (param in params.keys) {
                        if (oldName == param) {
                            return params[param]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            /*no op*/
        } catch (t: Throwable) {
            FensaTixReporter.report(t, this)
        }
        return null
    }

    fun loadConfig() {
        if (FensaTixReporter.isReported(this)) {
            return
        }
        try {
            val applicationId = p_2.c()
            val appSettings = FetchedAppSettingsManager.f(applicationId, false)
            if (appSettings == null) {
                return
            }
            // A null or empty string returns before anything is cleared, so the earlier rules
            // stay.
            val config = appSettings.settingsJson ?: return
            if (config.isEmpty()) {
                return
            }
            val restrictiveParamsJson = JSONObject(config)

            // Clearing comes after JSON parsing, so input that fails to parse keeps the old rules.
            restrictiveRules.clear()
            processEventNames.clear()
            val keys = restrictiveParamsJson.keys()
            while (keys.hasNext()) {
                val event = keys.next()
                // A value that is not an object throws JSONException, which ends the load with
                // only the rules added so far.
                val restrictiveParamJson = restrictiveParamsJson.getJSONObject(event)
                if (null != restrictiveParamJson) {
                    val jsonObject = restrictiveParamJson.optJSONObject("restrictive_param")
                    val restrictiveRule =
                        RestrictiveRule(event, HashMap())
                    // Without this object no rule is added, but the event can still join
                    // processEventNames.
                    if (jsonObject != null) {
                        val params: Map<String, String> =
                            JsonMapUtils.toStringMap(jsonObject)
                        restrictiveRule.params = params
                        restrictiveRules.add(restrictiveRule)
                    }
                    if (restrictiveParamJson.has("process_event_name")) {
                        processEventNames.add(event)
                    }
                }
            }
        } catch (e: Exception) {
            /*no op*/
        } catch (t: Throwable) {
            FensaTixReporter.report(t, this)
        }
    }

    class RestrictiveRule(
        @JvmField val eventName: String,
        params: HashMap<String, String>,
    ) {
        @JvmField
        var params: Map<String, String> = params
    }
}

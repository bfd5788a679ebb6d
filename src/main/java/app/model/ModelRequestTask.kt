/*
 * Keeps a JSON model description in SharedPreferences current and hands it to ModelManager. The
 * task reads the stored JSON and its fetch time and reuses them while fresh. Otherwise it takes
 * new JSON from ModelManager.d.c() and saves it with the current time. The chosen JSON then goes
 * to ModelManager.a, followed by a call to b. Most steps are guarded by FensaTixReporter: once a
 * target is reported its calls are skipped, and a Throwable from them is reported rather than
 * propagated.
 */
package app.model

import android.content.Context
import app.fensatix.FensaTixReporter
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import org.json.JSONObject

object ModelRequestTask : Runnable {
    override fun run() {
        // Once this task itself has been reported, every later run returns here without reading
        // preferences.
        if (FensaTixReporter.isReported(this)) {
            return
        }
        try {
            val context: Context = FacebookSdk.getApplicationContext()
            val settings =
                context.getSharedPreferences("com.facebook.internal.MODEL_STORE", 0)
            val modelInfoPrefs = settings.getString(
                "models", null
            )
            // A missing or empty string yields an empty object. Malformed JSON throws
            // JSONException, which the outer Exception catch swallows, ending the run silently.
            var modelInfo: JSONObject = if (modelInfoPrefs != null && modelInfoPrefs.isNotEmpty()) {
                JSONObject(modelInfoPrefs)
            } else {
                JSONObject()
            }
            val timestamp = settings.getLong(
                "model_request_timestamp",
                0
            )
            // stored models are reused while they are less than three days old
            var isCacheValid = false
            // The cache can only count as valid when the feature is on, the stored info is
            // non-empty and a timestamp exists. For example, a timestamp one day old gives
            // 86,400,000 ms, below the limit, so no fetch happens.
            if (FeatureManager.isEnabled(FeatureManager.Feature.ModelRequest) && modelInfo.length() != 0) {
                val modelManager = ModelManager.d
                if (!FensaTixReporter.isReported(ModelManager::class.java)) {
                    try {
                        if (!FensaTixReporter.isReported(modelManager) && timestamp != 0L) {
                            try {
                                isCacheValid =
                                    System.currentTimeMillis() - timestamp < 259200000L
                            } catch (t: Throwable) {
                                FensaTixReporter.report(
                                    t,
                                    modelManager
                                )
                            }
                        }
                    } catch (t: Throwable) {
                        FensaTixReporter.report(
                            t,
                            ModelManager::class.java
                        )
                    }
                }
            }
            if (!isCacheValid) {
                val modelManager = ModelManager.d
                var fetchedInfo: JSONObject? = null
                if (!FensaTixReporter.isReported(ModelManager::class.java)) {
                    try {
                        fetchedInfo = modelManager.c()
                    } catch (t: Throwable) {
                        FensaTixReporter.report(
                            t,
                            ModelManager::class.java
                        )
                    }
                }
                if (fetchedInfo == null) {
                    // Don't update anything if optional request gets errors
                    return
                }
                // apply() writes asynchronously, and the fetched object itself is used from here
                // on.
                settings.edit().putString("models", fetchedInfo.toString()).putLong(
                    "model_request_timestamp",
                    System.currentTimeMillis()
                ).apply()
                modelInfo = fetchedInfo
            }

            val modelManager = ModelManager.d
            ModelManager.a(modelManager, modelInfo)
            if (!FensaTixReporter.isReported(ModelManager::class.java)) {
                try {
                    modelManager.b()
                } catch (t: Throwable) {
                    FensaTixReporter.report(
                        t,
                        ModelManager::class.java
                    )
                }
            }
        } catch (e2: Exception) {
        } catch (t: Throwable) {
            // Only Throwables that are not Exceptions, such as Errors, reach this report; ordinary
            // exceptions end the run silently above.
            FensaTixReporter.report(t, this)
        }
    }
}

/*
 * Keeps one LiveData of the survey, filled once from the cached JSON when the object is first
 * used. save only writes the preferences and does not post to liveData. Observers therefore see a
 * new survey only when a caller sets the LiveData itself. surveyVisited is derived from that same
 * LiveData: it is true when there is no survey, or once isClick is set.
 */
package org.zalrivan.easybible.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import org.zalrivan.easybible.api.entity.SurveyModel

/**
 * Holds the current survey, cached as JSON in the "survey" preferences so its device-side flags
 * (isClick, isSubmit) outlive the process. liveData, currentSurvey and surveyLiveData are the same
 * LiveData.
 */
object SurveyUtil {
    private const val PREFS_NAME = "survey"
    private const val KEY_SURVEY = "survey"

    @JvmStatic
    val liveData: MutableLiveData<SurveyModel?> = MutableLiveData(load())

    @JvmStatic
    val currentSurvey: MutableLiveData<SurveyModel?>
        get() = liveData

    @JvmStatic
    val surveyLiveData: MutableLiveData<SurveyModel?>
        get() = liveData

    /**
     * True once the current survey has been opened; with no survey there is nothing to visit.
     */
    @JvmStatic
    val surveyVisited: LiveData<Boolean> = Transformations.map(liveData) { it == null || it.isClick }

    /**
     * Stores the survey JSON as the cached copy.
     */
    @JvmStatic
    fun save(json: String) {
        SPUtils.getInstance(PREFS_NAME).put(KEY_SURVEY, json)
    }

    private fun load(): SurveyModel? {
        val json = SPUtils.getInstance(PREFS_NAME).getString(KEY_SURVEY, "")
        // An empty or absent cache means there is no survey.
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            GsonUtils.fromJson(json, SurveyModel::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

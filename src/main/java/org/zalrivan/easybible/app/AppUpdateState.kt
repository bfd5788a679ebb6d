/*
 * Exposes update availability as LiveData, seeded once at object creation from the stored
 * update_able flag (default false).
 */
package org.zalrivan.easybible.app

import androidx.lifecycle.MutableLiveData
import org.zalrivan.easybible.util.BooleanPreference

object AppUpdateState {
    val hasUpdateLiveData = MutableLiveData<Boolean>().apply {
        val hasUpdate by BooleanPreference(defaultValue = false, key = "update_able", preferencesName = "AppUpdater")
        value = hasUpdate
    }

}

/*
 * Process-wide LiveData, created on first access, that carries the app-start model.
 */
package org.zalrivan.easybible.app

import androidx.lifecycle.MutableLiveData
import org.zalrivan.easybible.api.entity.AppStartModel

object AppStartLD {
    val livedata by lazy { MutableLiveData<AppStartModel>() }
}

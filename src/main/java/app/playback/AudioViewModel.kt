package app.playback

import androidx.lifecycle.ViewModel

/**
 * Declares no state or members of its own.
 */
class AudioViewModel : ViewModel()

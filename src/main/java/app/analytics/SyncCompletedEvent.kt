package app.analytics

/** Bus message: the version configuration was checked and the newest one is now stored. */
class SyncCompletedEvent

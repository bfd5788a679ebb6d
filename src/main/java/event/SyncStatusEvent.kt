package event

/**
 * Posted when a marker-label sync ends; [needRefresh] is true when it brought changes, so the
 * bookmark, highlight and note lists reload.
 */
class SyncStatusEvent(@JvmField val needRefresh: Boolean)

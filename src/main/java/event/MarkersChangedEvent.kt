package event

/** Posted when bookmarks, notes or highlights changed, so screens showing them refresh. */
class MarkersChangedEvent

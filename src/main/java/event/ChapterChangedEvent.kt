package event

/** Posted when the Bible screen has shown another chapter. */
class ChapterChangedEvent

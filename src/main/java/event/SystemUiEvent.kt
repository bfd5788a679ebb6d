package event

/** Asks the Bible screen (sticky) to show or hide its bars. */
class SystemUiEvent(@JvmField val visible: Boolean)

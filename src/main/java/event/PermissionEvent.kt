package event

/**
 * Bus message about a permission or sign-in step that screens react to; [type] tells which
 * (e.g. 10: the sign-in dialogs closed, 51/52: the Bluetooth permission was granted/denied).
 */
class PermissionEvent @JvmOverloads constructor(@JvmField val type: Int = 0)

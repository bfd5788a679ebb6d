/*
 * Formats a link label as Applink or Unclassified, appending the target in parentheses when one is
 * present.
 */
package app.link

class AppLinkInfo(val target: String?, val appLink: Boolean) {
    override fun toString(): String {
        val prefix = if (appLink) "Applink" else "Unclassified"
        if (target != null) {
            val display = "$prefix($target)"
            return display
        }
        return prefix
    }
}

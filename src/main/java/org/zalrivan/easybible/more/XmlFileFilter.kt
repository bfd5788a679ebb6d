/*
 * Accepts only names with no dot once ".xml" is removed, such as "settings.xml" but not "a.b.xml";
 * null or empty names are rejected.
 */
package org.zalrivan.easybible.more

import java.io.File
import java.io.FilenameFilter

class XmlFileFilter : FilenameFilter {
    override fun accept(dir: File, filename: String?): Boolean {
        if(filename.isNullOrEmpty()) return false
        return !filename.replace(".xml", "").contains(".")
    }
}

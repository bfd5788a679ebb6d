/*
 * Resolves a file name inside the bible/yes folder of the app's private files directory, creating
 * the folder first if it is absent; the returned File itself is not created.
 */
package org.zalrivan.easybible.util;

import androidx.annotation.NonNull;

import java.io.File;

import org.zalrivan.easybible.app.App;

public final class BibleFiles {

    @NonNull
    public static File getBibleFile(String fileName) {
        File filesDir = App.instance.getFilesDir();
        File bibleFolder = new File(filesDir, "bible/yes");
        if (!bibleFolder.exists())
            bibleFolder.mkdirs();
        return new File(bibleFolder, fileName);
    }
}

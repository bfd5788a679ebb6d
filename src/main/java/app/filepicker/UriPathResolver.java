/*
 * Turns the data URI of a result intent into a local file path and, when one is found, starts a
 * copy of that file. Document URIs from the external storage, downloads and media providers are
 * decoded from their document ids. Other content URIs either use the last path segment for certain
 * authorities or go through the cropper's e() query helper, and file URIs use their path. Any
 * unmatched case leaves the path null, so nothing is copied.
 */
package app.filepicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.blankj.utilcode.picturecropper.PictureCropper;

import java.io.File;

public final class UriPathResolver implements gb.Action {
    public final PictureCropper cropper;
    public final Intent intent;

    public UriPathResolver(PictureCropper pictureCropper, Intent intent) {
        this.cropper = pictureCropper;
        this.intent = intent;
    }

    // Resolves a file path for the picked URI and, when found, starts copying that file.
    @Override // gb.Action
    public final Object invoke() {
        PictureCropper pictureCropper = this.cropper;
        Uri data = this.intent.getData();
        String path = null;
        // Document URIs exist only from API 19, so older versions and non-document URIs take the
        // scheme-based branch.
        if (Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(pictureCropper.a, data)) {
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(data.getScheme())) {
                // For the listed authorities the last path segment is taken as the path directly,
                // with no query.
                if (!"com.google.android.apps.photos.content".equals(data.getAuthority())) {
                    if (!("com.google.android.apps.docs.storage".equals(data.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(data.getAuthority()))) {
                        // Remaining content URIs are resolved by e() with no selection and no
                        // arguments.
                        path = pictureCropper.e(data, null, null);
                    } else {
                        path = data.getLastPathSegment();
                    }
                } else {
                    path = data.getLastPathSegment();
                }
            } else if ("file".equalsIgnoreCase(data.getScheme())) {
                path = data.getPath();
            }
        } else if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
            // External-storage document ids have the form volume:relativePath. Only the primary
            // volume is mapped, onto the external storage directory; for example,
            // primary:DCIM/a.jpg becomes that directory plus /DCIM/a.jpg.
            String[] parts = DocumentsContract.getDocumentId(data).split(":");
            if (!"primary".equalsIgnoreCase(parts[0])) {
                path = null;
            } else {
                path = Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
            String documentId = DocumentsContract.getDocumentId(data);
            // Ids prefixed with raw: already hold a path, which is kept once the prefix is
            // removed.
            if (documentId.startsWith("raw:")) {
                path = documentId.replaceFirst("raw:", "");
            } else {
                try {
                    // Other download ids are parsed as numbers and appended to the public
                    // downloads content URI. A non-numeric id throws, which is caught and leaves
                    // the path null.
                    Uri parse = Uri.parse("content://downloads/public_downloads");
                    path = pictureCropper.e(ContentUris.withAppendedId(parse, Long.parseLong(documentId)), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    path = null;
                }
            }
        } else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
            String mediaDocumentId = DocumentsContract.getDocumentId(data);
            // Media ids have the form type:rowId. The type picks the MediaStore table, and the row
            // id becomes the _id selection argument.
            String[] mediaParts = mediaDocumentId.split(":");
            String type = mediaParts[0];
            Uri uri = null;
            if ("image".equals(type)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            path = pictureCropper.e(uri, "_id=?", new String[]{mediaParts[1]});
        }
        if (path != null) {
            File source = new File(path);
            // The copy is started through execute, with the resolved source file and the cropper's
            // e field as its two inputs.
            new PictureCropper.a_2(new androidx.core.widget.a_2(pictureCropper, 1)).execute(new File[]{source, pictureCropper.e});
        }
        // Always returns null; the only effect of this method is starting the copy.
        return null;
    }
}

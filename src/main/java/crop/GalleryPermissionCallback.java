/*
 * Holds the cropper and the picker's result intent until permission is granted, then fills
 * cropper.imageFile in one of two ways. If the content resolves to an existing file path, a copy
 * task copies it and calls startCrop when done. Otherwise the content is copied through the
 * content resolver on the calling thread, followed by startCrop.
 */
package crop;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.picturecropper.PictureCropper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * After a picture was picked from the gallery and the storage permission is granted: copies the
 * picture into the cropper's image file, then starts cropping it.
 */
public final class GalleryPermissionCallback {

    public final PictureCropper cropper;
    public final Intent data;

    public GalleryPermissionCallback(PictureCropper cropper, Intent data) {
        this.cropper = cropper;
        this.data = data;
    }

    public void onGranted() {
        final Uri uri = data == null ? null : data.getData();
        // A result with no intent or no Uri stops here without cropping.
        if (uri == null) {
            return;
        }
        String path = null;
        try {
            // A failed path lookup is printed and treated as having no path, so the code falls
            // through to the stream copy.
            path = cropper.getDataColumn(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path != null && new File(path).exists()) {
            new PictureCropper.FileCopyTask(new Runnable() {
                @Override
                public void run() {
                    cropper.startCrop(false);
                }
            }).execute(new File(path), cropper.imageFile);
            return;
        }
        // A picture without a file path (e.g. from a cloud provider) is read through its Uri.
        try (InputStream in = cropper.context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(cropper.imageFile)) {
            // When no stream can be opened, the method returns without cropping.
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or write failure returns before startCrop, so a partly copied file is never
            // cropped.
            return;
        }
        cropper.startCrop(false);
    }

    public void onDenied() {
    }
}

/*
 * Saves, sizes and shares bitmaps, and picks an image URL for the screen. saveToGallery writes a
 * JPEG into the media store and adds a small thumbnail through saveThumbnail. When that first
 * insert fails, it falls back to MediaStore.Images.Media.insertImage, and the outcome goes to the
 * editor activity when one is passed, otherwise to a toast. shareBitmap writes the bitmap to the
 * external cache on a background thread, then opens a share dialog on the main thread.
 * chooseImageUrl and getImageDisplaySize read display metrics and the image matrix and keep no
 * state.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.analytics.ToastHelper;
import app.share.ShareAppDialog;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity;
import org.zalrivan.easybible.view.LanguageUtils;

public final class ImageSaveHelper {
    /**
     * Scales the source to a 50 by 50 bitmap, inserts a thumbnail row pointing at the image id,
     * and writes the bitmap as a quality-100 JPEG into that row; write failures are ignored.
     */
    public static void saveThumbnail(ContentResolver cr, Bitmap source, long id) {
        int width = 50;
        int height = 50;
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so aspect ratio is not kept: a 400 by 200 source
        // scales by 0.125 and 0.25 to reach 50 by 50.
        matrix.setScale((float) width / (float) source.getWidth(), (float) height / (float) source.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ContentValues values = new ContentValues(4);
        values.put("kind", 3);
        // The id is narrowed to int for this column.
        values.put("image_id", (int) id);
        values.put("height", bitmap.getHeight());
        values.put("width", bitmap.getWidth());
        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);

        try {
            OutputStream thumbOut = cr.openOutputStream(url);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
            thumbOut.close();
        } catch (IOException ignored) {
        }

    }

    /**
     * Picks a label of "ld", "md" or "hd" from the smallest screen width in dp and the display
     * density, then maps that label to one of the image's URLs; a null image gives "".
     */
    public static String chooseImageUrl(ModeHomeData.PostListBean.ImageBean image, Activity activity) {
        if (image == null) {
            return "";
        } else {
            String s = "";
            WindowManager wm;
            Display display;
            try {
                wm = (WindowManager) activity.getSystemService("window");
                display = wm.getDefaultDisplay();
                Configuration configuration = activity.getResources().getConfiguration();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int widthDp = configuration.smallestScreenWidthDp;
                float density = dm.density;
                // Example: a smallest width of 360dp at density 3.0 is under 400 with density
                // above 2, giving "hd". At 480dp and density 1.5 the width falls in the middle
                // band and density in the 1.3 to 1.5 range, giving "md". At 720dp and density 1.0
                // the result is "ld".
                if (widthDp < 400) {
                    if (density < 1) {
                        s = "ld";
                    } else if (density >= 1 && density <= 2) {
                        s = "md";
                    } else {
                        s = "hd";
                    }
                } else if (widthDp < 590) {
                    if (density < 1.3) { // mdpi
                        s = "md";
                    } else if (density >= 1.3 && density <= 1.5) { // hdpi
                        s = "md";
                    } else { // others
                        s = "hd";
                    }
                } else {  // tablet etc.
                    if (density < 1.3) { // mdpi
                        s = "ld";
                    } else if (density >= 1.3 && density <= 1.5) { // hdpi
                        s = "md";
                    } else { // others
                        s = "hd";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                s = "md";
            }

            String url = "";
            // Both "md" and "hd" return the HD URL; "ld" and any other label return the MD URL.
            switch (s) {
                case "md": {
                    url = image.getHd();
                }
                break;
                case "ld": {
                    url = image.getMd();
                }
                break;
                case "hd":
                    url = image.getHd();
                    break;
                default:
                    url = image.getMd();
                    break;

            }

            return url;
        }
    }

    /**
     * Gives the displayed size in pixels as the drawable's bounds times the x scale (matrix value
     * 0) and y scale (matrix value 4) of the image matrix. Example: 200 by 100 bounds with both
     * scales at 1.5 give {300, 150}. Returns null when the view has no drawable.
     */
    public static int[] getImageDisplaySize(ImageView image) {
        if (image.getDrawable() != null) {
            int[] widthAndHeight = new int[2];
            int widthWithoutMargin = (image.getDrawable().getBounds()).width();
            int heightWithoutMargin = (image.getDrawable().getBounds()).height();
            float[] f = new float[10];
            image.getImageMatrix().getValues(f);
            widthAndHeight[0] = (int) ((float) widthWithoutMargin * f[0]);
            widthAndHeight[1] = (int) ((float) heightWithoutMargin * f[4]);
            return widthAndHeight;
        } else {
            return null;
        }
    }

    public static void saveToGallery(Bitmap bmp, ImageEditorActivity activity) {
        // A null bitmap reports failure at once: to the activity when one is given, otherwise as
        // an error toast. In every branch the activity's imageLoaded flag is set before its result
        // is shown.
        if (bmp == null) {
            if(activity != null) {
                activity.imageLoaded = true;
                activity.showSaveResult(false, true);
            } else {
                ToastHelper.showError(LanguageUtils.getString(R.string.app_save_fail));
            }
        } else {
            // Makes sure DCIM/Camera exists on external storage before inserting.
            File ex = Environment.getExternalStorageDirectory();
            File cameraDir = null;
            if (ex != null) {
                cameraDir = new File(ex, "DCIM/Camera");
                if (!cameraDir.exists()) {
                    cameraDir.mkdirs();
                }
            }

            ContentResolver insertImage = App.instance.getContentResolver();
            ContentValues values = new ContentValues();
            // Only the MIME type and capture time carry values; title and description stay null.
            values.put("title", (String) null);
            values.put("description", (String) null);
            values.put("mime_type", "image/jpeg");
            long dateTaken = System.currentTimeMillis();
            values.put("datetaken", dateTaken);

            Uri url = null;
            try {
                // The insert creates the row first, and the JPEG is then streamed into it; the
                // finally block closes the stream even if compress throws.
                url = insertImage.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream stream = insertImage.openOutputStream(url);

                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } finally {
                    stream.close();
                }

                // The row id taken from the URI is used to fetch the system thumbnail and save a
                // scaled copy of it.
                long id = ContentUris.parseId(url);
                Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(insertImage, id, 1, null);
                saveThumbnail(insertImage, miniThumb, id);
            } catch (Exception e) {
                // On any failure after the insert, the partly written row is deleted and url is
                // reset to null, which sends control to the fallback below.
                if (url != null) {
                    try {
                        insertImage.delete(url, (String) null, (String[]) null);
                        url = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // A non-null url here means the first path succeeded.
            String result = url != null ? url.toString() : null;
            if (result == null) {
                ex = Environment.getExternalStorageDirectory();
                if (ex != null && ex.exists()) {
                    cameraDir = new File(ex, "DCIM/Camera");
                    if (!cameraDir.exists()) {
                        cameraDir.mkdirs();
                    }

                    try {
                        // In the fallback, insertImage stores the bitmap and returns its URI as a
                        // string, or null when it fails.
                        String savedUrl = MediaStore.Images.Media.insertImage(Utils.getApp().getContentResolver(), bmp, (String) null, (String) null);
                        if (savedUrl == null) {
                            if(activity != null) {
                                activity.imageLoaded = true;
                                activity.showSaveResult(false, true);
                            } else {
                                ToastHelper.showError(LanguageUtils.getString(R.string.app_save_fail));
                            }
                        } else {
                            if(activity != null) {
                                activity.imageLoaded = true;
                                activity.showSaveResult(true, true);
                            } else {
                                ToastHelper.showMessage(LanguageUtils.getString(R.string.app_save_sucess));
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    if(activity != null) {
                        activity.imageLoaded = true;
                        activity.showSaveResult(false, true);
                    } else {
                        ToastHelper.showMessage(LanguageUtils.getString(R.string.app_save_fail));
                    }
                }
            } else {
                if(activity != null) {
                    activity.imageLoaded = true;
                    activity.showSaveResult(true, true);
                } else {
                    ToastHelper.showMessage(LanguageUtils.getString(R.string.app_save_sucess));
                }
            }
        }

    }

    /**
     * Shares a bitmap as a JPEG named after the last path segment of fileName, stored under the
     * external cache's "share" folder; a null bitmap does nothing.
     */
    public static void shareBitmap(final Context context, final Bitmap bitmap, final String fileName) {
        if (bitmap == null) {
            return;
        }
        final String tmpfile = fileName;
        File parent = new File(context.getExternalCacheDir() + "/share");
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // Only the name part of fileName is kept, so "a/b/pic.jpg" becomes share/pic.jpg.
        final File shareFile = new File(context.getExternalCacheDir() + "/share/" + new File(tmpfile).getName());
        (new AsyncTask<Void, Void, Integer>() {
            protected Integer doInBackground(Void... params) {
                try {
                    // An existing file with the same name is reused as it is and not rewritten.
                    if (!shareFile.exists()) {
                        FileOutputStream stream = new FileOutputStream(shareFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                    }

                    // The value 1 signals that the file is ready and 0 an I/O failure;
                    // onPostExecute does nothing on 0.
                    return Integer.valueOf(1);
                } catch (IOException e) {
                    return Integer.valueOf(0);
                }
            }

            protected void onPostExecute(Integer result) {
                if (result.intValue() == 1) {
                    Uri uri;
                    // From API 24 the URI comes from the app's FileProvider authority, and a
                    // failure there ends the call without sharing; older versions use a plain file
                    // URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            uri = FileProvider.getUriForFile(context, "org.zalrivan.easybible.fileprovider", shareFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        uri = Uri.parse("file://" + shareFile);
                    }

                    if (uri != null) {
                        Intent i = new Intent();
                        i.setAction("android.intent.action.SEND");
                        if (Build.VERSION.SDK_INT >= 24) {
                            i.addFlags(1);
                        }

                        i.setType("image/jpeg");
                        i.putExtra("android.intent.extra.STREAM", uri);
                        // The dialog is built on the top activity rather than the passed context,
                        // which only supplies the title string.
                        ShareAppDialog shareAppDialog = new ShareAppDialog(ActivityUtils.getTopActivity());
                        shareAppDialog.setShareIntent(i);
                        shareAppDialog.prepare();
                        shareAppDialog.setTitle(context.getString(R.string.app_share));
                        shareAppDialog.show();
                    }
                }

            }
        }).execute();
    }
}

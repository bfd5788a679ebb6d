/*
 * Lets a user pick an image and crop it to a square through outside apps, then hands back the path
 * of the cropped file. The constructor finds a support fragment manager, watches the host
 * activity's lifecycle and sets up two temp files under the external cache "share" folder. Every
 * outside activity is started through a headless TakePhotoFragment, whose onActivityResult sends
 * control back here by request code: 10 is a gallery pick, 11 starts a crop and 12 is a crop
 * result. If a crop is cancelled, the next crop app in the list is tried. The temp files are
 * deleted when the host is destroyed for good.
 */
package com.blankj.utilcode.picturecropper;

import com.blankj.utilcode.util.ActivityUtils;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;

import android.Manifest;

import java.io.File;
import java.util.List;

import crop.CropHost;
import crop.GalleryPermissionCallback;

/**
 * @description: 图片的裁剪器
 */

public class PictureCropper implements LifecycleObserver, CropHost {
    /**
     * Comes from the host AppCompatActivity and holds the headless fragment; the constructor
     * throws if none can be found.
     */
    public FragmentManager fragmentManager;
    /**
     * startCrop gives imageUri, which is built from this file, to the crop app as its input image.
     */
    public File imageFile;
    /**
     * The crop app writes its output here, and this path is what callback receives after a
     * successful crop.
     */
    public File cropFile;
    public Uri  imageUri;

    /**
     * Position in the list of activities that handle the crop intent; it starts at 0 and only goes
     * up, once for each cancelled crop. For example, with 3 crop apps it moves 0, 1, 2, and a
     * cancel at 2 ends the flow.
     */
    public int chooserIndex = 0;

    public final Context context;
    public CropCallback  callback;
    public TakePhotoFragment takePhotoFragment;

    /**
     * The activity being observed; it is checked at destroy time to tell a configuration change
     * from a final finish.
     */
    private Activity hostActivity;

    /**
     * 控制裁剪资源的大小
     */
    public boolean useFixedSize = true;

    /**
     * Runs on the host's ON_DESTROY. It skips deletion during a configuration change because the
     * activity is recreated and the retained fragment can still deliver results that use these
     * files. Any exception is printed and swallowed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanTempFiles() {
        if (hostActivity != null && hostActivity.isChangingConfigurations()) {
            return;
        }
        try {
            if (imageFile != null && imageFile.exists()) {
                FileUtils.delete(imageFile);
            }
            if (cropFile != null && cropFile.exists()) {
                FileUtils.delete(cropFile);
            }
            // Removes the whole share folder as well, so files from any other instance that use
            // the same folder go too.
            FileUtils.delete(new File(context.getExternalCacheDir() + "/share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies params[0] to params[1] off the main thread and then runs finishCallback on the main
     * thread. It needs at least two params. A null source skips the copy, but the callback still
     * runs.
     */
    public static final class FileCopyTask extends AsyncTask<File, Void, Void> {

        public final Runnable finishCallback;

        public FileCopyTask(Runnable finishCallback) {
            this.finishCallback = finishCallback;
        }

        @Override
        public final Void doInBackground(File... params) {
            File source = params[0];
            File target = params[1];
            //复制目录或单个文件
            if (source != null) {
                // Both branches make the same call, so folders and single files both go through
                // FileUtils.copy.
                if (source.isDirectory()) {
                    FileUtils.copy(source, target);
                } else {
                    FileUtils.copy(source, target);
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            if (finishCallback != null) {
                finishCallback.run();
            }
        }
    }

    //用于接收Activity结果的无界面Fragment
    public static class TakePhotoFragment extends Fragment {

        /**
         * Set by getTakePhotoFragment. If it is null, results are ignored. onActivityResult casts
         * it to PictureCropper.
         */
        public CropHost cropper;

        public TakePhotoFragment() {
        }

        @Override
        public final void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance, and its cropper reference, across configuration changes, in
            // step with cleanTempFiles keeping the files then.
            setRetainInstance(true);
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (cropper == null) {
                return;
            }
            PictureCropper cropper2 = (PictureCropper) this.cropper;
            //裁剪被取消时改用下一个裁剪应用
            if (requestCode == 12 && resultCode == 0) {
                cropper2.startCrop(true);
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // Gallery result: the read permission depends on API level, READ_MEDIA_IMAGES
                    // from 33 and READ_EXTERNAL_STORAGE below that. If there is no top activity,
                    // the result is dropped.
                    case 10: {
                        //需要进行判别，进行权限的申请
                        if (ActivityUtils.getTopActivity() != null) {
                            final GalleryPermissionCallback requestCallback = new GalleryPermissionCallback(cropper2, data);
                            //以栈顶Activity进行权限检查
                            String permission = Build.VERSION.SDK_INT >= 33
                                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                            //权限检测
                            Activity activity = ActivityUtils.getTopActivity();
                            // If the permission is permanently denied, the settings page is opened
                            // and a grant there is passed on. Otherwise a normal runtime request
                            // is made. A denial leads to nothing.
                            if (XXPermissions.isPermanentDenied(activity, permission)) {
                                LogUtils.d("永久拒绝申请", activity);
                                XXPermissions.startPermissionActivity(activity, permission,
                                        new OnPermissionPageCallback() {
                                            @Override
                                            public void onGranted() {
                                                requestCallback.onGranted();
                                            }
                                        });
                            } else {
                                LogUtils.d("非永久拒绝申请");

                                XXPermissions
                                        .with(activity)
                                        .permission(permission)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                // all is true only when every requested permission
                                                // was granted, so a partial grant is ignored.
                                                if (all) {
                                                    requestCallback.onGranted();
                                                }
                                            }
                                        });
                            }
                        }
                        break;
                    }
                    // Starts a crop at the current chooserIndex without moving it on.
                    case 11:
                        cropper2.startCrop(false);
                        break;
                    case 12:
                        // A crop app can return OK without writing the file, so the path is
                        // reported only if cropFile exists.
                        if (cropper2.cropFile != null && cropper2.cropFile.exists()) {
                            if (cropper2.callback != null) {
                                cropper2.callback.onPathSelected(cropper2.cropFile.getPath());
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * The callback comes from the explicit argument first, then from the context if it implements
     * CropCallback, and otherwise stays null, so results are never reported.
     */
    public PictureCropper(Context context, CropCallback callback) {
        this.context = context;
        if (callback != null) {
            this.callback = callback;
        } else if (context instanceof CropCallback) {
            this.callback = (CropCallback) context;
        }

        // The fragment manager and lifecycle come from the given context if it is an
        // AppCompatActivity, else from the activity returned by ActivityUtils.getTopActivity().
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            fragmentManager = activity.getSupportFragmentManager();
            activity.getLifecycle().addObserver(this);
            hostActivity = activity;
        }

        //再次获取activity栈顶
        if (fragmentManager == null) {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity activity2 = (AppCompatActivity) activity;
                fragmentManager = activity2.getSupportFragmentManager();
                activity2.getLifecycle().addObserver(this);
                hostActivity = activity2;
            }
        }

        if (fragmentManager == null) {
            throw new RuntimeException("can't find SupportFragmentManager...");
        }

        // Names look like "<millis>avatarImage.jpg". The two separate currentTimeMillis calls can
        // differ by a millisecond.
        imageFile = new File(context.getExternalCacheDir() + "/share/" + System.currentTimeMillis() + "avatarImage" + ".jpg");
        cropFile = new File(context.getExternalCacheDir() + "/share/" + System.currentTimeMillis() + "avatarImageCrop" + ".jpg");
        // Both files share this parent folder, so one call covers cropFile too.
        FileUtils.createOrExistsDir(imageFile.getParentFile());
        // Worked out once here; startCrop reuses it as the crop input.
        imageUri = getUriFromFile(imageFile);
    }

    /**
     * Android N 及以上通过FileProvider获取文件的Uri
     *
     * @param image 文件
     *
     * @return 文件对应的Uri
     */
    public final Uri getUriFromFile(File image) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.provider", image);
        } else {
            return Uri.fromFile(image);
        }
    }

    /**
     * <p>由于裁剪图片需要共享裁剪图片的URI</p>
     *
     * @param isPick 是否改用下一个裁剪应用
     */
    public final void startCrop(boolean isPick) {
        // Output URI for cropFile, worked out again on each call.
        Uri mTmpUri2 = getUriFromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");//图片uri
        intent.putExtra("crop", "true");
        // A 1:1 aspect gives a square crop. With useFixedSize the output is 200x200 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (useFixedSize) {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        // The image comes back through the output URI rather than as a bitmap extra, which keeps
        // large images out of the result intent.
        intent.putExtra("return-data", false);//true会返回bitmap
        intent.putExtra("output", mTmpUri2);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//允许写入
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//允许读取
            context.grantUriPermission("com.android.camera", imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Every activity that can handle the crop action is listed, and chooserIndex picks one of
        // them.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);

        //没有可用的裁剪应用
        if (resInfoList.isEmpty()) {
            return;
        }

        // The component is set on this copy, while the plain intent is still used for
        // resolveActivity below.
        Intent intentContent = new Intent(intent);

        // Example: with 2 apps and index 0, a pick moves to 1 and starts it. Another cancel finds
        // 1 >= 1 and returns, so no crop is started and the callback is never called.
        if (isPick) {
            if (chooserIndex >= resInfoList.size() - 1) {
                return;
            }
            chooserIndex++;
        }
        ResolveInfo resInfo = resInfoList.get(chooserIndex);

        intentContent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentContent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//允许写入
            intentContent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//允许读取
            // A FileProvider URI can't be reached by another package without a grant, so the
            // chosen app is given read and write access to both the input and the output URI.
            context.grantUriPermission(resInfo.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.grantUriPermission(resInfo.activityInfo.packageName, mTmpUri2, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The result comes back to TakePhotoFragment.onActivityResult with request 12.
            getTakePhotoFragment().startActivityForResult(intentContent, 12);
        }
    }

    /**
     * Opens a content picker for images; the result comes back as request 10 in TakePhotoFragment.
     */
    public final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            getTakePhotoFragment().startActivityForResult(intent, 10);
        }
    }

    /**
     * Reads the DATA column of the first row for the uri and returns null if the cursor is null or
     * empty. getColumnIndexOrThrow throws if the column is missing. The cursor is closed in
     * finally on every path.
     */
    public final String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        String path = null;

        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Fetched lazily and cached. An existing fragment with the same tag, such as a retained one,
     * is reused and pointed at this instance so results reach the current cropper. commitNow adds
     * it at once, so startActivityForResult can be called right after.
     */
    public final TakePhotoFragment getTakePhotoFragment() {
        if (takePhotoFragment == null) {
            Fragment fragment = fragmentManager.findFragmentByTag("TakePhotoFragment");
            if (fragment == null) {
                TakePhotoFragment newFragment = new TakePhotoFragment();
                fragment = newFragment;
                newFragment.cropper = this;
                fragmentManager.beginTransaction().add(fragment, "TakePhotoFragment").commitNow();
            } else {
                try {
                    ((TakePhotoFragment) fragment).cropper = this;
                    if (!fragment.isAdded()) {
                        fragmentManager.beginTransaction().add(fragment, "TakePhotoFragment").commitNow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            takePhotoFragment = (TakePhotoFragment) fragment;
        }
        return takePhotoFragment;
    }

    /**
     * Gets the path of cropFile after a crop ends with RESULT_OK and the file exists.
     */
    public interface CropCallback {
        void onPathSelected(String path);
    }
}

package com.zentera.womaiwopai.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a picture with the camera (request code 0x3ea) or picks one from the gallery (request
 * code 1), and reads the result back as a path and as a bitmap small enough to show.
 */
public class PhotoImageUtils {
    public static final int REQUEST_PIC = 1;
    public static final int REQ_CAMERA = 0x3ea;
    private static final int MAX_SIZE = 800;

    private Activity activity;
    private File cameraFile;

    public PhotoImageUtils(Activity activity) {
        this.activity = activity;
    }

    /** Opens the camera; the picture goes to fileName in the app's picture folder, or a new name. */
    public void openCarcme(String fileName) {
        if (!isExitsSdcard()) {
            return;
        }
        if (fileName == null) {
            fileName = System.currentTimeMillis() + ".jpg";
        }
        cameraFile = new File(getAppFIlePath() + fileName);
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQ_CAMERA);
    }

    /** Opens the gallery to pick a picture. */
    public void takePic() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PIC);
    }

    /** The path of the picture a camera or gallery result brought, or null. */
    public String dealOnActivityResultGetImagePath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQ_CAMERA) {
            return cameraFile == null ? null : cameraFile.getAbsolutePath();
        }
        if (requestCode == REQUEST_PIC && data != null && data.getData() != null) {
            return URIUtil.uriToPath(activity, data.getData());
        }
        return null;
    }

    /** The picture at path, scaled down to at most 800 px a side. */
    public Bitmap getimage(String path) {
        return ImageUtils.getBitmapFile(path, MAX_SIZE, MAX_SIZE);
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's picture folder, ending in "/". */
    public static String getAppFIlePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/womaiwopai/photo/";
    }
}

/*
 * Draws a view into a bitmap over a white background, writes it as a JPEG at quality 90 under a
 * timestamped name, and returns the absolute path, or null if writing fails. Gallery images go to
 * the public Pictures directory and are followed by a media-scan broadcast. Share images go to the
 * app's external cache directory, with the internal cache as the fallback when the external one is
 * unavailable.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把View截成图片保存：分享用的图片存到应用目录，保存到相册的图片存到系统相册目录并通知图库。
 */
public class SavePictureUtils {

    /**
     * @param view      要截图的View
     * @param toGallery true 保存到相册，false 仅生成分享用的图片
     * @return 图片文件路径，保存失败返回null
     */
    public String takePhotoSaved(Activity activity, View view, boolean toGallery) {
        // The view must already be laid out: Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes transparent areas come out white, because JPEG stores no alpha.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        File dir;
        if (toGallery) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            dir = activity.getExternalCacheDir();
        }
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // The result of mkdirs is not checked; if the directory is missing, opening the stream
        // throws and the method returns null.
        dir.mkdirs();
        // Both kinds of image use the "share_" prefix; the millisecond timestamp keeps names
        // apart.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This point is reached only after a successful write, because the catch returns null
        // earlier.
        if (toGallery) {
            // 通知图库扫描新图片
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file.getAbsolutePath();
    }
}

package com.solnefen.daishu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solnefen.daishu.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static final long MAX_SIZE = 200 * 1024;

    /**
     * 上传前压缩：不超过200KB的图片原样返回，否则按比例缩小后存为缓存目录中的JPEG
     */
    public static File scal(Uri uri) throws IOException {
        String path = uri.getPath();
        File file = new File(path);
        long size = file.length();
        if (size <= MAX_SIZE) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Pixels scale with the square of the side, e.g. 800KB gives a sample size of 2.
        options.inSampleSize = (int) Math.round(Math.sqrt((double) size / MAX_SIZE));
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File out = File.createTempFile("upload", ".jpg", BaseApplication.getInstance().getCacheDir());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}

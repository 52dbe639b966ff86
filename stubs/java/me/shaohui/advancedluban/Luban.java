// Stand-in for Advanced Luban 1.3 (not served by any registry here): compresses one image on a worker thread with
// Bitmap (downsampled with inSampleSize until its long side fits the gear, turned upright by its EXIF orientation,
// saved as JPEG) into a new file in the cache folder, and reports on the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    public static final int THIRD_GEAR = 3;

    private final File mSource;
    private final File mCacheDir;
    private int mGear = THIRD_GEAR;

    private Luban(Context context, File file) {
        mSource = file;
        mCacheDir = new File(context.getCacheDir(), "luban_disk_cache");
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread("Luban") {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }.start();
    }

    /** 三档: 长边不超过 1280 像素, 质量 60; 其它档: 长边不超过 1920, 质量 80 */
    private File compress() throws IOException {
        // This uses a fixed long side and quality with power-of-two downsampling, unlike Luban,
        // whose gears choose the target size from the image's aspect ratio. For example, a
        // 4000x3000 image at THIRD_GEAR steps inSampleSize through 1, 2 and 4 and decodes to
        // 1000x750.
        int maxSide = mGear == THIRD_GEAR ? 1280 : 1920;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSource.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("不是可解码的图片: " + mSource);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mSource.getPath(), options);
        if (bitmap == null) {
            throw new IOException("不是可解码的图片: " + mSource);
        }
        int degrees = degrees(new ExifInterface(mSource.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            throw new IOException("无法建立缓存目录 " + mCacheDir);
        }
        File out = new File(mCacheDir, System.currentTimeMillis() + "_" + mSource.getName().hashCode() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, mGear == THIRD_GEAR ? 60 : 80, os);
        } finally {
            os.close();
        }
        bitmap.recycle();
        return out;
    }

    private static int degrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}

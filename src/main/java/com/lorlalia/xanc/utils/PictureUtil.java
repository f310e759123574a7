package com.lorlalia.xanc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: shrinking photos before upload, turning camera photos upright, and the scaled
 * and blurred bitmaps of the user screens.
 */
public class PictureUtil {

    private static final int MAX_SIDE = 1280; // 上传图片的最长边（像素）
    private static final int MAX_BYTES = 300 * 1024; // 上传图片的目标大小
    private static final int MAX_ROTATE_SIDE = 2048; // 旋转时解码的最长边

    /**
     * 压缩图片：按比例缩小到最长边不超过1280像素，摆正方向，再以JPEG写入outFile，尽量不超过300KB。
     * When the source cannot be decoded or written, outFile is not created; callers check
     * outFile.exists().
     */
    public static void compressPicture(String srcPath, File outFile) {
        Bitmap bitmap = decodeSampled(srcPath, MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        bitmap = rotate(bitmap, readPictureDegree(srcPath));
        // Decoding uses powers of two, so the picture can still be larger than MAX_SIDE here.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // Quality goes down in steps of 10 until the picture fits, but not below 40.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > 40) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        writeBytes(baos.toByteArray(), outFile);
    }

    /**
     * 摆正相机照片：按EXIF方向旋转后写入outFile并返回其路径。Returns null when the photo needs no
     * turn or cannot be read or written, so the caller keeps using the original file.
     */
    public static String rotateBitmap(String path, File outFile) {
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return null;
        }
        Bitmap bitmap = decodeSampled(path, MAX_ROTATE_SIDE);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotate(bitmap, degree);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        bitmap.recycle();
        if (writeBytes(baos.toByteArray(), outFile)) {
            return outFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 按宽度等比缩放，例如 220x440 缩放到宽110为 110x220。A null bitmap gives null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) newWidth / width;
        return Bitmap.createScaledBitmap(bitmap, newWidth, Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * 高斯模糊效果的背景图。The bitmap is first shrunk to an eighth, then box-blurred three times
     * with radius/8 (at least 1), which looks like a Gaussian blur of about the given radius once
     * the small picture is stretched back over the view. Returns null when the bitmap is null or
     * cannot be processed.
     */
    public static Bitmap getBlurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            int scaleDown = 8;
            int w = Math.max(1, bitmap.getWidth() / scaleDown);
            int h = Math.max(1, bitmap.getHeight() / scaleDown);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int r = Math.max(1, radius / scaleDown);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] temp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, temp, w, h, r, true);
                boxBlur(temp, pixels, w, h, r, false);
            }
            small.setPixels(pixels, 0, w, 0, 0, w, h);
            return small;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, averaging each channel over 2r+1
     * pixels with the edge pixels repeated.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int p = in[base + clamp(k, len) * step];
                sa += (p >>> 24);
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pOut = in[base + clamp(i - r, len) * step];
                int pIn = in[base + clamp(i + r + 1, len) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    /**
     * 读取图片EXIF中的旋转角度：0、90、180或270
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes with a power-of-two sample size so that the longest side is at most about maxSide.
     */
    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (longSide / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean writeBytes(byte[] bytes, File outFile) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            fos.write(bytes);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file would be uploaded, so it is removed.
            outFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}

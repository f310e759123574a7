/*
 * Runs after the camera flow of TakePhotoActivity has saved a photo, decodes a barcode from that
 * photo with ZXing and, on success, sets the decoded text as the activity result; the base class
 * then finishes the activity.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.views.CustomToast;

/**
 * 扫一扫：系统相机拍下二维码，解出的文字作为结果 "resultInfo" 返回
 */
public class QRCodeScanActivity extends TakePhotoActivity {

    @Override
    protected void onPhotoTaken() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side divided by it is at most 1024; a 4000x3000
        // photo goes 1, 2, 4 and decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied into the array, so the bitmap can be freed before
        // decoding.
        bitmap.recycle();
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            setResult(RESULT_OK, new Intent().putExtra("resultInfo", text));
        } catch (NotFoundException e) {
            // With no barcode found, no result is set, so the caller gets the default canceled
            // result when the base class finishes.
            CustomToast.getToast().setShortMsg(R.string.toast_qrcode_not_found);
        }
    }
}

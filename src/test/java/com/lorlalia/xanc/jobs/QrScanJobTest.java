/*
 * Drives the QR scan screen under Robolectric with real PNG pictures. qr renders text as a 300 by
 * 300 black-and-white image. scan plays the camera: it writes that picture to the file the screen
 * asked for, then reports success. The tests check that the decoded text comes back as the
 * screen's result, and that it still does when the screen is recreated while the camera is open.
 * They also check that the user centre shows the text in a dialog, and that a picture without a
 * code cancels with a toast.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.QRCodeScanActivity;
import com.lorlalia.xanc.activitys.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Scan a QR code from the user centre (the camera answered with a real QR picture). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanJobTest extends AppTestCase {

    /** Answers the camera intent the scan screen opens with the given picture. */
    static QRCodeScanActivity scan(Intent open, BufferedImage picture) throws Exception {
        // setup takes the screen through create, start and resume. By then it has already asked
        // for a camera picture, so the started intent is read back rather than built here.
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class, open).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the PNG to the path of the EXTRA_OUTPUT URI. The result below carries
        // null data, so the screen has to find the picture in this file.
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(picture, "png", out);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
        return scan;
    }

    static BufferedImage qr(String text) throws Exception {
        // A set bit in the matrix becomes black and a clear bit white; x and y walk the same 300
        // by 300 grid the encoder was asked for.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage qr = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++)
                qr.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        return qr;
    }

    /** The scan screen is recreated while the camera is open; the picture still reaches it. */
    @Test
    public void scanSurvivesTheScreenBeingRecreated() throws Exception {
        registerMediaStore();
        String text = "https://www.example.com/xanc/invite?code=029002";
        ActivityController<QRCodeScanActivity> c = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
        Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        ImageIO.write(qr(text), "png", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The picture is written before the recreate, and the result arrives with the intent the
        // first instance started, so the new instance must still reach that output file to decode
        // it.
        QRCodeScanActivity scan = c.recreate().get();
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(text, shadowOf(scan).getResultIntent().getStringExtra("resultInfo"));
    }

    @Test
    public void scanAQrCodeAndSeeItsText() throws Exception {
        registerMediaStore();
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        uc.findViewById(R.id.right).performClick();
        Intent open = shadowOf(uc).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScanActivity.class.getName(), open.getComponent().getClassName());

        String text = "https://www.example.com/xanc/invite?code=029001";
        QRCodeScanActivity scan = scan(open, qr(text));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The scan screen's result is handed to the user centre by hand, with the same request
        // intent, because the two activities were built separately.
        shadowOf(uc).receiveResult(open, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("扫描结果", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_title)).getText().toString());
        assertEquals(text, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_msg)).getText().toString());

        // A freshly made image holds no code, so decoding finds nothing and the screen must cancel
        // instead of returning text.
        BufferedImage blank = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        QRCodeScanActivity none = scan(open, blank);
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        assertEquals("未识别到二维码", toast());
    }
}

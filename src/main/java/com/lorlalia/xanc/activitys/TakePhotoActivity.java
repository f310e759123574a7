/*
 * Starts the system camera so that it writes a photo into a new file under
 * ApplicationConfig.pictureDir, then finishes once the camera returns. The file path is saved
 * across recreation, so a result that arrives after the activity was rebuilt still refers to the
 * same file. Subclasses change what happens to a taken photo by overriding onPhotoTaken.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.rxbus.CodeBean;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.rxbus.RxCode;

import java.io.File;

/**
 * 拍照：打开系统相机，拍好的照片路径以 RxCode.CODE_IMG_TAKE_FINISH 发出，并作为结果 "imgPath" 返回
 */
public class TakePhotoActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final String KEY_PHOTO_PATH = "photoPath";
    protected File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // After recreation the saved path is reused and the camera is not started again; only a
        // fresh start calls initData.
        String savedPath = savedInstanceState == null ? null : savedInstanceState.getString(KEY_PHOTO_PATH);
        if (savedPath != null) {
            photoFile = new File(savedPath);
        } else {
            initData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_PATH, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        File photoDir = new File(ApplicationConfig.pictureDir);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The current time in milliseconds names the file, so each start gets a new file.
        photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size image to this file instead of
        // returning a thumbnail in the result data.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            onPhotoTaken();
        }
        // This screen has no layout of its own, so it closes after any camera result, a cancel
        // included.
        finish();
    }

    /**
     * 拍照完成
     */
    protected void onPhotoTaken() {
        CodeBean codeBean = new CodeBean();
        codeBean.code = RxCode.CODE_IMG_TAKE_FINISH;
        // The same absolute path goes both to RxBus listeners and to the caller's result.
        codeBean.object = photoFile.getAbsolutePath();
        RxBus.getDefault().post(codeBean);
        setResult(RESULT_OK, new Intent().putExtra("imgPath", photoFile.getAbsolutePath()));
    }
}

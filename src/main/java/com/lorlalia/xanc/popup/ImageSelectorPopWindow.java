/*
 * Shows a bottom-anchored popup with an album row and a camera row, dimming the screen while it is
 * shown and restoring it on dismiss. A click on either row first dismisses the window. It then
 * starts an activity for result on the host Activity: ImageSelectorActivity with a "maxSize" extra
 * for the album, or the system camera writing into a fresh file for capture. Results come back to
 * the host under request code PHOTO_ALBUM or PHOTO_TAKE. For capture, the new file is kept in
 * photoPath, and its absolute path goes to SaveInstanceStateListener before the camera starts.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.imageSelector.ImageSelectorActivity;
import com.lorlalia.xanc.utils.BrightnessUtils;

import java.io.File;

public class ImageSelectorPopWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Request codes handed to startActivityForResult; the host Activity receives the result under
     * the same code.
     */
    public static final int PHOTO_ALBUM = 0x100;  // 从相册选择
    public static final int PHOTO_TAKE = 0x101;  // 拍摄照片

    public static final int PHOTO_CUT = 0x102;

    private Activity context;

    private LinearLayout ll_Photo_album, ll_Photo_take;

    /**
     * Sent as the "maxSize" extra to ImageSelectorActivity; stays 1 unless setImagesize is called.
     */
    private int imagesize = 1;

    /**
     * Null until the camera row is clicked; each camera click replaces it with a new file.
     */
    private File photoPath;

    public File getPhotoPath() {
        return photoPath;
    }

    public void setImagesize(int imagesize) {
        this.imagesize = imagesize;
    }

    private SaveInstanceStateListener saveInstanceStateListener;

    public ImageSelectorPopWindow(Activity context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_image_selector, null);
        setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        // Touches outside the window dismiss it.
        this.setOutsideTouchable(true);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.popupwindow_anim_default);
        initViews(rootView);
        initListener();
    }

    private void initListener() {
        ll_Photo_album.setOnClickListener(this);
        ll_Photo_take.setOnClickListener(this);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
            }
        });

    }

    private void initViews(View rootView) {
        ll_Photo_album = (LinearLayout) rootView.findViewById(R.id.ll_Photo_album);
        ll_Photo_take = (LinearLayout) rootView.findViewById(R.id.ll_Photo_take);

    }

    /**
     * Anchors the window at the bottom of parent's window and dims the screen; the dismiss
     * listener brightens it again, so each show is matched by one lightOn.
     */
    public void show(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch lifts the dim before the next activity appears.
        this.dismiss();
        switch (v.getId()) {
            case R.id.ll_Photo_album:
                Intent getImageByGallery = new Intent(context,ImageSelectorActivity.class);
                getImageByGallery.putExtra("maxSize",imagesize);
                context.startActivityForResult(getImageByGallery, PHOTO_ALBUM);
                break;
            case R.id.ll_Photo_take:
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoDir = new File(ApplicationConfig.pictureDir);
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                // The name is the current time in milliseconds plus ".jpg", so two clicks in the
                // same millisecond pick the same file, and the delete below empties it.
                String imagePath = System.currentTimeMillis() + ".jpg";
                photoPath = new File(photoDir, imagePath);
                if (photoPath.exists()) {
                    photoPath.delete();//存在即删除
                }
                // The path is reported before the camera starts, so the caller holds the output
                // path apart from this window's photoPath field.
                if (saveInstanceStateListener != null) {
                    saveInstanceStateListener.onSave(photoPath.getAbsolutePath());
                }
                Uri imageUri = Uri.fromFile(photoPath);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                context.startActivityForResult(getImageByCamera, PHOTO_TAKE);
                break;
        }
    }

    public void setSaveInstanceStateListener(SaveInstanceStateListener saveInstanceStateListener) {
        this.saveInstanceStateListener = saveInstanceStateListener;
    }

    /**
     * Receives the absolute path of the file the camera is asked to write.
     */
    public interface SaveInstanceStateListener {
        void onSave(String path);
    }

}

/*
 * Shows the same bottom popup with album and camera rows as ImageSelectorPopWindow, and dims the
 * screen while it is shown, but launches nothing itself. A click dismisses the window and hands
 * the choice to an OnGetPicListener, so the caller starts the picker or camera and receives the
 * result. Without a listener, a click only closes the window.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.utils.BrightnessUtils;

import java.io.File;

public class ImageSelectorPopWindowForFragment extends PopupWindow implements View.OnClickListener {


    public static final int PHOTO_ALBUM = 0x100;  // 从相册选择
    public static final int PHOTO_TAKE = 0x101;  // 拍摄照片

    public static final int PHOTO_CUT = 0x102;

    private Activity context;

    private LinearLayout ll_Photo_album, ll_Photo_take;

    private int imagesize = 1;

    private File photoPath;

    public File getPhotoPath() {
        return photoPath;
    }

    public void setImagesize(int imagesize) {
        this.imagesize = imagesize;
    }

    private String imagePath = "temp.jpg";

    /**
     * Inflates the pop_image_selector layout at full screen width; because the window is
     * outside-touchable, a touch outside closes it.
     */
    public ImageSelectorPopWindowForFragment(Activity context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_image_selector, null);
        setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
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
     * listener set in initListener restores brightness.
     */
    public void show(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first runs lightOn before the listener callback, so the caller's next step
        // does not start with the screen dimmed.
        this.dismiss();
        switch (v.getId()) {
            case R.id.ll_Photo_album:
                if(onGetPicListener!=null){
                    onGetPicListener.selected();
                }
                break;
            case R.id.ll_Photo_take:
                if(onGetPicListener!=null){
                    onGetPicListener.take();
                }
                break;
        }
    }


    /**
     * Null until setOnGetPicListener is called.
     */
    private OnGetPicListener onGetPicListener;

    public void setOnGetPicListener(OnGetPicListener onGetPicListener) {
        this.onGetPicListener = onGetPicListener;
    }

    /**
     * selected is called for the album row, take for the camera row.
     */
    public interface  OnGetPicListener{
        void selected();
        void take();
    }

}

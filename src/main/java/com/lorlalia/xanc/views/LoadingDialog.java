/*
 * Shows a loading dialog with a message and an image that spins through a rotate animation loaded
 * from resources. Both constructors apply the same dialog style and call init, which inflates the
 * layout, starts the spin, and lets the dialog be cancelled by the back key or a touch outside it.
 * show and dismiss first cast the context to an Activity and check that it is not finishing, then
 * start or clear the animation around the base Dialog call.
 */
package com.lorlalia.xanc.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.R;

/**
 * 等待dialog
 */
public class LoadingDialog extends Dialog {
    private TextView tv_loading;
    private ImageView img_loading;
    private Context mContext;

    private RotateAnimation loadingAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dalog);
        mContext = context;
        init();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, R.style.loading_dalog);
        mContext = context;
        init();
    }

    private void init() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        tv_loading = (TextView) v.findViewById(R.id.tv_loading);
        img_loading = (ImageView) v.findViewById(R.id.img_loading);
        // The loaded animation is cast to RotateAnimation, so the rotating resource must define a
        // rotate animation; the linear interpolator keeps the spin at a constant speed.
        loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        img_loading.startAnimation(loadingAnimation);
        //  在构造方法中为Dialog设置布局
        this.setContentView(v);
        //  设置触摸对话框意外的地方取消对话框
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * 设置文字内容
     *
     * @param text
     */
    public void setLoadingText(String text) {
        tv_loading.setText(text);
    }

    /**
     * 设置文字内容
     *
     * @param text
     */
    public void setLoadingText(int text) {
        tv_loading.setText(text);
    }

    /**
     * 获取TextView控件
     *
     * @return
     */
    public TextView getLoadingText() {
        return tv_loading;
    }

    /**
     * 取消ImageView的动画，并隐藏dialog
     */
    @Override
    public void dismiss() {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            // The animation is stopped before dismissing and started again in show, so the same
            // dialog can be shown and hidden repeatedly.
            img_loading.clearAnimation();
            super.dismiss();
        }
    }

    /**
     * 重写以加载动画
     */
    @Override
    public void show() {
        try {
            // Showing is skipped when the Activity is finishing; any exception here, including a
            // context that is not an Activity, is swallowed, so show never throws.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                img_loading.startAnimation(loadingAnimation);
                super.show();
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Builds a confirm-style dialog from one inflated layout, with a title, a message line, and cancel
 * and OK text buttons. init binds the views, makes the dialog cancelable, and sizes the window to
 * 80% of the screen width, which needs the context to be an Activity. Callers then set text,
 * colors, sizes and click listeners through setters and getters that act directly on the bound
 * views. setOnlyOneBut reduces the dialog to a single OK button before it is shown. show does
 * nothing when the Activity is finishing.
 */
package com.lorlalia.xanc.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlalia.xanc.R;

/**
 * Notice样式的Dialog
 */
public class NoticeDialog extends Dialog {
    /**
     * Divider between the two buttons; it is hidden together with the cancel button in
     * single-button mode.
     */
    private View tv_notice_dialog_line;
    private TextView tv_notice_dialog_title;
    private TextView tv_notice_dialog_msg;
    private TextView tv_notice_dialog_cancel;
    private TextView tv_notice_dialog_ok;
    /**
     * Kept to read the screen metrics in init and to check the Activity state in show.
     */
    private Context mContext;

    public NoticeDialog(Context context) {
        super(context, R.style.notice_dalog);
        mContext = context;
        init();
    }

    private void init() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
        tv_notice_dialog_title = (TextView) v.findViewById(R.id.tv_notice_dialog_title);
        tv_notice_dialog_msg = (TextView) v.findViewById(R.id.tv_notice_dialog_msg);
        tv_notice_dialog_cancel = (TextView) v.findViewById(R.id.tv_notice_dialog_cancel);
        tv_notice_dialog_ok = (TextView) v.findViewById(R.id.tv_notice_dialog_ok);
        tv_notice_dialog_line = v.findViewById(R.id.tv_notice_dialog_line);
        //  在构造方法中为Dialog设置布局
        this.setContentView(v);
        //  设置触摸对话框意外的地方取消对话框
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        //  先得到对应的window,比如是dialog的getWindow方法
        DisplayMetrics dm = new DisplayMetrics();
        //  得到当前屏幕的像素尺寸
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //  得到当前窗体的布局
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        //  宽度设置为屏幕的0.8
        p.width = (int) (dm.widthPixels * 0.8);
        //  将属性设置给窗体
        this.getWindow().setAttributes(p);
    }

    /**
     * 设置title文字
     *
     * @param text
     */
    public void setTitleText(String text) {
        tv_notice_dialog_title.setText(text);
    }

    /**
     * 设置title文字颜色
     *
     * @param color
     */
    public void setTitleTextColor(@ColorInt int color) {
        tv_notice_dialog_title.setTextColor(color);
    }

    /**
     * 设置title文字大小
     *
     * @param textSize
     */
    public void setTitleTextSize(float textSize) {
        tv_notice_dialog_title.setTextSize(textSize);
    }

    /**
     * 获取title控件
     *
     * @return
     */
    public TextView getTitleText() {
        return tv_notice_dialog_title;
    }

    /**
     * 设置msg文字
     *
     * @param text
     */
    public void setMsgText(String text) {
        // Forces the message view visible, so a message set here appears even if the layout starts
        // it hidden.
        tv_notice_dialog_msg.setVisibility(View.VISIBLE);
        tv_notice_dialog_msg.setText(text);
    }

    /**
     * 设置msg文字
     *
     * @param text
     */
    public void setMsgText(@StringRes int text) {
        tv_notice_dialog_msg.setVisibility(View.VISIBLE);
        tv_notice_dialog_msg.setText(text);
    }

    /**
     * 设置msg文字颜色
     *
     * @param color
     */
    public void setMsgTextColor(@ColorInt int color) {
        tv_notice_dialog_msg.setTextColor(color);
    }

    /**
     * 设置msg文字大小
     *
     * @param textSize
     */
    public void setMsgTextSize(float textSize) {
        tv_notice_dialog_msg.setTextSize(textSize);
    }

    /**
     * 获取msg控件
     *
     * @return
     */
    public TextView getMsgText() {
        return tv_notice_dialog_msg;
    }

    /**
     * 设置取消按钮文字
     *
     * @param text
     */
    public void setCancelText(String text) {
        tv_notice_dialog_cancel.setText(text);
    }

    /**
     * 设置取消按钮文字颜色
     *
     * @param color
     */
    public void setCancelTextColor(@ColorInt int color) {
        tv_notice_dialog_cancel.setTextColor(color);
    }

    /**
     * 设置取消按钮文字大小
     *
     * @param textSize
     */
    public void setCancelTextSize(float textSize) {
        tv_notice_dialog_cancel.setTextSize(textSize);
    }

    /**
     * 获取取消按钮控件
     *
     * @return
     */
    public TextView getCancelText() {
        return tv_notice_dialog_cancel;
    }

    /**
     * 设置取消按钮点击事件
     *
     * @param listener
     */
    public void setCancelListener(View.OnClickListener listener) {
        // The listener replaces any earlier one and does not dismiss the dialog by itself, so the
        // caller must call dismiss when needed.
        tv_notice_dialog_cancel.setOnClickListener(listener);
    }

    /**
     * 设置确定按钮文字
     *
     * @param text
     */
    public void setOkText(String text) {
        tv_notice_dialog_ok.setText(text);
    }

    /**
     * 设置确定按钮文字颜色
     *
     * @param color
     */
    public void setOkTextColor(@ColorInt int color) {
        tv_notice_dialog_ok.setTextColor(color);
    }

    /**
     * 设置确定按钮文字大小
     *
     * @param textSize
     */
    public void setOkTextSize(float textSize) {
        tv_notice_dialog_ok.setTextSize(textSize);
    }

    /**
     * 获取确定按钮控件
     *
     * @return
     */
    public TextView getOkText() {
        return tv_notice_dialog_ok;
    }

    /**
     * 设置确定按钮点击事件
     *
     * @param listener
     */
    public void setOkListener(View.OnClickListener listener) {
        tv_notice_dialog_ok.setOnClickListener(listener);
    }

    /**
     * 只显示一个按钮
     */
    public void setOnlyOneBut() {
        tv_notice_dialog_cancel.setVisibility(View.GONE);
        // Gives the OK button the single-button background drawable in place of its normal one.
        tv_notice_dialog_ok.setBackgroundResource(R.drawable.bg_textview_select_one);
        tv_notice_dialog_line.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        try {
            // Showing is skipped when the Activity is finishing, and any exception, such as one
            // from a context that is not an Activity, is swallowed.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
        }
    }

}

/*
 * Shows text messages as a centered toast that uses an inflated custom layout in place of the
 * default toast view. getToast builds one shared instance from the application context the first
 * time it is called, so every caller reuses the same toast and its TextView. Each set method
 * writes the text and then calls show at once. The Long and Short variants set the duration first,
 * while setMsg keeps whatever duration the shared toast last had.
 */
package com.lorlalia.xanc.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.R;

/**
 * 自定义Toast
 */
public class CustomToast extends Toast {

    /**
     * TextView inside the inflated layout that every message is written into.
     */
    private TextView tv_toast;
    private Typeface typeface = null;
    private static CustomToast customToast;

    private static final String TAG = "CustomToast";

    public CustomToast(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        tv_toast = (TextView) v.findViewById(R.id.tv_toast);
        this.setDuration(Toast.LENGTH_SHORT);
        this.setGravity(Gravity.CENTER, 0, 0);
        this.setView(v);
        // typeface is still null at this point, so the view always starts with Typeface.DEFAULT in
        // normal style.
        tv_toast.setTypeface(typeface != null ? typeface : Typeface.DEFAULT, Typeface.NORMAL);
    }

    /**
     * The toast is created only on the first call; later calls return the same object, so settings
     * such as duration carry over between callers.
     */
    public static CustomToast getToast() {
        if (customToast == null) {
            customToast = new CustomToast(BaseApplication.applicationContext);
        }
        return customToast;
    }

    /**
     * 设置显示的内容  （默认短显示）
     *
     * @param msg 内容
     */
    public void setMsg(String msg) {
        tv_toast.setText(msg);
        this.show();
    }

    public void setMsg(@StringRes int msg) {
        tv_toast.setText(msg);
        this.show();
    }

    /**
     * 长显示提示语
     *
     * @param msg 内容
     */
    public void setLongMsg(String msg) {
        this.setDuration(Toast.LENGTH_LONG);
        tv_toast.setText(msg);
        this.show();
    }


    public void setLongMsg(@StringRes int msg) {
        this.setDuration(Toast.LENGTH_LONG);
        tv_toast.setText(msg);
        this.show();
    }

    /**
     * 短显示提示语
     *
     * @param msg 内容
     */
    public void setShortMsg(String msg) {
        this.setDuration(Toast.LENGTH_SHORT);
        tv_toast.setText(msg);
        this.show();
    }


    public void setShortMsg(@StringRes int msg) {
        this.setDuration(Toast.LENGTH_SHORT);
        tv_toast.setText(msg);
        this.show();
    }

    /**
     * 获取TextView
     *
     * @return
     */
    public TextView getMsgText() {
        return tv_toast;
    }
}

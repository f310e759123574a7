/*
 * Bottom share sheet with one icon for each platform and a cancel button. A tap on an icon passes
 * the platform name, a true flag and the stored OnekeyshareBean to Tool.showShare, and then every
 * tap closes the sheet. Showing the sheet dims the screen, and the dismiss listener restores the
 * brightness. The caller sets the bean with setOnekeyshareBean before the user taps, because
 * onClick reads it at click time.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.sharesdk.onekeyshare.Tool;
import com.lorlalia.xanc.utils.BrightnessUtils;

public class SharePopWindow extends PopupWindow implements View.OnClickListener{

    private Activity context;
    private ImageView iv_wechat;
    private ImageView iv_wechat_moments;
    private ImageView iv_weibo;
    private ImageView iv_qq;
    private TextView tv_cancel;
    private ImageView iv_qzone;

    /**
     * The content to share. It stays null until setOnekeyshareBean is called, and it is handed to
     * Tool.showShare exactly as stored.
     */
    private OnekeyshareBean onekeyshareBean;

    public OnekeyshareBean getOnekeyshareBean() {
        return onekeyshareBean;
    }

    public void setOnekeyshareBean(OnekeyshareBean onekeyshareBean) {
        this.onekeyshareBean = onekeyshareBean;
    }

    public SharePopWindow(Activity context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_anim_default);

        initViews(rootView);
        initListener();
    }


    /**
     * The cancel text is routed to onClick as well. It has no case in the switch there, so it only
     * reaches the final dismiss().
     */
    private void initListener() {
        iv_qzone.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        iv_wechat_moments.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Restores the brightness lowered in show(), whether the sheet closes by a tap, by a tap
        // outside or by back.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
            }
        });

    }

    /**
     * The views must exist before initListener runs, so the constructor calls this method first.
     */
    private void initViews(View rootView) {
        iv_wechat = (ImageView) rootView.findViewById(R.id.iv_pop_share_wechat);
        iv_wechat_moments = (ImageView) rootView.findViewById(R.id.iv_pop_share_wechat_moments);
        iv_weibo = (ImageView) rootView.findViewById(R.id.iv_pop_share_weibo);
        iv_qq = (ImageView) rootView.findViewById(R.id.iv_pop_share_qq);
        iv_qzone = (ImageView) rootView.findViewById(R.id.iv_pop_share_qzone);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_pop_share_cancel);
    }

    /**
     * Anchors the sheet to the bottom of the parent's window and then dims the screen.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {
        // Each icon id maps to a fixed platform name string. Ids that match no case, such as the
        // cancel text, trigger no share.
        switch (v.getId()) {

            case R.id.iv_pop_share_wechat_moments:
                Tool.showShare(context, "WechatMoments", true,onekeyshareBean);
                break;
            case R.id.iv_pop_share_wechat:
                Tool.showShare(context, "Wechat", true,onekeyshareBean);
                break;
            case R.id.iv_pop_share_weibo:
                Tool.showShare(context, "SinaWeibo", true,onekeyshareBean);
                break;
            case R.id.iv_pop_share_qq:
                Tool.showShare(context, "QQ", true,onekeyshareBean);
                break;
            case R.id.iv_pop_share_qzone:
                Tool.showShare(context, "QZone", true,onekeyshareBean);
                break;


        }
        // dismiss() comes after the share call, so the sheet closes for every click, including
        // cancel.
        dismiss();
    }
}

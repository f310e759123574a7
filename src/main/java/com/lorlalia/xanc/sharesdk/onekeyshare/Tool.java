/*
 * Configures a OnekeyShare for one platform from a share bean and shows it as a classic-theme
 * dialog, using web authorization instead of SSO. A null bean does nothing.
 */
package com.lorlalia.xanc.sharesdk.onekeyshare;

import android.content.Context;
import android.text.Html;

public class Tool {

    /**
     * @param type      >新浪:SinaWeibo |QQ空间:QZone|微信:WechatMoments|QQ:QQ
     * @param isOpenUI true:显示内容编辑界面 false:直接分享
     */
    public static void showShare(Context activity, String type, boolean isOpenUI, OnekeyshareBean bean) {
        if(bean!=null){
            OnekeyShare oks = new OnekeyShare();
            // Silent mode is on exactly when isOpenUI is false, which skips the edit screen.
            oks.setSilent(!isOpenUI);
            if (type != null) {
                oks.setPlatform(type);
            }
            //添加自定义主题
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setDialogMode();//显示为Dialog模式
            oks.disableSSOWhenAuthorize();// 禁止 使用SSO的方式分享到platforms指定的平台，而是让网页获取授权

            String titleString = bean.getTitle();
            // Html.fromHtml drops markup and decodes entities, then line breaks and tabs are
            // removed; for example "<b>A</b>\nB" becomes "AB".
            titleString = Html.fromHtml(titleString).toString().replace("\n","").replace("\t","");
            if("Wechat".equals(type)||"WechatMoments".equals(type)){
                // Wechat titles over 100 characters are cut to 100 plus "...", so a 130-character
                // title becomes 103.
                if(titleString.length()>100){
                    titleString= titleString.substring(0,100)+"...";
                }
            }
            oks.setTitle(titleString);

            oks.setTitleUrl(bean.getTitleUrl());//详情地址
            if("SinaWeibo".equals(type)){
                // Weibo text joins the raw, unstripped title with the URL; other types, null
                // included, get no text.
                oks.setText(bean.getTitle()+bean.getUrl());//内容
            }else if("Wechat".equals(type)||"WechatMoments".equals(type)){
                oks.setText("【西安发布】传承六十载，温暖一座城");//内容
            }else if("QQ".equals(type)||"QZone".equals(type)){
                oks.setText("西安发布--传承六十载，温暖一座城");//内容
            }

            oks.setImageUrl(bean.getImageUrl());//分享网络图片
            oks.setUrl(bean.getUrl());//网页地址
            oks.show(activity);
        }
    }
}

package com.lorlalia.xanc.sharesdk.onekeyshare;

/**
 * 分享内容: filled by the screens and read by Tool.showShare. The one share url is both the
 * title link and the page address of the share.
 */
public class OnekeyshareBean {
    private String title;
    private String text;
    private String imageUrl;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitleUrl() {
        return shareUrl;
    }

    public String getUrl() {
        return shareUrl;
    }
}

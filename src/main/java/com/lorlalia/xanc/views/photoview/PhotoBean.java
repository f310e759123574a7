/*
 * A serializable holder for one image in the photo viewer: a numeric id, a path that may be a URL
 * or a local file path, and caption text. The pager adapter reads only the path.
 */
package com.lorlalia.xanc.views.photoview;

import java.io.Serializable;

/**
 * 图片浏览的一张图片：地址（网络地址或本地路径）、说明文字和图片id
 */
public class PhotoBean implements Serializable {
    private long id;
    private String path;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds one image folder for the selector: its path, the first image's path and the image count,
 * set and read through plain getters and setters.
 */
package com.lorlalia.xanc.imageSelector.bean;

/**
 * 图片文件夹：路径、第一张图片、图片数
 */
public class FolderBean {
    private String dir;
    private String firstImgPath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    /**
     * Takes the text after the last slash, so "/sdcard/DCIM" gives "DCIM"; with no slash,
     * lastIndexOf is -1 and the whole path comes back.
     */
    public String getName() {
        return dir.substring(dir.lastIndexOf('/') + 1);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

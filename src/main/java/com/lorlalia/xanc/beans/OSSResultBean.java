package com.lorlalia.xanc.beans;

/**
 * A file stored on OSS, sent to the server in a files list.
 */
public class OSSResultBean {

    private String attachName;

    private String attachPath;

    /**
     * 1 jpg, 2 mp4, 3 amr/aac/mp3, else 0.
     */
    private int type;

    /**
     * Image width.
     */
    private int weight;

    private int height;

    /**
     * Set only for typed uploads; left null (and so not sent) otherwise.
     */
    private Integer belongType;

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }
}

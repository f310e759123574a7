package com.lorlalia.xanc.beans;

/**
 * 用来下载pdf的bean
 */

public class DownloadPdfBean {

    private String name;

    /**
     * The name is set only here and has no setter, so it never changes.
     */
    public DownloadPdfBean(String name){
        this.name=name;
    }


    public String getName() {
        return name;
    }
}

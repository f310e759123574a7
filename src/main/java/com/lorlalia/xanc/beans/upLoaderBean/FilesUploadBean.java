/*
 * Pairs a local File with a name and a belongType code. The bean keeps only the File reference, so
 * the file must still exist when it is read.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

import java.io.File;

/**
 * A local file to upload.
 */
public class FilesUploadBean {

    private String name;

    private File file;

    private int belongType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }
}

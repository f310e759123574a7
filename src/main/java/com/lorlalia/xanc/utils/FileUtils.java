/*
 * Measures a single file or a whole directory tree in bytes, converts the total to B, KB, MB or
 * GB, and deletes files or trees recursively. getFileOrFilesSize uses length() for a plain file or
 * the recursive getFilesSize for a directory, then passes the byte count to formatFileSize.
 * deleteFile walks the tree depth first, so each directory is emptied before its own delete.
 */
package com.lorlalia.xanc.utils;

import java.io.File;

/**
 * File sizes and recursive deletes, used by the cache cleanup in BaseApplication and the clear
 * cache menu.
 */
public class FileUtils {

    /**
     * These are the unit codes getFileOrFilesSize accepts; any other value makes formatFileSize
     * return 0.
     */
    public static final int SIZETYPE_B = 1; //字节
    public static final int SIZETYPE_KB = 2; //KB
    public static final int SIZETYPE_MB = 3; //MB
    public static final int SIZETYPE_GB = 4; //GB

    /**
     * 获取文件或文件夹的大小，sizeType为单位：1-B，2-KB，3-MB，4-GB
     */
    public static double getFileOrFilesSize(File file, int sizeType) {
        long blockSize = 0;
        // A null or missing file counts as 0 bytes, so the result is 0 in every unit.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                blockSize = getFilesSize(file);
            } else {
                blockSize = file.length();
            }
        }
        return formatFileSize(blockSize, sizeType);
    }

    /**
     * 文件夹内所有文件的大小（字节）
     */
    private static long getFilesSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be read.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recursion follows subdirectories to any depth. The total is a long, so it holds
                // trees far past 2 GB.
                size += getFilesSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 把字节数换算成指定单位，例如 3145728 字节按 MB 为 3.0
     */
    private static double formatFileSize(long fileS, int sizeType) {
        double size = 0;
        switch (sizeType) {
            case SIZETYPE_B:
                size = (double) fileS;
                break;
            case SIZETYPE_KB:
                // Units are powers of 1024; for example, 1536 bytes as KB gives 1.5.
                size = (double) fileS / 1024;
                break;
            case SIZETYPE_MB:
                size = (double) fileS / 1048576;
                break;
            case SIZETYPE_GB:
                size = (double) fileS / 1073741824;
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * 删除文件，文件夹连同其中的内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        // Children are removed first because File.delete does not remove a directory that still
        // has entries.
        file.delete();
    }
}

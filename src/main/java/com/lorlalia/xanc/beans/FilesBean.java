package com.lorlalia.xanc.beans;

/**
 * The attachment shape under the name the community and activity beans use.
 */
public class FilesBean extends FileDetailInfo {

}

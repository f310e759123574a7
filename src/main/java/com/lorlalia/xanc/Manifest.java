/*
 * Declares two custom permission name strings under the app's package prefix as constants.
 */
package com.lorlalia.xanc;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lorlalia.xanc.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.lorlalia.xanc.permission.MIPUSH_RECEIVE";
    }
}

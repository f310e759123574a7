/*
 * Small working replacement of ConvenientBanner's CBViewHolderCreator for this app: makes one
 * Holder per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH> {
    VH createHolder();
}

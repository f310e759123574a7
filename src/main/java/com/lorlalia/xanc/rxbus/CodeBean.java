/*
 * Carries an integer code together with an arbitrary object payload.
 */
package com.lorlalia.xanc.rxbus;

/**
 * 传递的Object对象是这个对象的实例
 */
public class CodeBean {
    public int code;
    public Object object;
}

/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lorlalia.xanc.beans;

public class ActivityWonderBean {
}

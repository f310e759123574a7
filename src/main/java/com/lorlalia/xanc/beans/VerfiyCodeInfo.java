/*
 * Empty Serializable type with no fields or behavior of its own.
 */
package com.lorlalia.xanc.beans;

import java.io.Serializable;

public class VerfiyCodeInfo implements Serializable {
}

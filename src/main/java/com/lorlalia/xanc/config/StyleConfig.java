/*
 * Empty class that declares no members.
 */
package com.lorlalia.xanc.config;

public class StyleConfig {
}

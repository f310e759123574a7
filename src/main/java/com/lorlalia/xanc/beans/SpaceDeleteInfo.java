package com.lorlalia.xanc.beans;

/**
 * Payload of the post deletion reply; the app reads nothing from it.
 */
public class SpaceDeleteInfo {

}

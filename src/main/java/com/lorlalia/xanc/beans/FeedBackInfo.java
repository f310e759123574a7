package com.lorlalia.xanc.beans;

/**
 * Payload of the feedback reply; the app reads nothing from it.
 */
public class FeedBackInfo {

}

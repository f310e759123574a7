package com.lorlalia.xanc.beans;

/**
 * Payload of the profile update reply; the app reads nothing from it.
 */
public class UpdateUserInfo {

}

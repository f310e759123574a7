/*
 * Write-only holder: callers fill each field through its setter, and Gson then serializes the
 * object. With no getters, the values are read only through serialization.
 */
package com.lorlalia.xanc.beans;

/**
 * The Secdata block sent with every request. Plain Gson writes the field names as keys.
 */
public class RequestSecData {

    /**
     * Renaming any field here renames its key in the JSON that Gson writes.
     */
    private String app_from;

    private String app_version;

    private String token;

    private String app_id;

    private String version;

    private String identify_key;

    public void setApp_from(String app_from) {
        this.app_from = app_from;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIdentify_key(String identify_key) {
        this.identify_key = identify_key;
    }
}

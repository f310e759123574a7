/*
 * Plain holder with a getter and setter for each of seven String fields: the place's name and
 * address, province, city, district and two coordinates. Every field is a String, so default Java
 * serialization handles the whole object with no extra code. There are no Gson annotations, and
 * each field stays null until its setter is called.
 */
package com.lorlalia.xanc.beans;

import java.io.Serializable;

/**
 * A place picked on the map, handed between screens.
 */
public class LocationInfo implements Serializable {

    private String locationName;

    private String locationAddress;

    private String province;

    private String city;

    private String district;

    /**
     * Both coordinates are kept as text, so a caller must convert them before any numeric use.
     */
    private String lat;

    private String lng;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}

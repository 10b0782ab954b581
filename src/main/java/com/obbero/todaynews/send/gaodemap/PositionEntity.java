/*
 * A serializable data holder for a located position: coordinates, address text, city, region,
 * their codes, area name and street. All fields are public and mutable, and toString prints every
 * field for logging.
 */
package com.obbero.todaynews.send.gaodemap;

import java.io.Serializable;

/**
 * 定位位置
 */

public class PositionEntity implements Serializable {
    /**
     * Latitude in degrees; the field name is spelled this way and code elsewhere may depend on it.
     */
    public double latitue;
    public double longitude;
    public String address;
    public String city;
    public String region;
    public String region_code;
    public String cityCode;
    public String aoiName;
    /**
     * Boolean flag, false unless set directly.
     */
    public boolean isgou;
    public String street;

    @Override
    public String toString() {
        return "PositionEntity{" +
                "latitue=" + latitue +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", region_code='" + region_code + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", aoiName='" + aoiName + '\'' +
                ", isgou=" + isgou +
                ", street='" + street + '\'' +
                '}';
    }

    /**
     * Leaves the coordinates at 0.0, the strings null and the flag false.
     */
    public PositionEntity() {

    }

    /**
     * Fills only the coordinates, address and city; the other strings stay null and the flag stays
     * false.
     */
    public PositionEntity(double latitue, double longitude, String address, String city) {
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }
}

package com.mellario.linkworldclock.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One city of the add-city list, stored through LitePal. isAlreadyAdd marks a city that already
 * has a clock; the offsets are what TimeOffsetUtil reads back for the city.
 */
public class CityIndexItem extends LitePalSupport {
    private int index;
    private String cityName;
    private String cityAndCountryName;
    private boolean isAlreadyAdd;
    private String rawOffset;
    private String gmtOffset;
    private String dstOffset;

    public CityIndexItem() {
    }

    public CityIndexItem(int index, String cityAndCountryName) {
        this.index = index;
        this.cityAndCountryName = cityAndCountryName;
    }

    public int getIndex() {
        return index;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityAndCountryName() {
        return cityAndCountryName;
    }

    public void setAlreadyAdd(boolean alreadyAdd) {
        isAlreadyAdd = alreadyAdd;
    }

    public String getRawOffset() {
        return rawOffset;
    }

    public String getGmtOffset() {
        return gmtOffset;
    }

    public String getDstOffset() {
        return dstOffset;
    }
}

/*
 * Holds one clock's city, location, time zone and weather data. It is stored through LitePal as a
 * LitePalSupport subclass and can be passed between components as a Parcelable. Most fields are
 * plain strings, set and read through accessors. The name getters combine two sources: the
 * CityInfo singleton, looked up by index, and the stored "city, country" string. Latitude and
 * longitude are split out of a single comma-separated coordinate string on each call.
 */
package com.mellario.linkworldclock.bean;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mellario.linkworldclock.util.CityInfo;

import org.litepal.crud.LitePalSupport;

public class ClockItem extends LitePalSupport implements Parcelable {
    /**
     * Position of the city in the CityInfo list, used by getCityName and getCountryName to look up
     * names.
     */
    private int index;
    private String cityAndCountryName;
    private String gmtOffset;
    private String coordinate;
    private String rawOffset;
    private int showIndex;//该index控制时钟展示的顺序
    private String sunrise, sunset;
    private String createTime;
    private String weather;
    private String temp;
    private String humidity;
    /**
     * Not part of the parcel form, so an item rebuilt from a Parcel has a null address.
     */
    private Address address;
    private String timeZoneId;
    private String dstOffset;//夏令时偏移量

    /**
     * Leaves every field at its default: null strings and zero for both indexes.
     */
    public ClockItem() {
    }

    /**
     * timeId fills timeZoneId; all other fields stay null or zero until their setters run.
     */
    public ClockItem(int index, String cityAndCountryName, String coordinate, String timeId) {
        this.index = index;
        this.cityAndCountryName = cityAndCountryName;
        this.coordinate = coordinate;
        this.timeZoneId = timeId;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field in one place
     * without the other shifts every later value.
     */
    private ClockItem(Parcel in) {
        index = in.readInt();
        cityAndCountryName = in.readString();
        gmtOffset = in.readString();
        coordinate = in.readString();
        rawOffset = in.readString();
        showIndex = in.readInt();
        sunrise = in.readString();
        sunset = in.readString();
        createTime = in.readString();
        weather = in.readString();
        temp = in.readString();
        humidity = in.readString();
        dstOffset = in.readString();
    }

    public static final Creator<ClockItem> CREATOR = new Creator<ClockItem>() {
        @Override
        public ClockItem createFromParcel(Parcel in) {
            return new ClockItem(in);
        }

        @Override
        public ClockItem[] newArray(int size) {
            return new ClockItem[size];
        }
    };

    public Address getAddress() {
        return address;
    }

    public String getCityAndCountryName() {
        return cityAndCountryName;
    }

    public String getCityName() {
        // The CityInfo lookup wins, and the stored string is used only when that lookup is empty.
        // For example, "Paris, France" gives "Paris". The separator is a comma followed by a
        // space, so a string without it is returned whole.
        String cityName = CityInfo.getInstance().cityNameAt(index);
        if (TextUtils.isEmpty(cityName)) {
            if (!TextUtils.isEmpty(this.cityAndCountryName)) {
                cityName = this.cityAndCountryName.split(", ")[0];
            }
        }
        return cityName;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getCountryName() {
        // Uses the opposite priority from getCityName: a second part in the stored string
        // overrides the CityInfo value. So "Paris, France" yields "France", while "Paris" alone
        // keeps the CityInfo country.
        String countryName = CityInfo.getInstance().countryNameAt(index);
        if (!TextUtils.isEmpty(this.cityAndCountryName)) {
            if (this.cityAndCountryName.split(", ").length >= 2) {
                countryName = this.cityAndCountryName.split(", ")[1];
            }
        }
        return countryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDstOffset() {
        return dstOffset;
    }

    public String getGmtOffset() {
        return gmtOffset;
    }

    public String getHumidity() {
        return humidity;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The coordinate is expected as "latitude,longitude" separated by a bare comma; for example,
     * "48.85,2.35" gives "48.85". A null coordinate throws a NullPointerException.
     */
    public String getLatitude() {
        return this.coordinate.split(",")[0];
    }

    /**
     * For "48.85,2.35" this returns "2.35". A coordinate with no comma throws an
     * ArrayIndexOutOfBoundsException.
     */
    public String getLongitude() {
        return this.coordinate.split(",")[1];
    }

    /**
     * Returns the same gmtOffset field as getGmtOffset.
     */
    public String getOffset() {
        return gmtOffset;
    }

    public String getRawOffset() {
        return rawOffset;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTemp() {
        return temp;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getWeather() {
        return weather;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setCityAndCountryName(String cityAndCountryName) {
        this.cityAndCountryName = cityAndCountryName;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDstOffset(String dstOffset) {
        this.dstOffset = dstOffset;
    }

    public void setGmtOffset(String gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRawOffset(String rawOffset) {
        this.rawOffset = rawOffset;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    @Override
    public String toString() {
        return "ClockItem{" +
                "index=" + index +
                ", cityAndCountryName='" + cityAndCountryName + '\'' +
                ", gmtOffset='" + gmtOffset + '\'' +
                ", coordinate='" + coordinate + '\'' +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", dstOffset='" + dstOffset + '\'' +
                ", rawOffset='" + rawOffset + '\'' +
                ", showIndex=" + showIndex +
                ", sunrise='" + sunrise + '\'' +
                ", sunset='" + sunset + '\'' +
                ", createTime='" + createTime + '\'' +
                ", weather='" + weather + '\'' +
                ", temp='" + temp + '\'' +
                ", humidity='" + humidity + '\'' +
                ", address=" + address +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor field by field, since values are read
     * back purely by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.cityAndCountryName);
        dest.writeString(this.gmtOffset);
        dest.writeString(this.coordinate);
        dest.writeString(this.rawOffset);
        dest.writeInt(this.showIndex);
        dest.writeString(this.sunrise);
        dest.writeString(this.sunset);
        dest.writeString(this.createTime);
        dest.writeString(this.weather);
        dest.writeString(this.temp);
        dest.writeString(this.humidity);
        dest.writeString(this.dstOffset);
    }
}

/*
 * Wraps one city of the city list as a row in a FlexibleAdapter list, grouped under a CityHeader
 * section. The item keeps only the city's index, its name and a selected flag. At bind time the
 * city and country names shown are looked up from the CityInfo singleton by that index, and the
 * country line is hidden when it is empty. Items can be parcelled, and equality and hashing go by
 * index alone.
 */
package com.mellario.linkworldclock.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.util.CityInfo;

import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

/**
 * 用于展示城市列表
 */

public class AddCityItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<AddCityItem.AddCityViewHolder> implements ISectionable<AddCityItem.AddCityViewHolder, CityHeader>, Parcelable {
    private int cityIndex;//城市在城市列表的索引
    private String cityName;//城市名
    private boolean selected;
    /**
     * Section header set through setHeader and returned by getHeader. It is not parcelled, so a
     * restored item has no header until one is set again.
     */
    private CityHeader adapter;//所属的头部

    public AddCityItem(int cityIndex, String cityName) {
        this.cityIndex = cityIndex;
        this.cityName = cityName;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. The selected flag is stored as
     * an int, where 1 means true.
     */
    private AddCityItem(Parcel in) {
        cityIndex = in.readInt();
        cityName = in.readString();
        selected = in.readInt() == 1;
    }

    public static final Creator<AddCityItem> CREATOR = new Creator<AddCityItem>() {
        @Override
        public AddCityItem createFromParcel(Parcel in) {
            return new AddCityItem(in);
        }

        @Override
        public AddCityItem[] newArray(int size) {
            return new AddCityItem[size];
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.add_city_item;
    }

    @Override
    public AddCityViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new AddCityViewHolder(view, adapter);
    }

    @Override
    public void setHeader(CityHeader adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, AddCityViewHolder holder, int position, List payloads) {
        final CityInfo cityInfo = CityInfo.getInstance();
        // Names come from CityInfo by index rather than from the cityName field, so a row shows
        // whatever CityInfo holds at that index.
        String title = cityInfo.cityNameAt(this.cityIndex);
        String subTitle = cityInfo.countryNameAt(this.cityIndex);
        holder.titleText.setText(title);
        holder.titleText.setEnabled(isEnabled());
        // GONE removes the subtitle from the layout entirely, rather than leaving a blank space
        // where it would be.
        if (TextUtils.isEmpty(subTitle)) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(subTitle);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof AddCityItem) {
            AddCityItem that = (AddCityItem) obj;
            // Two items are equal when they share a city index, whatever their names or selection.
            // hashCode returns that same index, so equal items hash alike; for example, index 42
            // hashes to 42.
            return this.cityIndex == that.cityIndex;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result + cityIndex;
        return result;
    }

    @Override
    public CityHeader getHeader() {
        return adapter;
    }

    public int getIndex() {
        return cityIndex;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityIndex);
        dest.writeString(this.cityName);
        dest.writeInt(selected ? 1 : 0);
    }

    class AddCityViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {
        TextView titleText, subtitleText;

        AddCityViewHolder(View v, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(v, adapter);
            titleText = (TextView) v.findViewById(R.id.title);
            subtitleText = (TextView) v.findViewById(R.id.subTitle);
        }
    }
}

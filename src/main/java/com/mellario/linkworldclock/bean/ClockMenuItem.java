/*
 * Represents one clock row in a FlexibleAdapter side list, holding the city and country names, the
 * latest displayed time and the selection state. A full bind lays out the row for either normal or
 * sort mode, based on the static editMode flag. A partial bind, driven by a string payload,
 * refreshes only the time or only the selection icon. Equality and hashing use the city name
 * alone, so the adapter treats two items for the same city as the same row.
 */
package com.mellario.linkworldclock.bean;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.util.CityInfo;

import java.util.List;

public class ClockMenuItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<ClockMenuItem.ClockMenuViewHolder> {
    /**
     * Shared by every instance. Changing it affects only rows bound afterwards, so the list needs
     * a full rebind with empty payloads before the new mode shows.
     */
    public static boolean editMode = false;//左侧列表是否展示为排序模式
    private int id;
    private String city;
    private String cityAndCountryName;
    private String country;
    private String currentTime;
    private String timeOffsetString;
    private String rawOffset;
    private boolean needToRefresh;
    private boolean selected;

    public ClockMenuItem(String city, String country) {
        this.city = city;
        this.country = country;
        // Placeholder shown until setCurrentTime supplies a real time.
        this.currentTime = "00:00";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.menu_item;
    }

    @Override
    public ClockMenuViewHolder createViewHolder(View v, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ClockMenuViewHolder(v, adapter);
    }

    /**
     * 展示该view需要展示的东西
     *
     * @param viewHolder view
     * @param payloads   为空时完整展示；为currentTime时只刷新时间；为selectionStyle时只更新选中的样式
     */
    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ClockMenuViewHolder viewHolder, int pos, List payloads) {
        if (payloads.size() == 0) {
            viewHolder.cityNameText.setText(city);
            if (TextUtils.isEmpty(country)) {
                viewHolder.countryNameText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.countryNameText.setVisibility(View.VISIBLE);
                // Country and offset share one view; for example, country "Japan" with offset
                // "+09:00" shows "Japan +09:00". With no country, the view is made INVISIBLE, so
                // it still keeps its space.
                viewHolder.countryNameText.setText(country + " " + timeOffsetString);
            }
            viewHolder.currentTimeText.setText(currentTime);
            // In sort mode the selection icon and drag handle are shown and the time container is
            // hidden; normal mode does the reverse. Dragging is enabled only in sort mode.
            viewHolder.selectionImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
            viewHolder.sortButton.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            viewHolder.container.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            viewHolder.selectionImage.setImageDrawable(isSelected() ? CityInfo.getDrawable(R.drawable.ic_selected) : CityInfo.getDrawable(R.drawable.ic_selected_no));
            setDraggable(editMode);
        } else {
            // Only the first payload is examined, and it must be a String. Any other string
            // matches neither branch and leaves the row unchanged.
            String message = (String) payloads.get(0);
            if (message.equals("currentTime")) {
                viewHolder.currentTimeText.setText(currentTime);
                Log.d("ContentValues", "bindViewHolder: 仅仅只刷新了时间");
            } else if (message.equals("selectionStyle")) {
                //单独更新选中的样式
                Log.d("ContentValues", "bindViewHolder: 更新选中的样式");
                viewHolder.selectionImage.setImageDrawable(isSelected() ? CityInfo.getDrawable(R.drawable.ic_selected) : CityInfo.getDrawable(R.drawable.ic_selected_no));
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ClockMenuItem) {
            ClockMenuItem that = (ClockMenuItem) obj;
            // city must not be null, since both equals and hashCode call methods on it.
            return this.city.equals(that.city);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return city.hashCode();
    }

    public String getCity() {
        return city;
    }

    public String getCityAndCountryName() {
        return cityAndCountryName;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getRawOffset() {
        return rawOffset;
    }

    public boolean isNeedToRefresh() {
        return needToRefresh;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCityAndCountryName(String cityAndCountryName) {
        this.cityAndCountryName = cityAndCountryName;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setRawOffset(String rawOffset) {
        this.rawOffset = rawOffset;
    }

    public void setNeedToRefresh(boolean needToRefresh) {
        this.needToRefresh = needToRefresh;
    }

    /**
     * The suffix is appended to the country text only at the next full bind; changing it alone
     * does not update a row already on screen.
     */
    public void setTimeOffsetString(String timeOffsetString) {
        this.timeOffsetString = timeOffsetString;
    }

    /**
     * The icon changes only after a rebind. A "selectionStyle" payload does that without redrawing
     * the rest of the row.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ClockMenuItem{" +
                "id=" + id +
                ", city='" + city + '\'' +
                ", cityAndCountryName='" + cityAndCountryName + '\'' +
                ", country='" + country + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", timeOffsetString='" + timeOffsetString + '\'' +
                ", rawOffset='" + rawOffset + '\'' +
                ", isNeedToRefresh=" + needToRefresh +
                ", isSelected=" + selected +
                '}';
    }

    class ClockMenuViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {
        TextView cityNameText, countryNameText, currentTimeText;
        ImageView selectionImage, sortButton;
        LinearLayout container;

        ClockMenuViewHolder(View v, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(v, adapter);
            selectionImage = (ImageView) v.findViewById(R.id.selection_iv);
            container = (LinearLayout) v.findViewById(R.id.clock_container);
            sortButton = (ImageView) v.findViewById(R.id.sort_ib);
            cityNameText = (TextView) v.findViewById(R.id.city_name_tv);
            countryNameText = (TextView) v.findViewById(R.id.country_name_tv);
            currentTimeText = (TextView) v.findViewById(R.id.current_time_tv);
        }
    }
}

/*
 * Section header for FlexibleAdapter's city list, holding a single title that also serves as the
 * index text. equals and hashCode use only the title, so the adapter treats two headers with the
 * same title as the same item.
 */
package com.mellario.linkworldclock.bean;

import android.view.View;
import android.widget.TextView;

import com.mellario.LCDWatch.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 城市列表的首字母标题头，标题同时是快速滚动气泡里的索引
 */
public class CityHeader extends AbstractHeaderItem<CityHeader.HeaderViewHolder> {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndex() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        // Headers match only when this title is non-null and equal to the other header's title.
        return obj instanceof CityHeader && title != null && title.equals(((CityHeader) obj).title);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal titles give equal hash codes.
        return title == null ? 0 : title.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.city_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // Only the title is bound, and payloads are ignored, so a partial update resets the whole
        // text.
        holder.titleText.setText(title);
    }

    class HeaderViewHolder extends FlexibleViewHolder {
        TextView titleText;

        HeaderViewHolder(View v, FlexibleAdapter adapter) {
            // The true argument is FlexibleViewHolder's sticky-header flag, which lets the adapter
            // pin this header while its section scrolls.
            super(v, adapter, true);
            titleText = (TextView) v.findViewById(R.id.title);
        }
    }
}

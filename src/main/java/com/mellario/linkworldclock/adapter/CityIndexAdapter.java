/*
 * Feeds a list of city items to a FlexibleAdapter and, as the fast scroller's bubble-text source,
 * returns the uppercased index of the section header each list position belongs to.
 */
package com.mellario.linkworldclock.adapter;

import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityHeader;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.fastscroller.FastScroller;

import java.util.List;

/**
 * 添加城市列表的适配器，提供快速滚动时的索引文字
 */
public class CityIndexAdapter extends FlexibleAdapter<AddCityItem> implements FastScroller.BubbleTextCreator {

    public CityIndexAdapter(List<AddCityItem> list) {
        super(list, null);
    }

    /**
     * 用于类似 ”添加城市“ 的index显示效果
     * @param position 列表位置
     * @return 大写的索引文字
     */
    @Override
    public String onCreateBubbleText(int position) {
        // The header is cast to CityHeader, so every section header shown by this adapter must be
        // of that type for the cast to succeed.
        CityHeader cityHeader = (CityHeader)getSectionHeader(position);
        return ((CityHeader) cityHeader).getIndex().toUpperCase();
    }
}

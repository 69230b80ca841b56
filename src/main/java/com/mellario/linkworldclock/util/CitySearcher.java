/*
 * Finds the city items that match a keyword and hands the matches, sorted by city name, to a
 * callback, with the whole search run inside a Runnable given to a shared pool. Eight parallel
 * resource arrays are scanned position by position: country, name, and three search variants, each
 * paired with a country counterpart. A row matches when any of its eight strings contains the
 * keyword, and each item whose getIndex equals that row is collected.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.bean.AddCityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;

public class CitySearcher {

    public static void searchCities(final List<AddCityItem> cityItems, final String keyword, final SearchCallback callback) {
        // A null or empty list, or an empty keyword, returns here without ever calling the
        // callback, so callers get no result at all in these cases.
        if (null == cityItems || cityItems.size() == 0) return;
        if (TextUtils.isEmpty(keyword)) return;

        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final String[] cityCountries = CityInfo.getStringArray(R.array.cities_country);
                final String[] cityNames = CityInfo.getStringArray(R.array.cities_names);
                final String[] searchFull = CityInfo.getStringArray(R.array.search_full);
                final String[] searchFullCountry = CityInfo.getStringArray(R.array.search_full_country);
                final String[] searchSub = CityInfo.getStringArray(R.array.search_sub);
                final String[] searchSubCountry = CityInfo.getStringArray(R.array.search_sub_country);
                final String[] searchAbb = CityInfo.getStringArray(R.array.search_abb);
                final String[] searchAbbCountry = CityInfo.getStringArray(R.array.search_abb_country);
                List<AddCityItem> matchCityItems = new ArrayList<>();
                // The loop length comes from cities_country, so every other array must have at
                // least as many entries or the indexing below throws.
                for (int index = 0; index < cityCountries.length; index++) {
                    String rcc_raw = cityCountries[index];
                    String rcn_raw = cityNames[index];
                    String rse_raw = searchFull[index];
                    String rsce_raw = searchFullCountry[index];
                    String ssse_raw = searchSub[index];
                    String ssce_raw = searchSubCountry[index];
                    String sabb_raw = searchAbb[index];
                    String sabbe_raw = searchAbbCountry[index];

                    //检索条件
                    if (rcc_raw.contains(keyword) || rcn_raw.contains(keyword)
                            || rse_raw.contains(keyword) || rsce_raw.contains(keyword)
                            || ssse_raw.contains(keyword) || ssce_raw.contains(keyword)
                            || sabb_raw.contains(keyword) || sabbe_raw.contains(keyword)) {

                        //找到匹配项
                        for (AddCityItem cityItem : cityItems) {
                            // The whole item list is scanned for each matching row, so items that
                            // share an index are all added.
                            if (cityItem.getIndex() == index) {
                                matchCityItems.add(cityItem);
                            }
                        }
                    }
                }

                //按城市名称排序
                if (matchCityItems.size() > 0) {
                    // With no callback the work is dropped; the same check sits in both branches
                    // so that an empty match list still reaches a callback that exists.
                    if (null == callback) return;
                    Collections.sort(matchCityItems, new Comparator<AddCityItem>() {
                        @Override
                        public int compare(AddCityItem c1, AddCityItem c2) {
                            return c1.getCityName().compareTo(c2.getCityName());
                        }
                    });
                } else {
                    if (null == callback) return;
                }

                // An empty list is delivered when nothing matched, so the callback sees both
                // outcomes.
                callback.onCitiesFound(matchCityItems);
            }
        });
    }

    // 定义一个回调接口
    public interface SearchCallback {
        void onCitiesFound(List<AddCityItem> matchedCities);
    }
}

/*
 * Builds, on whatever thread runs it, the list of cities the user has not yet added and stores it
 * in the activity's cityList field. It reads unadded rows from the LitePal CityIndexItem table.
 * When none are found, it rebuilds the table from three parallel string arrays and flags each city
 * already held as a ClockItem before querying again. It then links each city to a first-letter
 * CityHeader and, if a callback was given, posts CitiesLoadedRunnable to the UI thread to deliver
 * the list.
 */
package com.mellario.linkworldclock.activity;

import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityHeader;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.ClockItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

class LoadCitiesTask implements Runnable {
    final AddCityActivity activity;
    final AddCityActivity.CitiesLoadedCallback callback;

    LoadCitiesTask(AddCityActivity activity, AddCityActivity.CitiesLoadedCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Replaces the activity's field with an empty list; the code below fills it, and
        // CitiesLoadedRunnable later reads it.
        activity.cityList = new ArrayList<>();
        List<CityIndexItem> resultList = LitePal.where("isAlreadyAdd = ?", "0")
                .order("cityName asc")
                .find(CityIndexItem.class);

        String[] cityAndCountryNames = activity.getResources().getStringArray(R.array.cities_names);
        String[] CountryNames = activity.getResources().getStringArray(R.array.cities_country);
        String[] CityNames = activity.getResources().getStringArray(R.array.cities);

        // An empty result, whether from a new database or because every city is already added,
        // leads to wiping and reseeding the table.
        if (resultList.size() > 0) {
            for (CityIndexItem item : resultList) {
                AddCityItem addCityItem = new AddCityItem(item.getIndex(), item.getCityAndCountryName());
                activity.cityList.add(addCityItem);
            }
        } else {
            LitePal.deleteAll(CityIndexItem.class);
            // Index i ties the three arrays together, so they share one order, and cities_country
            // and cities need at least as many entries as cities_names. For example, entries "A"
            // and "B" give the stored name "A, B".
            for (int i = 0; i < cityAndCountryNames.length; i++) {
                String name = cityAndCountryNames[i] + ", " + CountryNames[i];
                AddCityItem addCityItem = new AddCityItem(i, name);
                CityIndexItem cityIndexItem = new CityIndexItem(i, name);

                cityIndexItem.setCityName(CityNames[i]);
                cityIndexItem.save();
            }

            // Cities that already have a ClockItem are flagged by their combined name, so the
            // requery below leaves them out.
            List<ClockItem> mClockList = LitePal.findAll(ClockItem.class);
            for (ClockItem item : mClockList) {
                // 更新城市数据表中已经添加了的闹钟
                CityIndexItem cityIndexItem = new CityIndexItem();
                cityIndexItem.setAlreadyAdd(true);
                int updateNum = cityIndexItem.updateAll("cityAndCountryName = ?", item.getCityAndCountryName());
                if (updateNum > 0) {
                    Log.d(AddCityActivity.TAG, "backToMain: 修改成功");
                }
            }

            List<CityIndexItem> resultList2 = LitePal.where("isAlreadyAdd = ?", "0")
                    .order("cityName asc")
                    .find(CityIndexItem.class);
            for (CityIndexItem item : resultList2) {
                AddCityItem addCityItem = new AddCityItem(item.getIndex(), item.getCityAndCountryName());
                activity.cityList.add(addCityItem);
            }
        }

        // 为每个城市设置一个标题头
        AddCityItem previousCity = null;
        // This relies on the cityName ordering, so cities with the same first letter sit next to
        // each other and share one header object. For example, Berlin, Bogota and Cairo give one B
        // header shared by the first two and a new C header. The letters come from R.array.cities
        // by each item's index, and if either letter is empty the city gets no header.
        for (AddCityItem city : activity.cityList) {
            if (previousCity != null) {
                String firstLetterCurrent = activity.firstLetter(CityNames[city.getIndex()]);
                String firstLetterPrevious = activity.firstLetter(CityNames[previousCity.getIndex()]);
                //如果首字母不为空才执行下面的代码
                if (!TextUtils.isEmpty(firstLetterCurrent) && !TextUtils.isEmpty(firstLetterPrevious)) {
                    CityHeader header;
                    if (firstLetterCurrent.equals(firstLetterPrevious)) {
                        header = previousCity.getHeader();
                    } else {
                        header = activity.createHeader(city, CityNames);
                    }
                    city.setHeader(header);
                }
            } else {
                // The first city always starts a new header.
                CityHeader header = activity.createHeader(city, CityNames);
                city.setHeader(header);
            }
            previousCity = city;
        }

        // 在数据加载完成后调用回调
        if (callback != null) {
            // The callback is delivered through runOnUiThread so it can touch the adapter; the
            // runnable reads the list from the activity when it runs.
            activity.runOnUiThread(new CitiesLoadedRunnable(this));
        }
    }
}

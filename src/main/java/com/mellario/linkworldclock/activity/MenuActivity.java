/*
 * Activity with no layout of its own that only relays a city choice. On first creation it opens
 * AddCityActivity; when that returns, it saves the chosen city as a new ClockItem and finishes.
 * The caller gets RESULT_OK with the refresh flag only when a city was chosen; otherwise it
 * finishes without a result, which the caller sees as canceled.
 */
package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.ClockItem;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;

import org.litepal.LitePal;

/**
 * 世界时钟菜单：主界面点“添加城市”后打开，转到 AddCityActivity 的城市列表；
 * 选中的城市存为最后一页的时钟，返回时带 IS_NEED_TO_REFRESH_DATA 和新页的 SELECT_INDEX
 */
public class MenuActivity extends AppBaseActivity {

    public static void launchActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MenuActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the activity is not being restored, so a recreated activity does not open
        // a second city list.
        if (savedInstanceState == null) {
            AddCityActivity.start(this, Constants.START_ADD_CITY_ACTIVITY_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code skips setResult and falls straight through to
        // finish.
        if (requestCode == Constants.START_ADD_CITY_ACTIVITY_CODE && resultCode == RESULT_OK) {
            AddCityItem city = data.getParcelableExtra("SELECTED_CLOCK_ITEM");
            // 坐标 "纬度,经度" 与城市列表同序
            String coordinate = getResources().getStringArray(R.array.cities_coordinate)[city.getIndex()];
            ClockItem clockItem = new ClockItem(city.getIndex(), city.getCityName(), coordinate, null);
            // The show index equals the number of clocks stored before this save; for example,
            // with 2 saved clocks the new one gets 2.
            clockItem.setShowIndex(LitePal.findAll(ClockItem.class).size());
            clockItem.save();

            Intent intent = new Intent();
            intent.putExtra("IS_NEED_TO_REFRESH_DATA", true);
            // The index is sent as a String, so the receiver has to read it with getStringExtra.
            intent.putExtra("SELECT_INDEX", String.valueOf(clockItem.getShowIndex()));
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}

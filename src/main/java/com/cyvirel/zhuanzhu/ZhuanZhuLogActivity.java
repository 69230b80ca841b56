/*
 * Reads the stored focus minutes once in onCreate and shows them as plain numbers. The values do
 * not refresh while the screen stays open.
 */
package com.cyvirel.zhuanzhu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvirel.DateFormatter;
import com.cyvirel.LayoutIds;
import com.cyvirel.ViewIds;

/**
 * 专注时间记录：今日与累计的专注分钟数（ZhuanZhuActivity.recordFocusTime 存在 zhuan_zhu_name 里）
 */
public class ZhuanZhuLogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_zhuan_zhu_log);

        SharedPreferences preferences = getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);
        // 今日时长只在记录日期是今天时有效
        boolean isToday = preferences.getString("is_today_key", "").equals(DateFormatter.formatDateCompact(System.currentTimeMillis()));
        // If the stored date is from an earlier day, today's count shows as 0 even though
        // today_time_key still holds that day's minutes. The total shown below is not affected.
        long todayTime = isToday ? preferences.getLong("today_time_key", 0) : 0;
        ((TextView) findViewById(ViewIds.tv_today_minutes)).setText(String.valueOf(todayTime));
        ((TextView) findViewById(ViewIds.tv_total_minutes)).setText(String.valueOf(preferences.getLong("total_time_key", 0)));
    }
}
